/*
 * Checks that ExpressClickListener.buildClickEvent turns dp touch coordinates into screen pixels
 * at an xxhdpi density of 3. A 300 x 150 px view is placed 100 px from the left so its screen
 * position is known. A DynamicClickInfo then supplies the size and times that the click event must
 * carry.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.model.DynamicClickInfo;
import com.bytedance.sdk.openadsdk.core.model.ClickEventModel;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xxhdpi")
public class ExpressClickTest {

    @Test
    public void dpCoordinatesBecomeScreenPixels() {
        // Builds a real Activity and lays out the view with 100 px left and 50 px top margins
        // inside a plain FrameLayout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View ad = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 150);
        params.leftMargin = 100;
        params.topMargin = 50;
        root.addView(ad, params);
        activity.setContentView(root);
        // The layout pass must run before getLocationOnScreen, or the location would not reflect
        // the margins.
        shadowOf(Looper.getMainLooper()).idle();
        int[] location = new int[2];
        ad.getLocationOnScreen(location);
        // Confirms the view's x on screen before the expected values below add it. Only x is
        // pinned, so the y checks add location[1] as measured.
        assertEquals(100, location[0]);

        ExpressClickListener click = new ExpressClickListener(activity, new MaterialMeta(), "embeded_ad", 1);
        DynamicClickInfo info = new DynamicClickInfo();
        info.x = 20;
        info.y = 10;
        info.width = 100;
        info.height = 50;
        info.downTime = 7;
        info.upTime = 9;
        click.setClickInfo(info);
        // Passes touch-down at (20, 10) dp and touch-up at (21, 12) dp. For example, downX becomes
        // 20 × 3 + 100 = 160.
        ClickEventModel event = click.buildClickEvent(20, 10, 21, 12, 1, 2, ad, null);

        // scale 3: px = dp * 3 + the view's place on screen; sizes are only scaled
        assertEquals(60 + location[0], event.downX);
        assertEquals(30 + location[1], event.downY);
        assertEquals(63 + location[0], event.upX);
        assertEquals(36 + location[1], event.upY);
        assertArrayEquals(new int[]{60 + location[0], 30 + location[1]}, event.clickLocation);
        // The click info's 100 × 50 dp become 300 × 150 px, which also equals the view's laid-out
        // size.
        assertArrayEquals(new int[]{300, 150}, event.clickSize);
        // The times are copied from the click info without scaling.
        assertEquals(7, event.downTime);
        assertEquals(9, event.upTime);
        assertEquals(1, event.clickSource);
    }
}
