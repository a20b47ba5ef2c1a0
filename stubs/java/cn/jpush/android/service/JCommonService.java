/*
 * Stand-in for the push SDK's common service (outside code that can't be had here): a plain
 * Service that binds nothing and keeps running until stopped, as the app's subclass expects.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
