/*
 * Base for request bodies: it turns an instance's fields into JSON through Gson or into a
 * key-sorted string map through reflection, and builds the signed header map sent with requests.
 * Subclasses only declare public fields, and toMap and requestToJSONStr read those fields at call
 * time, so values set after construction are included. buildRequestWZHeaders signs the app id plus
 * a millisecond timestamp with hashByHmacSHA256 and puts both the timestamp and the signature into
 * the headers.
 */
package com.quatatec.enter.http.request;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.ishumei.smantifraud.SmAntiFraud;
import com.quatatec.enter.Utils.DeviceUtils;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.bean.XNConstant;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 标准请求参数实体
 */
public class BaseRequestModel implements Serializable {

    /**
     * Gson's default settings leave out null fields, and any exception during serialization gives
     * an empty string instead of propagating.
     */
    public String requestToJSONStr() {
        try {
            return new GsonBuilder().create().toJson(this);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Only String, Integer and int fields are copied, as strings. Null values, fields of other
     * types and fields that throw on access are left out. For example, appName "a", market null
     * and osPlatform 0 give {appName=a, osPlatform=0}. The TreeMap keeps the keys in alphabetical
     * order.
     */
    public TreeMap<String, String> toMap() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        for (Field field : getAllFields(this.getClass())) {
            String key = field.getName();
            try {
                field.setAccessible(true);
                if (field.getType().getName().equals(String.class.getName())) {
                    String value = (String) field.get(this);
                    if (value != null) {
                        treeMap.put(key, value);
                    }

                } else if (field.getType().getName().equals(Integer.class.getName()) || field.getType().getName().equals("int")) {
                    if (field.get(this) != null) {
                        String value = field.get(this).toString();
                        treeMap.put(key, value);
                    }
                }
            } catch (Exception e) {
            }
        }
        return treeMap;
    }


    //收集本类及各级父类中声明的字段，父类无声明字段时停止向上查找
    private static List<Field> getAllFields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();

        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            list.add(field);
        }
        fillSuperFields(list, clazz);
        return list;
    }

    /**
     * Recurses up the class chain, appending superclass fields after the subclass fields.
     * BaseRequestModel declares no fields, so for its direct subclasses only their own fields are
     * collected. When a subclass and a superclass share a field name, toMap puts the superclass
     * value last, and that value wins.
     */
    private static void fillSuperFields(List<Field> list, Class<?> clazz) {
        Class<?> superClass = clazz.getSuperclass();
        if (superClass != null) {
            Field[] superFields = superClass.getDeclaredFields();
            if (superFields.length > 0) {
                for (Field field : superFields) {
                    list.add(field);
                }
                fillSuperFields(list, superClass);
            }
        }
    }


    /**
     * The context is used for the device id, the app version name and the last known location. A
     * TreeMap keeps the header names sorted.
     */
    public TreeMap<String, String> buildRequestWZHeaders(Context context) {
        // One timestamp feeds both the timestamp header and the signed string, so the two always
        // agree.
        long timeStamp = System.currentTimeMillis();
        TreeMap<String, String> headers = new TreeMap<>();
        headers.put("request-id", UUID.randomUUID().toString());
        headers.put("language", "cn");
        headers.put("request-agent", "1");
        headers.put("device-id", DeviceUtils.getDeviceID(context));
        headers.put("os-version", "0");
        headers.put("sdk-version", DeviceUtils.getAndroidSDKVersion() + "");
        headers.put("phone-model", DeviceUtils.getSystemModel());
        headers.put("market", XNSDK.getInstance().getChannel());
        headers.put("app-version", DeviceUtils.getAppVersionName(context));
        headers.put("app-name", XNConstant.sAppName);
        headers.put("app-id", XNConstant.sAppId);
        headers.put("sdk-uid", SPUtils.getUUID());
        headers.put("gt-id", DeviceUtils.getPushId());
        headers.put("timestamp", timeStamp + "");
        // The signed message is the app id followed directly by the millisecond timestamp, and the
        // app secret is the key.
        headers.put("sign", hashByHmacSHA256(XNConstant.sAppId + timeStamp, XNConstant.sAppSecret));
        headers.put("customer-id",SPUtils.getUserId());
        headers.put("access-token", SPUtils.getToken());
        headers.put("sm-deviceid", SmAntiFraud.getDeviceId());
        Double[] locations = DeviceUtils.getLastKnownLocation(context);
        // Index 0 is read as latitude and index 1 as longitude. With no location, both headers are
        // still present as empty strings.
        if (locations == null || locations.length == 0) {
            headers.put("gps-lng", "");
            headers.put("gps-lat", "");
        } else {
            headers.put("gps-lng", locations[1]+"");
            headers.put("gps-lat", locations[0]+"");
        }
        return headers;
    }

    /**
     * 通过HmacSHA256算法进行哈希操作
     *
     * @param msg 要进行哈希的字符串
     * @param key 密钥
     * @return 返回大写的十六进制哈希字符串
     */
    public  String hashByHmacSHA256(String msg, String key) {
        try {
            // 获取HmacSHA256算法实例
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] secretByte = key.getBytes(Charset.forName("UTF-8"));
            // 得到密钥
            SecretKey secret = new SecretKeySpec(secretByte, 0, secretByte.length, "HmacSHA256");
            // 使用secretKey初始化mac
            mac.init(secret);
            // 操作字符串
            byte[] digest = mac.doFinal(msg.getBytes(Charset.forName("UTF-8")));
            StringBuffer hash = new StringBuffer();
            for (byte b : digest) {
                // & binds tighter than |, so the result runs from 0x100 to 0x1FF. Dropping the
                // leading 1 gives two zero-padded digits: byte 0x0A gives "10a", then "0a"; byte
                // -1 gives "1ff", then "ff".
                String hex = Integer.toHexString(0xFF & b | 0x100);
                hash.append(hex.substring(1, 3));
            }
            // A 32-byte digest becomes 64 uppercase hex characters.
            return hash.toString().toUpperCase();
        } catch (Exception e) {
            // Any failure, including a null message or key, is rethrown unchecked with only the
            // original message text, so buildRequestWZHeaders fails instead of returning headers
            // without a sign.
            throw new RuntimeException("通过HmacSHA256进行哈希出现异常：" + e.getMessage());
        }
    }

}
