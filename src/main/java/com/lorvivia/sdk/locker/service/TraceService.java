package com.lorvivia.sdk.locker.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import unnamed.DaemonHelper;

/**
 * 守护服务：每次被唤醒时确保锁屏服务在运行
 */
public class TraceService extends Service {

    /**
     * 守护工作是否已开始；清除后下次启动重新开始
     */
    public static boolean enabled;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LockerService.start(this);
        if (!enabled) {
            // 首次启动：排定按间隔的唤醒
            enabled = true;
            DaemonHelper.scheduleWakeUp();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LockerService.start(this);
        return new Binder();
    }
}
