package com.quatatec.enter.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.http.request.BaseRequestModel;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * What the requests tell the server about the device.
 */
public class DeviceUtils {
    /** Whether the screen has a notch, found after login. */
    public static boolean haveLiuhai;

    private static String sDeviceId;

    /**
     * The Android id, or when the system has none a random id kept in the SDK's preferences.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceID(Context context) {
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            android.content.SharedPreferences sp = context.getSharedPreferences("HY_SDK_DEVICE", Context.MODE_PRIVATE);
            id = sp.getString("device_id", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("device_id", id).apply();
            }
        }
        sDeviceId = id;
        return id;
    }

    /** The device id the statistics SDK reports under. */
    public static String getNiuDeviceID(Context context) {
        return getDeviceID(context);
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The push id the device is known under: the alias XNSDK gave the push SDK. */
    public static String getPushId() {
        String alias = XNSDK.getInstance().getAlias();
        return alias == null ? "" : alias;
    }

    /**
     * {latitude, longitude} of the last known position, or null without a location permission
     * or position.
     */
    @SuppressLint("MissingPermission")
    public static Double[] getLastKnownLocation(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best == null ? null : new Double[]{best.getLatitude(), best.getLongitude()};
    }

    /** This device's own IPv4 address on its network, or "" without one. */
    public static String GetNetIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * What the H5 pages need to call the server as this user: the same headers the SDK's own
     * requests carry, as a JSON object.
     */
    public static String getXnData(Activity activity) {
        return new Gson().toJson(new BaseRequestModel().buildRequestWZHeaders(activity));
    }
}
