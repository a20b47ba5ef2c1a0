package com.quatatec.enter;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ishumei.smantifraud.SmAntiFraud;
import com.lorvivia.sdk.MidasAdSdk;
import com.lorvivia.sdk.ad.entity.ScreenOrientation;
import com.lorvivia.sdk.config.AdConfig;
import com.quatatec.enter.Utils.ContextUtils;
import com.quatatec.enter.Utils.DeviceUtils;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.ativity.dialog.LoginMainDialog;
import com.quatatec.enter.bean.InitParam;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.http.APIProvider;
import com.quatatec.enter.http.ServerCall;
import com.quatatec.enter.http.request.LoginRequest;
import com.quatatec.enter.im.IXNSDKGoldChangeListener;
import com.quatatec.enter.im.IXNSDKInitListener;
import com.quatatec.enter.im.IXNSDKShareListener;
import com.quatatec.enter.im.IXNSDKUserListener;
import com.quatatec.statistic.Configuration;
import com.quatatec.statistic.NiuDataAPI;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The user-centre SDK's entry: the host sets its listeners, calls init once from its
 * Application, and asks for a login when it has no user.
 */
public class XNSDK {
    private static final String SDK_VERSION = "1.0.0";
    /** The manifest meta-data naming the channel (market) the app was built for. */
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    private static volatile XNSDK sInstance;

    private IXNSDKInitListener mInitListener;
    private IXNSDKUserListener mUserListener;
    private IXNSDKGoldChangeListener mGoldChangeListener;
    private IXNSDKShareListener mShareListener;
    /** The activities alive, the one last resumed at the end. */
    private final List<Activity> mActivities = new ArrayList<>();
    private String mChannel;
    private String mAlias;
    /** The ads of XNConstant.preLoadAdList wait for an activity to load in. */
    private boolean mPreloadPending;

    public static XNSDK getInstance() {
        if (sInstance == null) {
            synchronized (XNSDK.class) {
                if (sInstance == null) {
                    sInstance = new XNSDK();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads the parameters into XNConstant and sets up statistics, share and sign-in, anti-fraud
     * and (when enabled) the Midas ads, then asks the server for the ad switch and the app
     * config; the init listener hears whether this went through.
     */
    public void init(Application application, InitParam param) {
        try {
            ContextUtils.init(application);
            application.registerActivityLifecycleCallbacks(new ActivityTracker());
            XNConstant.readInitConfigParams(param);

            NiuDataAPI.init(application, new Configuration()
                    .channel(getChannel())
                    .setProductId(param.productId)
                    .serverUrl(APIProvider.getServer()));

            UMShareAPI.init(application, XNConstant.umAppKey);
            PlatformConfig.setWeixin(XNConstant.wxAppId, XNConstant.wxSecret);

            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization(XNConstant.shuMeiOrg);
            option.setPublicKey(XNConstant.shuMeiPubKey);
            option.setAppId(XNConstant.sAppName);
            option.setChannel(getChannel());
            SmAntiFraud.create(application, option);

            if (XNConstant.midasAdEnable) {
                MidasAdSdk.init(application, new AdConfig.Builder()
                        .setChannel(getChannel())
                        .setProductId(param.midasAppId)
                        .setServerUrl(APIProvider.getServer())
                        .setIsFormal(XNConstant.isFormal)
                        .setScreenOrientation(XNConstant.sScreenOrientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                                ? ScreenOrientation.HORIZONTAL : ScreenOrientation.VERTICAL)
                        .build());
                mPreloadPending = true;
                preloadAds();
            }

            ServerCall.getAdSwitch(application);
            ServerCall.getAppConfigInfo(application);
        } catch (Exception e) {
            if (mInitListener != null) {
                mInitListener.onInitFail();
            }
            return;
        }
        if (mInitListener != null) {
            mInitListener.onInitSuccess();
        }
    }

    /**
     * Starts a login in the activity in front: the login dialog, or with silent the stored user's
     * login again without the dialog (reported as an auto login): a WeChat user with its stored
     * unionId, openId, nickname and avatar, else a visitor by this device.
     */
    public void login(boolean silent) {
        Activity activity = getActivity();
        if (silent) {
            ServerCall.getVisitorLogin(ContextUtils.getContext(), SPUtils.isWxLogin()
                    ? new LoginRequest("1", SPUtils.getUnionId(), SPUtils.getOpenId(), SPUtils.getNickname(), SPUtils.getUserAvatar())
                    : new LoginRequest("2", "", DeviceUtils.getDeviceID(ContextUtils.getContext()), "", ""), true, null);
        } else if (activity != null && !activity.isFinishing()) {
            LoginMainDialog.show(activity);
        }
    }

    private void preloadAds() {
        Activity activity = getActivity();
        if (mPreloadPending && activity != null) {
            mPreloadPending = false;
            MidasAdSdk.getAdsManger().preLoad(activity, XNConstant.preLoadAdList);
        }
    }

    /** The activity in front, or null when none is: one that is finishing is no longer in front. */
    public Activity getActivity() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (!mActivities.get(i).isFinishing()) {
                return mActivities.get(i);
            }
        }
        return null;
    }

    /** Names this device to the push service by the user's id. */
    public void setAlias(String alias) {
        mAlias = alias;
    }

    public String getAlias() {
        return mAlias;
    }

    /** The channel from the manifest's meta-data, "" when it names none. */
    public String getChannel() {
        if (mChannel == null) {
            String channel = "";
            try {
                ApplicationInfo info = ContextUtils.getContext().getPackageManager()
                        .getApplicationInfo(ContextUtils.getContext().getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.get(CHANNEL_KEY) != null) {
                    channel = String.valueOf(info.metaData.get(CHANNEL_KEY));
                }
            } catch (Exception e) {
            }
            mChannel = channel;
        }
        return mChannel;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public void setIXNSDKInitListener(IXNSDKInitListener listener) {
        mInitListener = listener;
    }

    public void setIXNSDKUserListener(IXNSDKUserListener listener) {
        mUserListener = listener;
    }

    public IXNSDKUserListener getIXNSDKUserListener() {
        return mUserListener;
    }

    public void setIXNSDKGoldChangeListener(IXNSDKGoldChangeListener listener) {
        mGoldChangeListener = listener;
    }

    public IXNSDKGoldChangeListener getIXNSDKGoldChangeListener() {
        return mGoldChangeListener;
    }

    public void setIXNSDKShareListener(IXNSDKShareListener listener) {
        mShareListener = listener;
    }

    public IXNSDKShareListener getIXNSDKShareListener() {
        return mShareListener;
    }

    /** Keeps the activities in the order they were last resumed; forgets each when it is destroyed. */
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivities.add(activity);
            preloadAds();
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mActivities.remove(activity);
            mActivities.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivities.remove(activity);
        }
    }
}
