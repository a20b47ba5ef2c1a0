/*
 * Runs an express native video ad from TTAdSdk through load, render, touch and click in
 * Robolectric, then opens the landing page the click started and checks its title, web view, video
 * container and back button. A second test builds the landing page directly and checks its web
 * view's mixed-content setting.
 */
package com.quatatec.ads.plugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoLandingPageTest {

    @Test
    public void clickOnAnExpressVideoAdOpensItsLandingPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TTAdSdk.init(app, new TTAdConfig.Builder().appId("5001").appName("fangkuai").build());
        final List<TTNativeExpressAd> loaded = new ArrayList<>();
        // The accepted width of 320 comes back through onRenderSuccess as "render 320".
        AdSlot slot = new AdSlot.Builder().setCodeId("945000001").setExpressViewAcceptedSize(320, 180).build();
        TTAdSdk.getAdManager().createAdNative(app).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Any load error fails the test from inside the listener.
                throw new AssertionError(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                loaded.addAll(ads);
            }
        });
        // Waits up to 50 rounds of 20 ms real sleep plus 20 ms of main-looper time, about 1 s, for
        // the ad list.
        for (int i = 0; i < 50 && loaded.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(1, loaded.size());

        final List<String> clicks = new ArrayList<>();
        TTNativeExpressAd ad = loaded.get(0);
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            public void onAdClicked(View view, int type) { clicks.add("click"); }
            public void onAdShow(View view, int type) { clicks.add("show"); }
            public void onRenderFail(View view, String msg, int code) { clicks.add("fail"); }
            public void onRenderSuccess(View view, float width, float height) { clicks.add("render " + (int) width); }
        });
        ad.render();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View view = ad.getExpressAdView();
        // A 960x540 host keeps the touches at (40, 40) inside the ad view.
        host.setContentView(view, new ViewGroup.LayoutParams(960, 540));
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap, expected to be reported as a
        // click after render and show.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40, 40, 0));
        assertEquals(List.of("render 320", "show", "click"), clicks);

        // The click leaves an activity start in the queue; its intent is resolved through the
        // package manager to find the target class.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(BZVideoLandingPageActivity.class.getName(), target.activityInfo.name);

        BZVideoLandingPageActivity page = Robolectric.buildActivity(BZVideoLandingPageActivity.class, intent).setup().get();
        // The page's views are looked up by resource name through getIdentifier.
        TextView title = page.findViewById(page.getResources().getIdentifier("tt_titlebar_title", "id", page.getPackageName()));
        // The title contains the code id 945000001 given to the AdSlot.
        assertEquals("Ad 945000001-0", title.getText().toString());
        WebView web = page.findViewById(page.getResources().getIdentifier("tt_browser_webview", "id", page.getPackageName()));
        // The web view loads exactly the url extra of the click's intent.
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        ViewGroup video = page.findViewById(page.getResources().getIdentifier("tt_native_video_container", "id", page.getPackageName()));
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(video.getChildAt(0) instanceof NativeVideoTsView);

        // Pressing the title bar's back view finishes the page.
        page.findViewById(page.getResources().getIdentifier("tt_titlebar_back", "id", page.getPackageName())).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void landingPageLoadsNoPlainHttpResourcesIntoAnHttpsPage() {
        // Built directly with an https url, without any click.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BZVideoLandingPageActivity.class)
                .putExtra("url", "https://localhost/landing");
        BZVideoLandingPageActivity page = Robolectric.buildActivity(BZVideoLandingPageActivity.class, intent).setup().get();
        WebView web = page.findViewById(page.getResources().getIdentifier("tt_browser_webview", "id", page.getPackageName()));
        // MIXED_CONTENT_NEVER_ALLOW makes the WebView refuse http resources inside an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }
}
