package com.lorvivia.sdk.locker.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvivia.sdk.MidasAdSdk;
import com.lorvivia.sdk.R;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.AdType;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.config.AdParameter;

import unnamed.AppContextHolder;
import unnamed.SdkConfig;

/**
 * 锁屏页：时间、充电状态和电量、锁屏广告，滑动解锁
 */
public class LockerActivity extends Activity {

    private TextView tvTime;
    private TextView tvBattery;
    private ViewGroup adContainer;
    private float downX;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContextHolder.setupLockScreenWindow(getWindow());
        setContentView(R.layout.activity_locker);
        View root = findViewById(R.id.locker_root);
        tvTime = findViewById(R.id.locker_time);
        tvBattery = findViewById(R.id.locker_battery);
        adContainer = findViewById(R.id.locker_ad_container);
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onUnlockGesture(v, event);
            }
        });

        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(refreshReceiver, filter);
        refresh();
        loadAd();
    }

    /**
     * 锁屏广告：configLockAdParameter 配置的广告位，模版信息流，展示在广告容器里
     */
    private void loadAd() {
        AdParameter parameter = new AdParameter.Builder(this, AdType.NATIVE_TEMPLATE, SdkConfig.lockAdPosition)
                .setViewContainer(adContainer)
                .build();
        MidasAdSdk.getAdsManger().loadAd(parameter, new AbsAdCallBack() {
            @Override
            public void onAdClose(AdInfo mAdInfo) {
                adContainer.removeAllViews();
            }
        });
    }

    private void refresh() {
        tvTime.setText(AppContextHolder.formatTime(this, System.currentTimeMillis()));
        int level = AppContextHolder.getBatteryLevel(this);
        tvBattery.setText(getString(AppContextHolder.isCharging(this) ? R.string.locker_charging : R.string.locker_battery, level));
    }

    /**
     * 向右滑过屏宽的三分之一即解锁
     */
    private boolean onUnlockGesture(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (event.getX() - downX > v.getWidth() / 3f) {
                    finish();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }
}
