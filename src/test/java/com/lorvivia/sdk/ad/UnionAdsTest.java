/*
 * Drives ad positions through MidasAdSdk's loadAd against StubServer inside Robolectric and checks
 * the callbacks a host receives for each. setUp starts the server, initialises the SDK, empties
 * the cache for each listed position and gives the activity a 720x1280 container. load waits on
 * Host's event list, showClickAndClose finds the ad in a showing dialog or the container, clicks
 * it, advances the main looper for video play and presses close, and assertEvents compares the
 * recorded order with the expected one. The other tests call SDK classes directly: proxy
 * initialisation, self-render resume, and MeishuVideoSurfaceView sizing, teardown and stop.
 */
package com.lorvivia.sdk.ad;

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
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvivia.sdk.MidasAdSdk;
import com.lorvivia.sdk.R;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.ad.ms.utils.MSProxy;
import com.lorvivia.sdk.ad.scj.utils.CSJProxy;
import com.lorvivia.sdk.ad.utils.AdCacheController;
import com.lorvivia.sdk.config.AdConfig;
import com.lorvivia.sdk.config.AdParameter;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.meishu_ad.view.MeishuVideoSurfaceView;
import com.meishu.sdk.meishu_ad.view.MeishuVideoViewImpl;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unionstub.AdPlaceholder;
import unnamed.AdErrorCode;

/** The YLH, Meishu and Mintegral unions through MidasAdSdk's loadAd on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnionAdsTest {

    /**
     * Every position these tests load, including ms_splash_no_slot and ylh_or_ms_banner for the
     * failure cases.
     */
    private static final String[] POSITIONS = {"ylh_splash", "ylh_banner", "ylh_interaction", "ylh_full_video",
            "ylh_reward_video", "ylh_native_template", "ylh_self_render", "ms_splash", "ms_banner", "ms_interaction",
            "ms_reward_video", "ms_native_template", "mgt_reward_video", "ms_splash_no_slot", "ylh_or_ms_banner"};
    private Activity activity;
    private FrameLayout container;

    /** The host's callbacks, in order. */
    static class Host extends AbsAdCallBack {
        /**
         * Each callback appends a short tag, and error tags carry the code, so code 5 gives
         * "error5" and assertions compare codes as plain strings.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Holds the last view handed over by callBackSelfRenderView, from which the self-render
         * test reads its children.
         */
        View selfRenderView;

        @Override public void onAdLoadSuccess(AdInfo info) { events.add("load"); }
        @Override public void onAdShow(AdInfo info) { events.add("show"); }
        @Override public void onAdClicked(AdInfo info) { events.add("click"); }
        @Override public void onAdClose(AdInfo info) { events.add("close"); }
        @Override public void onAdVideoComplete(AdInfo info) { events.add("complete"); }
        @Override public void onVideoRewardEvent(AdInfo info) { events.add("reward"); }
        @Override public void onAdError(AdInfo info, int code, String msg) { events.add("error" + code); }
        @Override public void onShowError(int code, String msg) { events.add("showError" + code); }
        @Override public void callBackSelfRenderView(View view) { selfRenderView = view; }
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        MidasAdSdk.init(RuntimeEnvironment.getApplication(), new AdConfig.Builder().setChannel("test")
                .setProductId("fangkuai").build());
        // AdCacheController is one shared instance, so an ad cached or refilled by an earlier test
        // would otherwise answer a new load at once.
        for (String position : POSITIONS) {
            AdCacheController.getInstance().removeAllAdInfoFromCache(position);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // Ads are placed into this 720x1280 container unless they open their own dialog.
        activity.setContentView(container, new ViewGroup.LayoutParams(720, 1280));
        // The Meishu video ads play on the SDK's MeishuVideoSurfaceView: a 2 s video here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    private static void idle() {
        // Runs the main-looper tasks already due without moving its clock, which is how callbacks
        // posted to the main thread get delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) {
        // Polls done for up to 10 s of real time, idling the main looper between 5 ms sleeps
        // because results from background threads are posted there, and fails with "timed out"
        // past the deadline.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle delivers anything queued by the call that made done true, such as a show
        // posted right after load.
        idle();
    }

    private Host load(String position) {
        Host host = new Host();
        // Clearing the container first keeps the previous ad's views from being found by adRoot
        // and find.
        container.removeAllViews();
        MidasAdSdk.getAdsManger().loadAd(new AdParameter.Builder(activity, position).setViewContainer(container)
                .setLayoutId(com.quatatec.fangkuai.R.layout.unions_self_render_item).build(), host);
        // Returns on the first load or on any showError, so a load that never succeeds still ends;
        // later events keep being recorded into host.
        await(() -> host.events.contains("load") || host.events.stream().anyMatch(e -> e.startsWith("showError")));
        return host;
    }

    /** The open ad screen, or else the host's container. */
    private ViewGroup adRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog means the ad opened its own window, so its decor view is searched; a
        // dismissed dialog falls back to the container.
        return dialog != null && dialog.isShowing() ? (ViewGroup) dialog.getWindow().getDecorView() : container;
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Depth-first, pre-order search for the first view of type that has a click listener and,
        // when text is not null, whose text contains it; the text check casts to TextView, so text
        // is only passed with TextView or Button.
        if (type.isInstance(view) && view.hasOnClickListeners() && (text == null
                || String.valueOf(((TextView) view).getText()).contains(text))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Shows the position's ad, clicks it, lets a video play to its end and closes the ad. */
    private Host showClickAndClose(String position, boolean video) {
        // A video gets AdPlaceholder.VIDEO_MS of play; 0 means the clock is not advanced, so a
        // video is closed before its end.
        return showClickAndClose(position, video ? AdPlaceholder.VIDEO_MS : 0);
    }

    private Host showClickAndClose(String position, long playMs) {
        Host host = load(position);
        ViewGroup root = adRoot();
        // The clicked body is looked for in three steps: the tvBigButton id, then a clickable
        // TextView containing " ad ", then any clickable TextView.
        View body = root.findViewById(R.id.tvBigButton);
        if (body == null) body = find(root, TextView.class, " ad ");
        if (body == null) body = find(root, TextView.class, null);
        assertNotNull(position, body);
        body.performClick();
        if (playMs > 0) {
            // idleFor moves the main-looper clock by playMs, running timed playback tasks so
            // completion and reward can fire before close.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(playMs));
        }
        // The close button is matched by its label; an ad with no such button is left open, which
        // is why some expected lists end without close.
        Button close = find(root, Button.class, "关闭");
        if (close != null) close.performClick();
        // Flushes what the close click posted.
        idle();
        return host;
    }

    /** After the first load, a shown ad's refill of the cache may report more loads: those are left out. */
    private void assertEvents(String position, Host host, String... expected) {
        // Needs at least one event, since subList(1, size) and get(0) throw on an empty list. Only
        // the first event is kept even if it is load; every later load is dropped, so load, show,
        // load, click, close becomes load, show, click, close.
        List<String> events = new ArrayList<>(host.events.subList(1, host.events.size()));
        events.removeIf("load"::equals);
        events.add(0, host.events.get(0));
        assertEquals(position, Arrays.asList(expected), events);
    }

    @Test
    public void ylhAdTypesLoadShowAndReport() {
        for (String type : new String[]{"splash", "banner", "interaction", "full_video", "native_template"}) {
            String position = "ylh_" + type;
            // Only full_video plays for VIDEO_MS; the other types are clicked and closed at once.
            assertEvents(position, showClickAndClose(position, type.equals("full_video")), "load", "show", "click", "close");
        }
        assertEvents("ylh_reward_video", showClickAndClose("ylh_reward_video", true),
                "load", "show", "click", "complete", "reward", "close");
        Host selfRender = showClickAndClose("ylh_self_render", false);
        // The self-render ad gives no close, and its media and title are read from the view it
        // handed back.
        assertEvents("ylh_self_render", selfRender, "load", "show", "click");
        assertEquals(View.VISIBLE, selfRender.selfRenderView.findViewById(R.id.adMediaView).getVisibility());
        assertTrue(((TextView) selfRender.selfRenderView.findViewById(R.id.tvAdTitle)).getText().toString().contains("ylh_video_7006"));
    }

    @Test
    public void meishuAdTypesLoadShowAndReport() {
        for (String type : new String[]{"splash", "banner", "interaction"}) {
            String position = "ms_" + type;
            assertEvents(position, showClickAndClose(position, false), "load", "show", "click", "close");
        }
        // 2100 ms passes the 2000 ms video set by setUp's media info provider by 100 ms, so
        // completion and reward are reached.
        assertEvents("ms_reward_video", showClickAndClose("ms_reward_video", 2100),
                "load", "show", "click", "complete", "reward", "close");
        // The native template reports only load and click; its title is then read from the
        // container it renders into.
        assertEvents("ms_native_template", showClickAndClose("ms_native_template", false), "load", "click");
        TextView title = container.findViewById(com.quatatec.fangkuai.R.id.ad_title_tv);
        assertTrue(title.getText().toString().contains("ms_8005"));
    }

    @Test
    public void mintegralRewardVideoLoadsShowsAndRewardsAFullView() {
        assertEvents("mgt_reward_video", showClickAndClose("mgt_reward_video", true),
                "load", "show", "click", "complete", "reward", "close");
    }

    @Test
    public void mintegralGivesNoRewardForAVideoClosedBeforeItsEnd() {
        // With 0 ms of play the video is closed before its end, so neither complete nor reward may
        // appear.
        assertEvents("mgt_reward_video", showClickAndClose("mgt_reward_video", 0), "load", "show", "click", "close");
    }

    @Test
    public void ylhSelfRenderAdResumesWhenItsActivityResumes() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // A one-element array lets the anonymous subclass count resume calls through a final
        // local.
        final int[] resumed = {0};
        AdCacheController.getInstance().setYLHSelfRenderAd(controller.get(), new NativeUnifiedADData("ylh_video_1", 1) {
            @Override
            public void resume() {
                resumed[0]++;
            }
        });
        // Pausing then resuming the activity must reach the registered ad's resume exactly once.
        controller.pause().resume();
        assertEquals(1, resumed[0]);
    }

    @Test
    public void aLoadFailureKeepsTheUnionsErrorAndAShowFailureIsShowFailed() {
        Host fallThrough = load("ylh_or_ms_banner");
        await(() -> fallThrough.events.contains("show"));
        // The first union fails with AdPlaceholder.ERROR_EMPTY_ID, which the host still receives
        // before another union loads and shows; only the first three events are compared.
        assertEquals(Arrays.asList("error" + AdPlaceholder.ERROR_EMPTY_ID, "load", "show"), fallThrough.events.subList(0, 3));

        Host showFailed = load("ms_splash_no_slot");
        String failed = "showError" + AdErrorCode.AD_SHOW_FAILED.code;
        await(() -> showFailed.events.contains(failed));
        // Here the load succeeds and the show fails: the host gets load, then onAdError and
        // onShowError both with AD_SHOW_FAILED, and nothing else.
        assertEquals(Arrays.asList("load", "error" + AdErrorCode.AD_SHOW_FAILED.code, failed), showFailed.events);
    }

    @Test
    public void meishuAndCsjInitOnlyForANewAppIdAndStartWithTheStoredOne() {
        Application app = RuntimeEnvironment.getApplication();
        // First calls with new ids initialise both SDKs with those ids.
        MSProxy.init("ms_app_new", false);
        CSJProxy.init("csj_app_new", false);
        assertEquals("ms_app_new", AdSdk.getAppId());
        assertEquals("csj_app_new", TTAdSdk.getAdManager().getAppId());

        // Both SDKs are re-initialised directly with "other"; repeating the proxy calls with ids
        // they were already given must leave "other" in place.
        AdSdk.init(app, "other", false, false);
        TTAdSdk.init(app, new TTAdConfig.Builder().appId("other").build());
        MSProxy.init("ms_app_new", false);
        CSJProxy.init("csj_app_new", false);
        assertEquals("other", AdSdk.getAppId());
        assertEquals("other", TTAdSdk.getAdManager().getAppId());

        // MidasAdSdk.init starts both SDKs again with the ids the proxies stored.
        MidasAdSdk.init(app, new AdConfig.Builder().setChannel("test").setProductId("fangkuai").build());
        assertEquals("ms_app_new", AdSdk.getAppId());
        assertEquals("csj_app_new", TTAdSdk.getAdManager().getAppId());
    }

    @Test
    public void meishuPlayerHasNoHolderBeforeItsDisplay() {
        assertNull(new MeishuVideoViewImpl().getHolder());
    }

    @Test
    public void meishuVideoKeepsItsAspectInTheView() {
        MeishuVideoSurfaceView view = new MeishuVideoSurfaceView(activity);
        view.layout(0, 0, 720, 1280);
        // The listener is a private field, read by reflection so sizes can be fed without a real
        // player.
        MediaPlayer.OnVideoSizeChangedListener sizes = ReflectionHelpers.getField(view, "onVideoSizeChangedListener");
        sizes.onVideoSizeChanged(null, 1280, 720);
        // a 1280x720 video takes the view's full width and 405 of its 1280 height
        assertEquals(1f, view.getScaleX(), 0.001f);
        // 405 is 720 * 720 / 1280, the height a 1280x720 video takes at the view's 720 px width.
        assertEquals(405f / 1280, view.getScaleY(), 0.001f);
        // A 0x0 size is ignored and the scale from the last real size stays.
        sizes.onVideoSizeChanged(null, 0, 0);
        assertEquals(405f / 1280, view.getScaleY(), 0.001f);
    }

    @Test
    public void aDestroyedMeishuVideoTakesItsSurfaceBack() {
        MeishuVideoSurfaceView view = new MeishuVideoSurfaceView(activity);
        view.destroy();
        // The test has no assertion: it passes as long as each registered callback's
        // surfaceCreated runs after destroy without throwing.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    @Test
    public void aStoppedMeishuVideoIsNotStartedAgain() {
        // ASSERT makes a MediaPlayer call in an invalid state throw, so start and seekTo after
        // stopPlayback fail the test if they reach the stopped player.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        MeishuVideoSurfaceView view = new MeishuVideoSurfaceView(activity);
        view.setVideoPath("http://localhost/video.mp4");
        // With setUp's 0 ms preparation delay, one idle completes preparation.
        idle();
        assertTrue(view.isPrepared());
        view.stopPlayback();
        view.start();
        view.seekTo(0);
        assertFalse(view.isPrepared());
    }
}
