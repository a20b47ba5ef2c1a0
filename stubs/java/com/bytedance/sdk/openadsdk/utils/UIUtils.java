// Stand-in for the CSJ ad SDK's view helpers (outside code).
package com.bytedance.sdk.openadsdk.utils;

import android.content.Context;
import android.view.View;

public class UIUtils {
    public static int[] getLocationOnScreen(View view) {
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static float dip2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int[] getViewSize(View view) {
        return view == null ? null : new int[]{view.getWidth(), view.getHeight()};
    }

    /** Sets a view's visibility; a missing view is skipped. */
    public static void a(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
