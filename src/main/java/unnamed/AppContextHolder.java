/*
 * Keeps one application Context, set by init, and uses it for device queries: network state, IMEI,
 * Android ID, MAC address, screen width, dp/px conversion, battery state and clock format. Most
 * methods read the stored context through getContext, so init must run before them. dp2px returns
 * 0 when the context is null, while px2dp and getScreenWidth use it without a check. Identifier
 * and network queries catch exceptions and return false, an empty string or null instead. It also
 * builds the intent and window flags used to show LockerActivity over the lock screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorvivia.sdk.locker.activity.LockerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * description：持有Context，代理供应公共方法
 */
public class AppContextHolder {

    /**
     * Null until init runs; LocalStorage, FileLogger and ImagePreloader also reach it through
     * getContext.
     */
    private static Context context;
    /**
     * Both formats take the default locale when the class loads. The 12-hour one prints hours
     * 01–12 with no AM/PM marker, so 13:05 becomes 01:05.
     */
    private static SimpleDateFormat timeFormat24 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private static SimpleDateFormat timeFormat12 = new SimpleDateFormat("hh:mm", Locale.getDefault());
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    /**
     * 设置全局Context
     *
     * @param context context
     */
    public static void init(Context context) {
        // Replaces any context stored before; later calls from every helper see the new one.
        AppContextHolder.context = context;
    }

    public static Context getContext() {
        return AppContextHolder.context;
    }

    /**
     * 获取设备是否有网络
     *
     * @return boolean
     */
    public static boolean isConnected() {
        // A null context or missing service throws inside the try and is reported as not
        // connected.
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) AppContextHolder.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = mConnectivityManager.getActiveNetworkInfo();
            // Only the active network is checked, and it counts when it reports available rather
            // than connected.
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 获取IMEI
     * 需要有权限android.permission.READ_PHONE_STATE
     *
     * @return String
     */
    public static String getImei() {
        String imei_id = "";
        try {
            // hasPermission returns true when no ContextCompat class can be loaded, so in that
            // case the TelephonyManager call is attempted anyway.
            boolean hasPermission = hasPermission(context,
                    "android.permission.READ_PHONE_STATE");
            if (!hasPermission)
                return imei_id;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // API 26 and above use getImei, older levels getDeviceId. A null from either is
                // returned as null, not as the empty string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei_id = tm.getImei();
                } else {
                    imei_id = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException, yields the empty string.
            return imei_id;
        }
        return imei_id;
    }

    /**
     * 获取 android id
     */
    public static String getAndroidId() {
        // A failed lookup, for example with a null context, returns ""; a null from Settings is
        // returned as null.
        String val = "";
        try {
            val = Settings.Secure.getString(
                    getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            //no-op
        }
        return val;
    }

    /**
     * Looks up ContextCompat by reflection, trying the support-library name before the AndroidX
     * one, so either library on the classpath works. If neither loads, the permission is reported
     * as granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        Class contextcompat = null;
        try {
            contextcompat = Class.forName("android.support.v4.content.ContextCompat");
        } catch (Exception e) {
        }
        if (contextcompat == null) {
            try {
                contextcompat = Class.forName("androidx.core.content.ContextCompat");
            } catch (Exception e) {
            }
        }
        if (contextcompat == null)
            return true;
        try {
            // checkSelfPermission is static, so invoke receives null as its target.
            Method method = contextcompat.getMethod("checkSelfPermission", Context.class, String.class);
            int hasPermission = (Integer) method.invoke(null, context, permission);
            // A failed reflective call also reports the permission as granted.
            return hasPermission == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * px转密度
     *
     * @param pxValue pxValue
     * @return int
     */
    public static int px2dp(float pxValue) {
        // Adding 0.5 before the int cast rounds positive values to nearest. At density 2.0, 300 px
        // gives 150.5, cast to 150, while 301 px gives 151.
        final float scale = AppContextHolder.getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 把密度转换为像素
     *
     * @param dpValue dpValue
     * @return px值
     */
    public static int dp2px(float dpValue) {
        // Returns 0 when init has not run. Example: 16 dp at density 2.75 gives 44.5, cast to 44.
        if (AppContextHolder.getContext() != null) {
            final float scale = AppContextHolder.getContext().getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }
        return 0;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowMgr = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowMgr.getDefaultDisplay().getMetrics(dm);
        // The width is in pixels for the default display.
        return dm.widthPixels;
    }

    /**
     * 获取手机的mac地址
     *
     * @return 当前手机的mac地址
     */
    public static String getWifiMacAddress() {
        // Picks one source by API level: WifiInfo below 23, the wlan0 sysfs file on 23, and the
        // wlan0 interface on 24 and above. Only that source is tried. A null result, a result
        // equal to 02:00:00:00:00:00, or any exception ends in "". Letter case depends on the
        // source: WifiInfo and interface results are upper case, and the sysfs text is returned as
        // read.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                String macAddr = getMacFromWifiInfo(getContext());

                if (macAddr != null && !macAddr.equalsIgnoreCase("02:00:00:00:00:00")) {
                    return macAddr;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                String macAddr = getMacFromSysFile();
                if (macAddr != null && !macAddr.equalsIgnoreCase("02:00:00:00:00:00")) {
                    return macAddr;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String macAddr = getMacFromInterfaces();
                if (macAddr != null && !macAddr.equalsIgnoreCase("02:00:00:00:00:00")) {
                    return macAddr;
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Returns null at each missing step. A non-empty address is upper-cased with the English
     * locale, so the result does not depend on the device locale.
     */
    private static String getMacFromWifiInfo(Context context) {
        if (context == null) {
            return null;
        }
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }

        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {

        }

        if (wifiInfo == null) {
            return null;
        }

        final String macAddress = wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress.toUpperCase(Locale.ENGLISH);
        }

        return macAddress;
    }

    private static String getMacFromSysFile() {
        String macAddress = null;

        // try-with-resources closes the reader. Only the first line is read, and a missing or
        // unreadable file leaves null.
        try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
            macAddress = reader.readLine();
        } catch (IOException e) {
        }
        return macAddress;
    }

    private static String getMacFromInterfaces() {
        try {
            // Only the interface named wlan0, in any case, is used. The first match ends the
            // search, and a match with no hardware address returns null without checking the
            // others.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : all) {
                String name = networkInterface.getName();
                if (name.equalsIgnoreCase("wlan0")) {
                    byte[] mac = networkInterface.getHardwareAddress();
                    if (mac == null)
                        return null;

                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        // Each byte becomes two upper-case hex digits and a colon. %02X formats a
                        // byte as unsigned, so (byte) 0xAB prints AB, not a negative value.
                        buf.append(String.format("%02X:", aMac));
                    }
                    // The length check keeps deleteCharAt from failing on an empty hardware
                    // address, which yields "".
                    if (buf.length() > 0)
                        buf.deleteCharAt(buf.length() - 1);
                    return buf.toString();
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    @NonNull
    public static Intent createLockerIntent(Context context) {
        // Returns a new intent on each call, and the caller starts it. NEW_TASK is required when
        // the given context is not an Activity.
        Intent intent = new Intent();
        // 指定启动哪个Activity
        intent.setClass(context, LockerActivity.class);
        // 标记该Activity所属的 task是一个新的Task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 不在最近任务列表中显示
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // 将该Activity所属的 task置回前台对用户可见
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }

    public static void setupLockScreenWindow(Window window) {
        // 系统窗口
        WindowManager.LayoutParams lp = window.getAttributes();
        // JELLY_BEAN_MR2 is API 18, so the flag is applied from 19 up. setAttributes must run
        // again for the changed params to take effect.
        if (lp != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(lp);
        }
        View decorView = window.getDecorView();
        // 隐藏状态栏
        // This replaces any system UI flags already set on the decor view instead of adding to
        // them.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Unlike the system UI call above, addFlags keeps the window flags already set.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED); // 锁屏时显示
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD); // 解除锁屏
    }

    /**
     * 判断设备是否处于充电状态
     * @param context context
     * @return bool
     */
    public static boolean isCharging(Context context) {
        // The default of -1 matches neither state, so a missing sticky intent or extra gives
        // false. FULL also counts, so a plugged-in device at full charge reports true.
        int status = getBatteryIntExtra(context, BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * 获取当前电量百分比
     * @param context context
     * @return int
     */
    public static int getBatteryLevel(Context context) {
        // Returns the raw EXTRA_LEVEL, which is a percentage only when EXTRA_SCALE is 100; a
        // missing sticky intent gives 0.
        return getBatteryIntExtra(context, BatteryManager.EXTRA_LEVEL, 0);

    }

    private static int getBatteryIntExtra(Context context, String key, int def) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver installs nothing and returns the last sticky battery
        // broadcast, so nothing needs unregistering. The result is null if no such broadcast
        // exists.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        if (batteryStatus != null) {
            return batteryStatus.getIntExtra(key, def);
        }

        return def;
    }

    public static String formatTime(Context context, long time) {
        // The setting is read on every call. Only the exact value "12" selects the 12-hour format;
        // null or any other value uses 24-hour.
        String timeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);

        if ("12".equals(timeFormat)) {
            try {
                // DateFormat.format accepts a Number as epoch milliseconds. If formatting fails,
                // the 24-hour format is tried instead.
                return timeFormat12.format(time);
            } catch (Exception e) {
            }
        }

        return timeFormat24.format(time);
    }

}
