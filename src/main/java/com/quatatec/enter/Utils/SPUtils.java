/*
 * Persists login state, agreement flags, share settings, ad configuration and daily counters in
 * one private SharedPreferences file. SPInstence opens that file lazily, and most methods here go
 * through it; getUUID reads a separate file and compareAdConfig touches no storage. String getters
 * return "" and boolean getters a fixed default when a key is missing. Ad configuration maps are
 * stored as Gson JSON strings and read back into typed maps, giving null for missing or unparsable
 * data. Per-day values use keys built from TimeUtils.getCurDate(), so each new date starts from an
 * empty entry.
 */
package com.quatatec.enter.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.utils.ContextUtil;
import com.quatatec.enter.bean.AdConfigBean;
import com.quatatec.enter.bean.AdsConfig;
import com.quatatec.enter.bean.LoginInfo;
import com.quatatec.enter.bean.XNConstant;

import java.util.ArrayList;
import java.util.HashMap;

public class SPUtils {

    private static SharedPreferences sp;
    /**
     * The file name is "HY_SDK_" plus the decimal String.hashCode of XNConstant.sAppName, which
     * may be negative, so different sAppName values select different files. It is computed once at
     * class initialization, so later changes to sAppName do not move the file.
     */
    private static String XML_NAME = "HY_SDK" + "_" + XNConstant.sAppName.hashCode();
    public static final String TOKEN = "user_token";
    public static final String USER_ID = "user_id";
    public static final String USER_TYPE = "user_type";
    public static final String PHONENUM = "phone_num";
    public static final String NICKNAME = "nick_name";
    public static final String AVATARURL = "avatarAddress";
    public static final String OPENID = "openid";
    public static final String UNION_ID = "union_id";
    public static final String WX_LOGIN_FLAG = "wx_login_flag";
    public static final String SERVICE = "service_agreement";
    public static final String PRIVACY = "privacy_agreement";
    //每日分享
    public static final String SHARE_DAILY = "share_daily";
    public static final String SHARE_DAILY_JUMP = "share_daily_JUMP_IMG";

    public static final String NIUDATE_SET_IMEI = "niudata_set_imei";

    //首次登陆标示
    public static final String FIRST_LOGIN = "first_login";

    public static final String AD_CONFIG = "ad_config";
    public static final String AD_CONFIG_GROUP = "ad_config_group";
    public static final String AD_CONFIG_GROUP_TODAY = "ad_config_group_today";


    /**
     * Opens the file on the first call and caches it in sp, so ContextUtil.getContext() must
     * return a usable Context by then. Later calls return the cached instance without touching the
     * context.
     */
    public static SharedPreferences SPInstence() {
        if (sp == null) {
            sp = ContextUtil.getContext().getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * Writes only non-empty values, so a null or empty field leaves the previously stored value in
     * place instead of clearing it. A null info writes nothing at all, not even user_type or
     * unionId. apply() queues the disk write, but the getters see the new values at once.
     */
    public static void saveUserInfo(LoginInfo info, String user_type, String unionId) {
        if (info == null) {
            return;
        }
        SharedPreferences.Editor edit = SPInstence().edit();
        if (!TextUtils.isEmpty(info.getNickname())) {
            edit.putString(NICKNAME, info.getNickname());
        }
        if (!TextUtils.isEmpty(info.getOpenId())) {
            edit.putString(OPENID, info.getOpenId());
        }
        if (!TextUtils.isEmpty(info.getPhone())) {
            edit.putString(PHONENUM, info.getPhone());
        }
        if (!TextUtils.isEmpty(info.getToken())) {
            edit.putString(TOKEN, info.getToken());
        }
        // user_type comes from the caller, not from info; isWxLogin and isVisitorLogin compare it
        // with "1" and "2".
        if (!TextUtils.isEmpty(user_type)) {
            edit.putString(USER_TYPE, user_type);
        }
        if (!TextUtils.isEmpty(info.getUserAvatar())) {
            edit.putString(AVATARURL, info.getUserAvatar());
        }
        if (!TextUtils.isEmpty(info.getUserId())) {
            edit.putString(USER_ID, info.getUserId());
        }
        if (!TextUtils.isEmpty(unionId)) {
            edit.putString(UNION_ID, unionId);
        }
        edit.apply();
    }

    public static String getUnionId() {
        return SPInstence().getString(UNION_ID, "");
    }

    public static String getUserId() {
        return SPInstence().getString(USER_ID, "");
    }

    public static String getPhone() {
        return SPInstence().getString(PHONENUM, "");
    }

    public static String getNickname() {
        return SPInstence().getString(NICKNAME, "");
    }

    public static String getUserAvatar() {
        return SPInstence().getString(AVATARURL, "");
    }

    public static String getOpenId() {
        return SPInstence().getString(OPENID, "");
    }

    public static String getToken() {
        return SPInstence().getString(TOKEN, "");
    }

    /**
     * @return 是否为微信登录
     */
    public static boolean isWxLogin() {
        // A missing key yields "", so with no stored type both this and isVisitorLogin return
        // false.
        String str = SPInstence().getString(USER_TYPE, "");
        if (str.equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * @return 是否为游客登录
     */
    public static boolean isVisitorLogin() {
        String str = SPInstence().getString(USER_TYPE, "");
        if (str.equals("2")) {
            return true;
        }
        return false;
    }

    public static boolean isAgreeService() {
        return SPInstence().getBoolean(SERVICE, false);
    }

    public static boolean isAgreePrivacy() {
        return SPInstence().getBoolean(PRIVACY, false);
    }

    /**
     * commit() writes synchronously, so the flag is on disk before this returns, unlike the
     * apply() used by most other writers here.
     */
    public static void setAgreeService(boolean isAgree) {
        SPInstence().edit().putBoolean(SERVICE, isAgree).commit();
    }

    public static void setAgreePrivacy(boolean isAgree) {
        SPInstence().edit().putBoolean(PRIVACY, isAgree).commit();
    }

    /**
     * 每日分享 字符串
     */
    public static void saveShareDaily(String posterUrl) {
        SPInstence().edit().putString(SHARE_DAILY, posterUrl).apply();
    }

    /**
     * 获取每日分享
     */
    public static String getShareDaily() {
        return SPInstence().getString(SHARE_DAILY, "");
    }

    /**
     * 每日分享 跳转
     */
    public static void saveShareDailyJump(String url) {
        SPInstence().edit().putString(SHARE_DAILY_JUMP, url).apply();
    }

    /**
     * 获取每日分享跳转
     */
    public static String getShareDailyJump() {
        return SPInstence().getString(SHARE_DAILY_JUMP, "");
    }

    /**
     * 牛数 设置一次imei
     */
    public static void setNiudateSetImei() {
        // Only ever stores true, and clearUserInfo does not remove it, so once set,
        // getNiudateSetImei keeps returning true for as long as the file exists.
        SPInstence().edit().putBoolean(NIUDATE_SET_IMEI, true).apply();
    }

    /**
     * 牛数 判断是否设置过IMEI 信息
     */
    public static boolean getNiudateSetImei() {
        return SPInstence().getBoolean(NIUDATE_SET_IMEI, false);
    }

    /**
     * 获取uuid
     */
    public static String getUUID() {
        // Reads the "UUID" key of a separate "NIU_DATA_PROVIDER" preference file, not the sp file.
        // Nothing in this class writes that key, and "" is returned when it is absent.
        return ContextUtil.getContext().getSharedPreferences("NIU_DATA_PROVIDER", Context.MODE_PRIVATE).getString("UUID", "");
    }


    /**
     * 是否已登录（有userId则认为已登录）
     */
    public static boolean isUserLogin() {
        return !TextUtils.isEmpty(getUserId());
    }

    /**
     * The agreement flags and FIRST_LOGIN are not removed here, so they survive this call.
     */
    public static void clearUserInfo() {
        // Removes only identity and token keys, in one batched edit. Share settings, ad
        // configuration and daily counters also remain.
        SharedPreferences.Editor edit = SPInstence().edit();
        edit.remove(WX_LOGIN_FLAG);
        edit.remove(TOKEN);
        edit.remove(PHONENUM);
        edit.remove(USER_TYPE);
        edit.remove(NICKNAME);
        edit.remove(AVATARURL);
        edit.remove(OPENID);
        edit.remove(USER_ID);
        edit.remove(UNION_ID);
        edit.apply();
    }


    /**
     * Defaults to true, so it stays true until saveFirstLogin stores false; clearUserInfo does not
     * reset it.
     */
    public static boolean isFirstLogin() {
        return SPInstence().getBoolean(FIRST_LOGIN, true);
    }

    public static void saveFirstLogin() {
        // Any exception from opening or editing the preferences is caught here, so a failure
        // leaves isFirstLogin returning true and no error reaches the caller.
        try {
            SharedPreferences.Editor edit = SPInstence().edit();
            edit.putBoolean(FIRST_LOGIN, false);
            edit.apply();
        } catch (Exception e) {
        }
    }



    /**
     * A null map is ignored rather than clearing the stored value; an empty map is stored as "{}".
     */
    public static void saveAdsConfig(HashMap<String, AdsConfig.ADBean> adsConfigMap) {
        if (adsConfigMap == null) return;
        try {
            SharedPreferences.Editor edit = SPInstence().edit();
            edit.putString(AD_CONFIG, new Gson().toJson(adsConfigMap));
            edit.apply();
        } catch (Exception e) {

        }

    }

    /**
     * Returns null both when nothing is stored and when the JSON fails to parse, so callers cannot
     * tell the two apart. The anonymous TypeToken subclass keeps the generic map type that erasure
     * would drop, so values come back as AdsConfig.ADBean objects.
     */
    public static HashMap<String, AdsConfig.ADBean> getAdsConfig() {
        String string = SPInstence().getString(AD_CONFIG, "");
        if (!TextUtils.isEmpty(string)) {
            try {
                return new Gson().fromJson(string, new TypeToken<HashMap<String, AdsConfig.ADBean>>() {
                }.getType());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static void saveAdsGroupConfig(HashMap<String, ArrayList<AdConfigBean>> adConfigMap) {
        if (adConfigMap == null) return;
        try {
            SharedPreferences.Editor edit = SPInstence().edit();
            edit.putString(AD_CONFIG_GROUP, new Gson().toJson(adConfigMap));
            edit.apply();
        } catch (Exception e) {

        }

    }

    /**
     * Same null rules as getAdsConfig, applied to the grouped list form stored under
     * AD_CONFIG_GROUP.
     */
    public static HashMap<String, ArrayList<AdConfigBean>> getAdsGroupConfig() {
        String string = SPInstence().getString(AD_CONFIG_GROUP, "");
        if (!TextUtils.isEmpty(string)) {
            try {
                return new Gson().fromJson(string, new TypeToken<HashMap<String, ArrayList<AdConfigBean>>>() {
                }.getType());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns true only when both maps are non-null and serialize to identical JSON text; a null
     * on either side counts as different. The check compares Gson output strings, not
     * HashMap.equals.
     */
    public static boolean compareAdConfig(HashMap<String, ArrayList<AdConfigBean>> adConfigMap, HashMap<String, ArrayList<AdConfigBean>> newAdConfigMap) {
        if (adConfigMap == null || newAdConfigMap == null) return false;
        String json = new Gson().toJson(adConfigMap);
        String newJson = new Gson().toJson(newAdConfigMap);
        return !(json == null || !json.equals(newJson));
    }

    public static void saveAdsGroupConfigToday(HashMap<String, ArrayList<AdConfigBean>> adConfigMap) {
        if (adConfigMap == null) return;
        try {
            SharedPreferences.Editor edit = SPInstence().edit();
            // The key is the current date string itself, so each day gets its own entry and
            // getAdsGroupConfigToday finds nothing once the date changes. Entries from earlier
            // days stay in the file.
            edit.putString(TimeUtils.getCurDate(), new Gson().toJson(adConfigMap));
            edit.apply();
        } catch (Exception e) {

        }

    }

    public static HashMap<String, ArrayList<AdConfigBean>> getAdsGroupConfigToday() {
        String string = SPInstence().getString(TimeUtils.getCurDate(), "");
        if (!TextUtils.isEmpty(string)) {
            try {
                return new Gson().fromJson(string, new TypeToken<HashMap<String, ArrayList<AdConfigBean>>>() {
                }.getType());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取今天已记录的视频数量（按当天日期存储）
     */
    public static int getVideoCountToday( ) {
        // The key is the date plus "_video"; for example, date D gives "D_video". A new date has
        // no entry yet, so the count starts again at 0.
        int count = SPInstence().getInt(TimeUtils.getCurDate() + "_video", 0);
        Log.i("123","视频数量：: "+count);
        return count;
    }

    /**
     * Stores the given total as is, so incrementing means reading getVideoCountToday first and
     * passing the sum.
     */
    public static void saveVideoCountToday(int count) {
        SharedPreferences.Editor edit = SPInstence().edit();
        edit.putInt(TimeUtils.getCurDate() + "_video", count);
        edit.apply();
    }

}
