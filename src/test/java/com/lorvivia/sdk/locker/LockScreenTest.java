/*
 * Checks the lock-screen feature: configLockAdParameter and the ad switch decide whether
 * LockerService starts, LockerService opens LockerActivity on screen off, the activity shows time,
 * battery and an ad and closes on a long enough right swipe, and TraceService starts the locker
 * and schedules a repeating alarm. Started services and activities are read back from
 * Robolectric's shadow application queues, which return each intent once, in start order.
 */
package com.lorvivia.sdk.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvivia.sdk.MidasAdSdk;
import com.lorvivia.sdk.R;
import com.lorvivia.sdk.config.AdConfig;
import com.lorvivia.sdk.locker.activity.LockerActivity;
import com.lorvivia.sdk.locker.service.LockerService;
import com.lorvivia.sdk.locker.service.TraceService;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.http.Net;
import com.quatatec.enter.http.HttpUtils;
import com.quatatec.enter.http.ServerCall;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.bean.InitParam;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

import java.util.HashMap;
import unnamed.DaemonHelper;
import unnamed.SdkConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockScreenTest {

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class; each test only re-initialises MidasAdSdk against it.
        StubServer.start(0);
    }

    @Before
    public void setUp() {
        MidasAdSdk.init(app(), new AdConfig.Builder().setChannel("test").setProductId("fangkuai").build());
    }

    @Test
    public void configLockAdParameterStartsLockerAndItsGuard() {
        MidasAdSdk.configLockAdParameter("adpos_9993519451", 30);
        assertEquals("adpos_9993519451", SdkConfig.lockAdPosition);
        // getNextStartedService removes each intent it returns, so these two calls check the
        // order: LockerService first, then TraceService.
        assertEquals(LockerService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(TraceService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // Exactly one service connection is bound, and TraceService.enabled stays false after
        // configuration.
        assertEquals(1, shadowOf(app()).getBoundServiceConnections().size());
        assertFalse(TraceService.enabled);
    }

    private LockerActivity screenOffOpensLocker() {
        // The service is created and started before the screen-off broadcast is sent.
        Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling delivers the broadcast on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(LockerActivity.class.getName(), opened.getComponent().getClassName());
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context
        // such as a service.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(LockerActivity.class, opened).setup().get();
    }

    /**
     * Stays true once a LockerService start has been seen, because lockerStarted drains the
     * started-service queue and would otherwise lose a start found by an earlier poll.
     */
    private boolean lockerSeen;

    /** Whether LockerService has been started since lockerSeen was last cleared. */
    private boolean lockerStarted() {
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            lockerSeen |= LockerService.class.getName().equals(i.getComponent().getClassName());
        }
        return lockerSeen;
    }

    @Test
    public void adSwitchStartsTheLockScreenOnlyOnTheMarketVersionWithTheSwitchOff() throws Exception {
        // init asks for the ad switch; the server answers off.
        XNSDK.getInstance().init(app(), new InitParam().setAppName("402").setProductId("402")
                .setMidasAppId("midas", true).setLockScreenAdPosition("adpos_9993519451").setMarketVersion(true));
        // With market version on, init leads to a LockerService start, waited for by polling
        // lockerStarted.
        Net.await(this::lockerStarted);
        // Cleared so only starts from here on count; off the market version, a switch answered off
        // must not start the locker.
        lockerSeen = false;
        XNConstant.marketVersion = false;
        XNConstant.adSwitch = true;
        ServerCall.getAdSwitch(app());
        // Waits until the server's answer flips adSwitch from the preset true to false.
        Net.await(() -> !XNConstant.adSwitch);
        assertFalse(lockerStarted());

        // A version in review has its ads shielded: the switch is on and no lock screen starts.
        HttpUtils.doPost(System.getProperty("xn.server") + "/web/config/review-version",
                "{\"appName\":\"402\",\"appVersion\":\"" + XNSDK.getInstance().getSDKVersion() + "\"}", new HashMap<>());
        // lockerSeen is still false after the last check, so any start found next comes from this
        // request.
        XNConstant.marketVersion = true;
        ServerCall.getAdSwitch(app());
        Net.await(() -> XNConstant.adSwitch);
        assertFalse(lockerStarted());
    }

    @Test
    public void screenOffOpensLockerWithTimeChargeStateAndAd() throws Exception {
        MidasAdSdk.configLockAdParameter("adpos_9993519451", 30);
        // The battery state is sent as a sticky broadcast so the locker can read it when it opens:
        // charging at level 80.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80));
        LockerActivity locker = screenOffOpensLocker();
        // The clock shows two-digit hours and minutes, for example 09:41.
        assertTrue(((TextView) locker.findViewById(R.id.locker_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals("正在充电 80%", ((TextView) locker.findViewById(R.id.locker_battery)).getText().toString());

        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 79));
        // A new sticky broadcast while the locker is open changes the label after an idle, from
        // charging at 80 to discharging at 79.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("电量 79%", ((TextView) locker.findViewById(R.id.locker_battery)).getText().toString());

        ViewGroup ad = locker.findViewById(R.id.locker_ad_container);
        // Polls for up to 10 s for the ad to be added to its container, idling the main looper
        // every 5 ms.
        long end = System.currentTimeMillis() + 10000;
        while (ad.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(ad.getChildCount() > 0);
        assertEquals(View.VISIBLE, ad.getChildAt(0).getVisibility());
    }

    @Test
    public void swipeRightUnlocks() {
        ActivityController<LockerActivity> c = Robolectric.buildActivity(LockerActivity.class).setup();
        View root = c.get().findViewById(R.id.locker_root);
        // The root is 900 px wide; the swipes below move 100 px and then 400 px right at the same
        // height.
        root.layout(0, 0, 900, 1600);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 800, 0));
        // A 100 px swipe does not unlock; the 400 px swipe below finishes the activity.
        assertFalse(c.get().isFinishing());
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500, 800, 0));
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void traceServiceKeepsLockerRunningAtTheInterval() {
        // Sets a 360000 ms interval, 6 minutes, for TraceService.
        DaemonHelper.init(app(), TraceService.class, 360000);
        TraceService.enabled = false;
        Robolectric.buildService(TraceService.class).create().startCommand(0, 1);
        // Starting TraceService starts LockerService at once.
        assertEquals(LockerService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm repeats every 360000 ms and its PendingIntent carries an intent for
        // TraceService.
        assertEquals(360000, alarm.getIntervalMs());
        assertEquals(TraceService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
