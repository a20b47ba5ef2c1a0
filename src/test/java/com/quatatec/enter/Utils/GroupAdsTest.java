/*
 * Tests GroupAdStrategy and ADUtils with XNConstant.midasAdEnable off, against StubServer. Each
 * test hands the strategy a one-position config through init, built from AdConfigBean values made
 * by bean. It then reads the strategy's current order with order, reports shows with shown, and
 * reads the per-day counts that SPUtils saves with todaysCount. Splash and launcher checks run
 * real activities under Robolectric and advance the main looper's clock to test timing.
 */
package com.quatatec.enter.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lorvivia.sdk.ad.utils.AdCacheController;
import com.quatatec.ads.model.AdInfo;
import com.quatatec.ads.model.AdKeyInfo;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.ativity.SplashActivity;
import com.quatatec.enter.bean.AdConfigBean;
import com.quatatec.enter.bean.AdData;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.http.Net;
import com.quatatec.enter.http.ServerCall;
import com.quatatec.enter.im.IXNSDKAdListener;
import com.quatatec.fangkuai.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/**
 * The ad groups (Midas off): GroupAdStrategy's order and counts, ADUtils.showAD, the splash's
 * own close; and a market build whose version is in review (the ad switch shields its ads).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAdsTest {

    /** This class's app version is in market review: the ad switch shields its ads. */
    @BeforeClass
    public static void inReview() throws Exception {
        // Runs once, before any test: the GET asks the server's config endpoint for appName 402
        // and the SDK's own version, and closing the stream at once discards the body, so only the
        // server-side effect counts.
        new URL(StubServer.start(0).address() + "/web/config/review-version?appName=402&appVersion="
                + XNSDK.getInstance().getSDKVersion()).openStream().close();
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        // Every test here works on the group path, so the flag is cleared before each one rather
        // than once per class.
        XNConstant.midasAdEnable = false;
        // Replaces whatever positions the last test configured with a single "none" position, so
        // no test sees another test's order or counts.
        init("none", bean(1, 5, "x", 1, 1));
    }

    /**
     * Builds a config entry in argument order. showNums is the daily quota: "a" with showNums 2 is
     * spent after two shows. priority sorts ascending: priority 1 comes before priority 2.
     */
    static AdConfigBean bean(int channel, int type, String codeId, int priority, int showNums) {
        AdConfigBean bean = new AdConfigBean();
        bean.adChannel = channel;
        bean.adType = type;
        bean.codeId = codeId;
        bean.priority = priority;
        bean.showNums = showNums;
        return bean;
    }

    /**
     * Wraps the beans in an ArrayList, because the map's value type is ArrayList and Arrays.asList
     * returns a fixed-size list of another type.
     */
    static void init(String position, AdConfigBean... beans) {
        HashMap<String, ArrayList<AdConfigBean>> config = new HashMap<>();
        config.put(position, new ArrayList<>(Arrays.asList(beans)));
        GroupAdStrategy.getInstance().init(config);
    }

    /**
     * Gives the ad unit ids in the strategy's present order. It needs the position to be
     * configured, since the loop cannot run over a null list, which is why the server-fed tests
     * first await a non-null list.
     */
    static List<String> order(String position) {
        List<String> ids = new ArrayList<>();
        for (AdKeyInfo key : GroupAdStrategy.getInstance().getAdKeyInfoList(position)) ids.add(key.getAdUnitId());
        return ids;
    }

    /**
     * Returns -1 when no day's config has been saved yet, and fails if the code id is missing from
     * the position.
     */
    static int todaysCount(String position, String codeId) {
        HashMap<String, ArrayList<AdConfigBean>> today = SPUtils.getAdsGroupConfigToday();
        if (today == null) return -1;
        for (AdConfigBean bean : today.get(position)) {
            if (bean.codeId.equals(codeId)) return bean.showCount;
        }
        throw new AssertionError(codeId);
    }

    static void shown(String position, String codeId) {
        // Only the position and the ad unit id are filled in; the other two AdKeyInfo arguments
        // stay null.
        GroupAdStrategy.getInstance().onAdShow(new AdInfo(position, new AdKeyInfo(null, null, codeId)));
    }

    @Test
    public void ordersByPrioritySpentLastAndRestartsWhenTheLastIsSpent() {
        // A YLH template is no form of the group's (left out).
        init("20", bean(1, 5, "a", 3, 2), bean(2, 4, "b", 1, 1), bean(2, 2, "c", 2, 1), bean(2, 5, "d", 0, 1));
        // "d" (channel 2, type 5) is dropped, and the rest sort by priority: b (1), c (2), a (3).
        assertEquals(Arrays.asList("b", "c", "a"), order("20"));

        // b's quota is 1, so two shows spend it and move it behind the unspent sources.
        shown("20", "b");
        shown("20", "b");
        assertEquals(Arrays.asList("c", "a", "b"), order("20"));
        // The saved count is 1, b's quota, although two shows were reported.
        assertEquals(1, todaysCount("20", "b"));

        // a's quota is 2; once a, last in priority order, is spent, the list returns to the full
        // priority order b, c, a.
        shown("20", "a");
        shown("20", "a");
        assertEquals(Arrays.asList("b", "c", "a"), order("20"));
    }

    @Test
    public void todaysCountsOutliveARestartWhileTheServerAnswersTheSame() {
        Application app = RuntimeEnvironment.getApplication();
        ServerCall.getAdConfigGroup(app);
        Net.await(() -> GroupAdStrategy.getInstance().getAdKeyInfoList("20") != null);
        assertEquals(Arrays.asList("csj_feed_402", "ylh_banner_402"), order("20"));
        // Three shows go past csj_feed_402's quota, so it is spent for the day.
        for (int i = 0; i < 3; i++) shown("20", "csj_feed_402");

        // Wipes the in-memory config; the refetch below must rebuild the order from the day's
        // counts that SPUtils saved, so the spent source comes last.
        init("none", bean(1, 5, "x", 1, 1));
        ServerCall.getAdConfigGroup(app);
        Net.await(() -> GroupAdStrategy.getInstance().getAdKeyInfoList("20") != null);
        assertEquals(Arrays.asList("ylh_banner_402", "csj_feed_402"), order("20"));
    }

    @Test
    public void showAdShowsTheFirstSourceThatLoadsAndCountsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The first source by priority has an empty code id, so the group must fall through to the
        // second, "945777".
        init("20", bean(2, 4, "", 1, 2), bean(1, 5, "945777", 2, 2));
        List<String> heard = new ArrayList<>();
        ADUtils.showAD(activity, "20", container, new IXNSDKAdListener() {
            public void onAdShow(AdData data) { heard.add("show " + data.adAgency + " " + data.positionId + " " + data.adCodeId); }
            public void onAdClick(AdData data) { heard.add("click"); }
            public void onAdClose(AdData data) { heard.add("close"); }
            public void onError(int code, String msg) { heard.add("error"); }
            public void onReward(AdData data) { heard.add("reward"); }
        });
        // The listener hears exactly one event, the show of the second source; no error is
        // reported for the failed first one.
        Net.await(() -> !heard.isEmpty());
        assertEquals(Arrays.asList("show chuanshanjia 20 945777"), heard);
        assertTrue(container.getChildCount() > 0);
        // Only the source that actually showed is counted: the empty-id one stays at 0.
        assertEquals(0, todaysCount("20", ""));
        assertEquals(1, todaysCount("20", "945777"));
    }

    @Test
    public void aPreloadedSourceIsShownFromTheCache() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        init("21", bean(1, 5, "945778", 1, 2));
        // Preloads position 21 into AdCacheController without a container; the await below holds
        // until the cached entry appears.
        ADUtils.loadAD(activity, "21", null);
        Net.await(() -> AdCacheController.getInstance().obtainAdInfoFromCache("21") != null);
        com.lorvivia.sdk.ad.entity.AdInfo preloaded = AdCacheController.getInstance().obtainAdInfoFromCache("21");
        ADUtils.showAD(activity, "21", container, null);
        // showAD takes the cached entry out of the cache and attaches it to the given container
        // instead of loading again.
        assertEquals(null, AdCacheController.getInstance().obtainAdInfoFromCache("21"));
        assertEquals(container, preloaded.getAdParameter().getViewContainer());
        // The count is awaited rather than checked at once, since it is not asserted to be 1 when
        // showAD returns.
        Net.await(() -> todaysCount("21", "945778") == 1);
    }

    @Test
    public void aShieldingAdSwitchKeepsTheMarketBuildsSplashesOut() {
        // Waits until the ad switch is on; the test itself never fetches it.
        Net.await(() -> XNConstant.adSwitch);
        assertEquals(null, XNConstant.coldStartAdPosition);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        main.restart().resume();
        // With the switch on, the launcher's return to the front starts no activity, so there is
        // no hot-start splash.
        assertEquals(null, shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void splashScreenClosesAfterTenSecondsWithoutAShow() {
        init("splash", bean(1, 2, "887900", 1, 3));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("adPosition", "splash");
        // Created but never on screen: its splash loads and is placed, but is never seen.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).create();
        Net.await(() -> AdsFlowTest.content(splash.get()).getChildCount() > 0);
        // The activity was only created, never resumed, so its ad is never seen. Nine seconds of
        // main-looper time leave it open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(splash.get().isFinishing());
        // One more second makes ten, and the splash closes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.get().isFinishing());
    }
}
