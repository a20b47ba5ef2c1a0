/*
 * Runs the SDK end to end in Robolectric against a local stub server that serves strategies and
 * collects statistics. Each test loads a position through MidasAdSdk.getAdsManger().loadAd with a
 * Host that records callbacks in order. The test then drives the shown views with clicks or
 * touches and compares the recorded event list. Other tests cover cache reuse, layer fallback,
 * timeouts, show caps, preload, expiry and early parameter errors. setUp re-initializes the SDK
 * and clears the cache for the positions whose tests depend on what is cached.
 */
package com.lorvivia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.ParallelStrategy;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.ad.utils.AdCacheController;
import com.lorvivia.sdk.config.AdConfig;
import com.lorvivia.sdk.config.AdParameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.AdApi;
import stubserver.StubServer;
import unionstub.AdPlaceholder;
import unnamed.AdErrorCode;
import unnamed.ImagePreloader;
import unnamed.SdkConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MidasAdSdkTest {

    private Activity activity;
    private FrameLayout container;

    /** Records the callbacks the host gets, as "event:adId". */
    static class Host extends AbsAdCallBack {
        /**
         * Stays in callback order. Tests compare the whole list or look at its first entry.
         */
        final List<String> events = new ArrayList<>();
        View selfRenderView;
        int errorCode;

        /**
         * Every AdInfo-based callback goes through here. An error is recorded as "error" plus the
         * code, followed by the adId part.
         */
        private void add(String event, AdInfo info) {
            events.add(event + ":" + info.mParallelStrategy.adId);
        }

        @Override public void onAdShow(AdInfo info) { add("show", info); }
        @Override public void onAdClicked(AdInfo info) { add("click", info); }
        @Override public void onAdClose(AdInfo info) { add("close", info); }
        @Override public void onAdVideoComplete(AdInfo info) { add("complete", info); }
        @Override public void onAdSkippedVideo(AdInfo info) { add("skip", info); }
        @Override public void onVideoRewardEvent(AdInfo info) { add("reward", info); }
        @Override public void onAdError(AdInfo info, int code, String msg) { add("error" + code, info); }
        @Override public void callBackSelfRenderView(View view) { selfRenderView = view; }

        /**
         * Keeps the last code so that tests can assert it directly, while still adding an entry to
         * the event list.
         */
        @Override
        public void onShowError(int code, String msg) {
            errorCode = code;
            events.add("showError:" + code);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Started before MidasAdSdk.init so that the SDK's first requests can reach the stub.
        StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // Timely report is enabled, and the splash test relies on its click statistic reaching the
        // stub while the test waits.
        MidasAdSdk.init(app, new AdConfig.Builder().setChannel("test").setProductId("fangkuai")
                .setTimelyReport(true).build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // Fixes the container at 480 × 800 px, a size the scaling test depends on.
        activity.setContentView(container, new ViewGroup.LayoutParams(480, 800));
        // These three positions are the ones whose tests read from or fill the cache, so an ad
        // left over from another test cannot change what is shown first.
        for (String position : new String[]{"weighted_banner", "csj_reward_video", "capped_banner"}) {
            AdCacheController.getInstance().removeAllAdInfoFromCache(position);
        }
    }

    /**
     * Polls for up to 10 s of real time and fails the test when the condition never holds.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Each pass runs the main looper's posted work and then sleeps 5 ms, so worker threads
            // such as the config loader's can progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private Host load(String position, int layoutId) {
        Host host = new Host();
        AdParameter parameter = new AdParameter.Builder(activity, position).setViewContainer(container)
                .setLayoutId(layoutId).build();
        // Returns right away with the Host, before any result arrives, except for results the SDK
        // delivers synchronously.
        MidasAdSdk.getAdsManger().loadAd(parameter, host);
        return host;
    }

    private Host show(String position) {
        Host host = load(position, 0);
        // Waits for either a show or a show error, so that failing positions return too instead of
        // timing out.
        await(() -> host.events.stream().anyMatch(e -> e.startsWith("show") || e.startsWith("showError")));
        return host;
    }

    private static void click(View view) {
        // performClick returns true only when a click listener was attached, so this also checks
        // that the view is clickable.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The TextView or Button showing text under root. */
    private TextView labelled(ViewGroup root, String text) {
        // Depth-first search in child order. Button is a TextView, so labelled buttons match too.
        // Returns null when nothing matches.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return (TextView) child;
            if (child instanceof ViewGroup) {
                TextView found = labelled((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap on an express ad's view, which takes its clicks as touches. */
    private static void tap(View view) {
        // Both events share the same down time and are 50 ms apart at point (10, 10), forming a
        // short tap rather than a long press.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView adBody(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // Returns the first clickable TextView that is not a Button, which these tests use as
            // the ad's body.
            if (child instanceof TextView && !(child instanceof Button) && child.hasOnClickListeners()) return (TextView) child;
            if (child instanceof ViewGroup) {
                TextView found = adBody((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The activity's content frame, where full-screen ads are attached outside the container.
     */
    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void splashShowsInContainerAndReportsClickAndSkipWithStatistics() {
        Host host = show("csj_splash");
        assertEquals("show:887001", host.events.get(0));
        // Clicks the ad body first, then the skip label. The expected list shows that skipping
        // produces close, not skip.
        click(adBody(container));
        click(labelled(container, "跳过"));
        assertEquals(List.of("show:887001", "click:887001", "close:887001"), host.events);
        // With timely report on, the click statistic is expected at the stub under the splash's
        // position.
        await(() -> AdApi.events("click").stream().anyMatch(e -> "csj_splash".equals(e.get("position").getAsString())));
    }

    @Test
    public void bannerShowsAndClosesThroughDislike() {
        Host host = show("csj_banner");
        // Express views take clicks as touches, so the first child is tapped rather than clicked.
        tap(container.getChildAt(0));
        click(labelled(container, "×"));
        assertEquals(List.of("show:945001", "click:945001", "close:945001"), host.events);
        // Closing through the close mark must also remove the ad view from the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void bannerIsAskedForAtTheScreensWidthInDp() {
        show("csj_banner");
        // The container is 480 px wide, which is 160 dp at density 3. The check only bounds the
        // view's scale to above 0.4 and at most 1.
        float scale = container.getChildAt(0).getScaleX();
        assertTrue("scale " + scale, scale > 0.4f && scale <= 1f);
    }

    @Test
    public void interactionShowsAsPopupAndClosesFromItsCloseMark() {
        Host host = show("csj_interaction");
        // This ad type shows in a Dialog, so its views are searched there instead of in the
        // container.
        Dialog popup = ShadowDialog.getLatestDialog();
        ViewGroup content = popup.findViewById(android.R.id.content);
        tap(content.getChildAt(0));
        click(labelled(content, "×"));
        assertFalse(popup.isShowing());
        assertEquals(List.of("show:945002", "click:945002", "close:945002"), host.events);
    }

    @Test
    public void fullScreenVideoClosedEarlyIsSkipped() {
        // Closing before playback ends records skip before close and never records complete.
        Host host = show("csj_full_video");
        click(labelled(content(), "关闭"));
        assertEquals(List.of("show:945003", "skip:945003", "close:945003"), host.events);
    }

    @Test
    public void rewardVideoRewardsAfterPlayingThenCloses() {
        Host host = show("csj_reward_video");
        // Advancing the looper 16 s lets playback finish, so complete and reward come before
        // close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        click(labelled(content(), "关闭"));
        assertEquals(List.of("show:945004", "complete:945004", "reward:945004", "close:945004"), host.events);
    }

    @Test
    public void nativeTemplateShowsInContainer() {
        Host host = show("csj_native_template");
        tap(container.getChildAt(0));
        // Without a close action, show and click are the only events.
        assertEquals(List.of("show:945005", "click:945005"), host.events);
    }

    @Test
    public void selfRenderInflatesHostLayoutAndHandsItBack() {
        // simple_list_item_2 holds text1 and text2, so finding both proves that the host's layout
        // was inflated and handed back.
        Host host = load("csj_self_render", android.R.layout.simple_list_item_2);
        await(() -> host.events.contains("show:945006"));
        TextView title = host.selfRenderView.findViewById(android.R.id.text1);
        assertNotNull(title);
        click(host.selfRenderView.findViewById(android.R.id.text2));
        assertTrue(host.events.contains("click:945006"));
    }

    @Test
    public void highestWeightShowsFirstAndTheOtherIsServedFromCacheNext() {
        // The higher-weight source shows first.
        assertEquals("show:945011", show("weighted_banner").events.get(0));
        Host second = load("weighted_banner", 0);
        // A single idle with no wait is enough because the second ad comes from the cache filled
        // by the first load.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show:945010", second.events.get(0));
    }

    @Test
    public void wholeLayerFailingFallsToNextLayer() {
        Host host = show("fallback_reward");
        // The layer's failures, including this union error for adId 902001, are reported per
        // source before the next layer shows.
        assertTrue(host.events.contains("error40004:"));
        assertTrue(host.events.contains("error" + AdErrorCode.NO_UNION_ERROR.code + ":902001"));
        assertTrue(host.events.contains("show:945020"));
        // errorCode 0 shows that onShowError never ran, since a later layer succeeded.
        assertEquals(0, host.errorCode);
    }

    @Test
    public void lastLayerFailingReportsShowError() {
        Host host = show("all_fail_interaction");
        // The extra idle lets any callbacks still posted run, so the list is final before it is
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error40004:", "error40004:", "showError:40004"), host.events);
    }

    @Test
    public void aLayerFailingAfterTheTimerMovedOnDoesNotEndTheNextLayer() throws Exception {
        // Delays every stub answer to 3.5 s, longer than the 3 s default bestWaitingTime, so the
        // layer's results arrive after its timer has moved on.
        AdPlaceholder.answerMs = 3500;
        try {
            Host host = load("all_fail_interaction", 0);
            // Advances the looper up to 200 steps of 100 ms, up to 20 s, and stops as soon as the
            // show error appears.
            for (int i = 0; i < 200 && !host.events.contains("showError:40004"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(5);
            }
            assertEquals(List.of("error40004:", "error40004:", "showError:40004"), host.events);
        } finally {
            // answerMs is static, so it is reset even on failure to keep later tests answering at
            // once.
            AdPlaceholder.answerMs = 0;
        }
    }

    @Test
    public void unknownPositionReportsServerError() {
        // The test expects an unknown position to surface as show error code 404.
        assertEquals(404, show("no_such_position").errorCode);
    }

    @Test
    public void sourceReachingShowNumIsDropped() {
        assertEquals("show:945030", show("capped_banner").events.get(0));
        AdCacheController.getInstance().removeAllAdInfoFromCache("capped_banner");
        // After the first source is shown and the cache is cleared, the next load is expected to
        // skip that source and show the other one.
        assertEquals("show:945031", show("capped_banner").events.get(0));
    }

    @Test
    public void preLoadFillsCacheWithoutShowing() {
        MidasAdSdk.getAdsManger().preLoad(activity, List.of("csj_reward_video"));
        await(() -> AdCacheController.getInstance().obtainAdInfoFromCache("csj_reward_video") != null);
        // Content still holds only the container set in setUp, and the container is empty, so
        // preloading showed nothing.
        assertEquals(1, content().getChildCount());
        assertEquals(0, container.getChildCount());
        Host host = load("csj_reward_video", 0);
        // Read straight after load with no wait, so the ad must come synchronously from the
        // preloaded cache.
        assertEquals("show:945004", host.events.get(0));
    }

    @Test
    public void scalingIntoALaidOutContainerLaysItOutAtItsNewHeight() {
        // Lets the first layout pass run so the container has its 480 px width.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(480, container.getWidth());
        // A 240 × 100 ad scaled to the 480 px width doubles in size, so the container's height
        // becomes 100 × 2 = 200.
        ImagePreloader.layoutAdView(container, new View(activity), 240, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(200, container.getHeight());
    }

    @Test
    public void cachedAdExpires() {
        AdInfo info = new AdInfo();
        info.mParallelStrategy = new ParallelStrategy();
        info.mParallelStrategy.adId = "x";
        info.mParallelStrategy.showNum = 5;
        AdCacheController.getInstance().saveAdInfoIntoCache("expiry", info);
        assertNotNull(AdCacheController.getInstance().obtainAdInfoFromCache("expiry"));
        // Moving the cache start back by one full adsSourceValidTime, 30 minutes by default, is
        // expected to make the entry expired, and obtain returns null.
        info.mCacheBeginTime -= SdkConfig.adsSourceValidTime;
        assertNull(AdCacheController.getInstance().obtainAdInfoFromCache("expiry"));
    }

    @Test
    public void earlyErrors() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An empty position is expected to set error 3001 by the time load returns, with no
        // waiting.
        Host noPosition = load("", 0);
        assertEquals(AdErrorCode.BUSINESS_AD_POSITION_EMPTY.code, noPosition.errorCode);
        // No active network is expected to produce code 1000 before any request is made.
        shadowOf(manager).setActiveNetworkInfo(null);
        Host offline = load("csj_banner", 0);
        assertEquals(AdErrorCode.HTTP_NET_WORK_DISCONNECTED_CODE.code, offline.errorCode);
        // At most one event means the network error ends the load without further callbacks.
        assertFalse(offline.events.size() > 1);
    }
}
