package com.quatatec;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorvivia.sdk.locker.activity.LockerActivity;
import com.quatatec.enter.ativity.SplashActivity;
import com.quatatec.enter.bean.XNConstant;

/**
 * The host game's base Application: shows the splash ad of the cold start position when the
 * first activity opens, and the one of the hot start position each time the app comes back to
 * the front. The splash screen counts among the started activities (the host behind it comes
 * back when it closes, which is no return to the front) but never asks for a splash itself;
 * nor does the lock screen, which comes up when the screen goes off.
 */
public class XNAdApplication extends Application {
    private int mStartedCount;
    private boolean mColdStartShown;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mStartedCount++;
                if (mStartedCount == 1 && !(activity instanceof SplashActivity) && !(activity instanceof LockerActivity)) {
                    if (!mColdStartShown) {
                        mColdStartShown = true;
                        SplashActivity.showSplashAd(activity, XNConstant.coldStartAdPosition);
                    } else {
                        SplashActivity.showSplashAd(activity, XNConstant.hotStartAdPosition);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
