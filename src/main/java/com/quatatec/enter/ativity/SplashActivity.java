/*
 * Shows a splash ad in its own screen. The static launcher passes the ad position as an extra, and
 * onCreate hands that position to MidasAdUtils with a listener that closes the screen when the ad
 * closes or fails. A delayed finish after 10 seconds covers an ad that never shows, and it is
 * cancelled once the ad appears. onStop and onResume together close the screen when it comes back
 * after being hidden.
 */
package com.quatatec.enter.ativity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.quatatec.enter.Utils.MidasAdUtils;
import com.quatatec.enter.bean.AdData;
import com.quatatec.enter.im.IXNSDKAdListener;

public class SplashActivity extends Activity {

    private static final String KEY_AD_POSITION = "adPosition";
    private Handler mHandler = new Handler();
    boolean mForeGoMain;

    public static void showSplashAd(Activity activity, String adPosition) {
        Log.i("123", "showSplashAd :" + adPosition);
        // A null or empty position starts nothing, so the screen never opens without an ad slot.
        if (TextUtils.isEmpty(adPosition)) {
            return;
        }

        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra(KEY_AD_POSITION, adPosition);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The timeout is posted before the ad request, so the 10 second fallback is already
        // pending if the listener calls back at once.
        super.onCreate(savedInstanceState);

        //自动关闭页面
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 10 * 1000l);

        MidasAdUtils.showSplashAd(this, getIntent().getStringExtra(KEY_AD_POSITION), new IXNSDKAdListener() {
            @Override
            public void onReward(AdData data) {

            }

            @Override
            public void onAdShow(AdData data) {
                //广告展示的时候移除自动关闭页面的handler
                mHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAdClick(AdData data) {
            }

            @Override
            public void onAdClose(AdData data) {
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is only true after onStop has run, so the first resume after onCreate keeps the
        // screen open and a later return closes it.
        if (mForeGoMain){
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForeGoMain = true;
    }
}
