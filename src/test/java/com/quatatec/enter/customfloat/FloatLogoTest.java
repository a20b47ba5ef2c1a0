/*
 * Checks the floating logo that FloatViewManager shows as a dialog over a host activity. show()
 * builds a host, has the shared manager show the logo, idles so the view is laid out, and keeps
 * the logo image's parent as the touch target. touch sends single events at y 100 and a chosen x
 * straight to that view. Tests then read the dialog window's x, the logo's drawable resource and
 * its translation. tearDown destroys the manager so the next test starts without a logo.
 */
package com.quatatec.enter.customfloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.ativity.XNMenuActivity;
import com.quatatec.enter.bean.LoginInfo;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.http.Net;
import com.quatatec.enter.http.ServerCall;
import com.quatatec.enter.http.SimpleServerCallBack;
import com.quatatec.enter.http.request.LoginRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/** The floating logo: it sticks to the nearer edge, shrinks there, and opens the user centre. */
@RunWith(RobolectricTestRunner.class)
public class FloatLogoTest {
    private Activity host;
    private Dialog dialog;
    private View logo;

    private void show() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        FloatViewManager.getInstance().showFloatView(host);
        dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The image's parent is the view that takes the touches and whose width sets where the
        // window snaps.
        logo = (View) dialog.findViewById(ResourceUtil.getId(host, "logo")).getParent();
    }

    @After
    public void tearDown() {
        FloatViewManager.getInstance().destroy();
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 100, 0);
        logo.dispatchTouchEvent(event);
        event.recycle();
    }

    private int drawableOfLogo() {
        ImageView image = dialog.findViewById(ResourceUtil.getId(host, "logo"));
        // getCreatedFromResId gives the resource the drawable was loaded from, which compares
        // directly with ResourceUtil.getDrawableId.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private boolean startedUserCentre() {
        // Reads started intents until it finds the user centre or runs out; intents after a match
        // stay queued.
        for (Intent i; (i = shadowOf(host).getNextStartedActivity()) != null; ) {
            if (XNMenuActivity.class.getName().equals(i.getComponent().getClassName())) return true;
        }
        return false;
    }

    @Test
    public void showsAfterALoginWhenTheHostAsksForIt() throws Exception {
        // Only this test needs the network, so it starts StubServer itself.
        StubServer.start(0);
        SPUtils.clearUserInfo();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        XNConstant.showFlowIcon = true;
        try {
            // A new device id makes the server see a fresh visitor, and Net.await waits until
            // preferences hold the user.
            ServerCall.getVisitorLogin(host, new LoginRequest("2", "", "dev-" + System.nanoTime(), "", ""), false,
                    new SimpleServerCallBack<LoginInfo>() {});
            Net.await(SPUtils::isUserLogin);
        } finally {
            // Reset in finally so other tests never see the flag, even if the login times out.
            XNConstant.showFlowIcon = false;
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyFloatDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void draggedPastTheMiddleItSticksRightAndShrinksThere() {
        show();
        // Example: on a screen 1000 px wide, a release at x 600 is past the middle at 500, so the
        // window's x becomes 1000 minus the logo's width.
        int screen = host.getResources().getDisplayMetrics().widthPixels;
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, screen * 0.6f);
        touch(MotionEvent.ACTION_UP, screen * 0.6f);
        shadowOf(Looper.getMainLooper()).idle();
        // The idle before this lets the snap run before the window's x is read.
        assertEquals(screen - logo.getWidth(), dialog.getWindow().getAttributes().x);

        // After SHRINK_DELAY_MS the logo takes the right-hand drawable and slides a quarter of its
        // width off the edge, so a 160 px logo moves 40 px.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseFloatDailog.SHRINK_DELAY_MS));
        assertEquals(ResourceUtil.getDrawableId(host, "pj_image_float_right"), drawableOfLogo());
        assertEquals(logo.getWidth() / 4, (int) logo.getTranslationX());
    }

    @Test
    public void draggedShortOfTheMiddleItGoesBackLeft() {
        show();
        int screen = host.getResources().getDisplayMetrics().widthPixels;
        touch(MotionEvent.ACTION_DOWN, 10);
        // Released at 0.3 of the width, short of the middle, the window is already back at x 0
        // without an idle, and it later takes the left-hand drawable.
        touch(MotionEvent.ACTION_MOVE, screen * 0.3f);
        touch(MotionEvent.ACTION_UP, screen * 0.3f);
        assertEquals(0, dialog.getWindow().getAttributes().x);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseFloatDailog.SHRINK_DELAY_MS));
        assertEquals(ResourceUtil.getDrawableId(host, "pj_image_float_left"), drawableOfLogo());
    }

    @Test
    public void aTapOpensTheUserCentreOnlyForALoggedInUser() {
        // With no user, a down and an up at the same spot count as a tap but open nothing.
        SPUtils.clearUserInfo();
        show();
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
        assertFalse(startedUserCentre());

        // Writing just a user id into preferences is enough for the same tap to start
        // XNMenuActivity.
        SPUtils.SPInstence().edit().putString(SPUtils.USER_ID, "7").commit();
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
        assertTrue(startedUserCentre());
    }
}
