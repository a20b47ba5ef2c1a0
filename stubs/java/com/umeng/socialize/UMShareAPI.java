/*
 * Stand-in for the share/sign-in SDK's entry point (outside code). There is no WeChat here: the
 * platform app counts as installed unless a test calls setInstalled(platform, false); sign-in answers,
 * on the main thread, a profile made from the configured WeChat app id and this device's id.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;

    private static final Set<SHARE_MEDIA> MISSING = EnumSet.noneOf(SHARE_MEDIA.class);
    private static UMShareAPI sInstance;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context, String appKey) {
        ContextUtil.setContext(context);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (ContextUtil.getContext() == null) ContextUtil.setContext(context);
        if (sInstance == null) sInstance = new UMShareAPI();
        return sInstance;
    }

    /** Marks a platform's app as installed or missing on this device. */
    public static void setInstalled(SHARE_MEDIA platform, boolean installed) {
        if (installed) MISSING.remove(platform);
        else MISSING.add(platform);
    }

    static boolean installed(SHARE_MEDIA platform) {
        // Moments is part of the WeChat app.
        return !MISSING.contains(platform == SHARE_MEDIA.WEIXIN_CIRCLE ? SHARE_MEDIA.WEIXIN : platform);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return installed(platform);
    }

    public void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (!installed(platform)) {
                    listener.onError(platform, ACTION_GET_PROFILE, new Throwable("没有安装应用"));
                    return;
                }
                String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                String person = Integer.toHexString((device == null ? "device" : device).hashCode());
                Map<String, String> profile = new HashMap<>();
                profile.put("unionid", "union_" + person);
                profile.put("openid", "open_" + PlatformConfig.weixinAppId + "_" + person);
                profile.put("name", "微信用户" + person.substring(0, Math.min(4, person.length())));
                profile.put("iconurl", System.getProperty("xn.server", "http://127.0.0.1:8377") + "/h5/avatar.png");
                profile.put("gender", "男");
                profile.put("city", "");
                listener.onComplete(platform, ACTION_GET_PROFILE, profile);
            }
        });
    }
}
