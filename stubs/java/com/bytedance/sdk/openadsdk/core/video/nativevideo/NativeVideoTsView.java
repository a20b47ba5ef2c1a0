// Stand-in for the CSJ ad SDK's video view (outside code): a plain dark box with the ad's title,
// driven by the controller f.
package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

public class NativeVideoTsView extends FrameLayout {
    private final f controller = new f(15000);
    private boolean quiet;

    public NativeVideoTsView(Context context, MaterialMeta meta, boolean detailPage) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setText(meta == null ? "" : meta.x());
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public c getNativeVideoController() {
        return controller;
    }

    public void setIsQuiet(boolean quiet) {
        this.quiet = quiet;
        controller.c(quiet);
    }

    /** Plays from a position; false when the video has already played to its end. */
    public boolean a(long position, boolean firstShow, boolean complete) {
        if (complete) {
            return false;
        }
        controller.start(position);
        return true;
    }

    /** Shows the finished video's cover. */
    public void b(boolean complete) {
        if (complete) {
            controller.l();
        }
    }
}
