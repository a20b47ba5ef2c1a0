package com.quatatec.enter.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.google.gson.JsonObject;
import com.lorvivia.sdk.locker.activity.LockerActivity;
import com.lorvivia.sdk.locker.service.LockerService;
import com.quatatec.enter.ativity.SplashActivity;
import com.quatatec.enter.ativity.XNMenuActivity;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.http.Net;
import com.quatatec.enter.http.ServerCall;
import com.quatatec.fangkuai.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.Predicate;

import stubserver.StatsApi;
import stubserver.StubServer;

/**
 * The app's ads as a run shows them: the cold-start splash over the launcher, the hot-start
 * splash when the app comes back to the front, and the user centre's native ad with its events,
 * once through the Midas ad SDK (NApplication's case) and once through the ad groups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdsFlowTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start(0);
    }

    @Test
    public void splashesAndUserCentreAdThroughMidas() throws Exception {
        run();
    }

    @Test
    public void splashesAndUserCentreAdThroughTheAdGroups() throws Exception {
        XNConstant.midasAdEnable = false;
        Application app = RuntimeEnvironment.getApplication();
        ServerCall.getAdConfigGroup(app);
        Net.await(() -> GroupAdStrategy.getInstance().getAdKeyInfoList("adpos_8733351501") != null);
        run();
    }

    private void run() throws Exception {
        StatsApi.clear();
        Application app = RuntimeEnvironment.getApplication();
        // The market build's false ad switch lets the splash positions in and, with Midas, starts
        // the lock-screen ad.
        XNConstant.coldStartAdPosition = null;
        ServerCall.getAdSwitch(app);
        Net.await(() -> XNConstant.coldStartAdPosition != null);
        boolean locker = false;
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            locker |= LockerService.class.getName().equals(service.getComponent().getClassName());
        }
        assertEquals(XNConstant.midasAdEnable, locker);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<SplashActivity> cold = splash(main.get(), "adpos_8733351501");
        main.pause().stop();
        find(content(cold.get()), v -> v instanceof TextView && "跳过".equals(((TextView) v).getText().toString())).performClick();
        assertTrue(cold.get().isFinishing());
        // The launcher behind the closed splash comes back: no return to the front, no splash.
        cold.pause();
        main.restart().resume();
        cold.stop().destroy();
        assertEquals(null, shadowOf(main.get()).getNextStartedActivity());

        // To the background and back: the hot-start splash; back from its clicked ad's page, it closes.
        main.pause().stop();
        main.restart().resume();
        ActivityController<SplashActivity> hot = splash(main.get(), "adpos_2063044601");
        hot.pause().resume();
        assertFalse(hot.get().isFinishing());
        find(content(hot.get()), v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("开屏广告")).performClick();
        hot.pause();
        assertFalse(hot.get().isFinishing());
        hot.resume();
        assertTrue(hot.get().isFinishing());
        hot.pause().stop().destroy();
        // The screen goes off: the lock screen comes up alone, without a splash over it.
        main.pause().stop();
        assertEquals(null, shadowOf(Robolectric.buildActivity(LockerActivity.class).setup().get()).getNextStartedActivity());

        ViewGroup banner = (ViewGroup) Robolectric.buildActivity(XNMenuActivity.class).setup().get()
                .findViewById(ResourceUtil.getId(app, "banner_ad_ll"));
        Net.await(() -> banner.getChildCount() > 0);
        JsonObject show = event("ad_show");
        JsonObject properties = show.getAsJsonObject("properties");
        assertEquals("mine_page", properties.get("current_page_id").getAsString());
        assertEquals("adpos_5531438051", properties.get("ad_position_id").getAsString());
        assertEquals("chuanshanjia", properties.get("ad_agency").getAsString());
        String codeId = properties.get("ad_id").getAsString();
        assertEquals(XNConstant.midasAdEnable ? "945102" : "csj_feed_402", codeId);
        View ad = find(banner, v -> v instanceof NativeExpressView);
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        find(banner, v -> v instanceof TextView && "×".equals(((TextView) v).getText().toString())).performClick();
        assertEquals(codeId, event("ad_click").getAsJsonObject("properties").get("ad_id").getAsString());
        assertEquals(codeId, event("ad_close_click").getAsJsonObject("properties").get("ad_id").getAsString());
    }

    /** The splash the host just asked for: its screen with the ad of the position shown. */
    private static ActivityController<SplashActivity> splash(Activity host, String position) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getStringExtra("adPosition"));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        Net.await(() -> content(splash.get()).getChildCount() > 0);
        return splash;
    }

    /** The statistics event of this code the server received (the main looper runs meanwhile). */
    static JsonObject event(String code) {
        JsonObject[] found = new JsonObject[1];
        Net.await(() -> {
            for (JsonObject e : StatsApi.events()) {
                if (code.equals(e.get("event_code").getAsString())) found[0] = e;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    static View find(View root, Predicate<View> wanted) {
        if (wanted.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }
}
