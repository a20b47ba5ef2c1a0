/*
 * Keeps a service alive in two independent ways. init stores the application context, service
 * class and interval in static fields. scheduleWakeUp uses those fields to set a repeating alarm
 * that starts the service. bindGuard starts and binds a service it is given, and repeats this
 * whenever that service disconnects. Both methods do nothing until init has stored a context.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * 守护：按间隔唤醒守护服务，并绑定它，断开时重新拉起
 */
public class DaemonHelper {

    private static Context sContext;
    private static Class<? extends Service> sServiceClass;
    private static int sInterval;

    /**
     * @param context      context
     * @param serviceClass 守护服务
     * @param interval     唤醒间隔(毫秒)
     */
    public static void init(Context context, Class<? extends Service> serviceClass, int interval) {
        // The application context is preferred so the static field does not keep an Activity
        // alive. The given context is used only when that is null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sServiceClass = serviceClass;
        sInterval = interval;
    }

    /**
     * 启动并绑定守护服务
     */
    public static void bindGuard(final Class<? extends Service> serviceClass) {
        if (sContext == null) {
            return;
        }
        // Uses the class passed in here, not the one stored by init.
        final Intent intent = new Intent(sContext, serviceClass);
        sContext.startService(intent);
        // BIND_AUTO_CREATE also creates the service if it is not running. Each call registers a
        // new connection object.
        sContext.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // 服务被杀：重新拉起并再次绑定
                bindGuard(serviceClass);
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * 按 init 给的间隔反复启动守护服务
     */
    public static void scheduleWakeUp() {
        // A missing init or a non-positive interval leaves no alarm set.
        if (sContext == null || sServiceClass == null || sInterval <= 0) {
            return;
        }
        AlarmManager am = (AlarmManager) sContext.getSystemService(Context.ALARM_SERVICE);
        // Fixed request code 1 with FLAG_UPDATE_CURRENT produces a matching PendingIntent on every
        // call, so a repeat call replaces the earlier alarm instead of adding a second one.
        PendingIntent pi = PendingIntent.getService(sContext, 1, new Intent(sContext, sServiceClass),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The first wake-up comes one interval after now on the elapsed-realtime clock and then
        // repeats at that interval. For example, an interval of 60000 fires at now + 60 s, now +
        // 120 s, and so on, waking the device if it is asleep.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + sInterval, sInterval, pi);
    }
}
