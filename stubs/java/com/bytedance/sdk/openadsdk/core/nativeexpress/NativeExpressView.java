// Stand-in for the CSJ ad SDK's express ad view (outside code): a plain box with the ad's title,
// its button and a close mark; it renders and reports clicks (position in dp) through its
// RenderListener: 1 for the ad, 2 for its button.
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.DynamicClickInfo;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;
import com.bytedance.sdk.openadsdk.core.model.RenderInfo;

public class NativeExpressView extends FrameLayout {
    private final AdSlot adSlot;
    private final RenderListener renderListener;
    private final Button creative;
    final TextView close;
    private float downX, downY;
    private long downTime;
    private Runnable onShow;
    private boolean shown;

    public NativeExpressView(Context context, MaterialMeta meta, AdSlot adSlot, RenderListener renderListener) {
        super(context);
        this.adSlot = adSlot;
        this.renderListener = renderListener;
        setBackgroundColor(Color.LTGRAY);
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setText(meta.x());
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        creative = new Button(context);
        creative.setText(meta.I());
        addView(creative, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        creative.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touch(2, event, v.getLeft(), v.getTop());
            }
        });
        close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.BLACK);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    void setOnShow(Runnable onShow) {
        this.onShow = onShow;
    }

    /** Renders at the slot's accepted size (dp), or 320 x 100. */
    public void render() {
        // This stub never loads the ad's template and always reports success on the main thread;
        // the SDK's express view renders the template and can report a render failure instead.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                float width = adSlot != null && adSlot.getExpressViewAcceptedWidth() > 0 ? adSlot.getExpressViewAcceptedWidth() : 320;
                float height = adSlot != null && adSlot.getExpressViewAcceptedHeight() > 0 ? adSlot.getExpressViewAcceptedHeight() : 100;
                renderListener.onRenderSuccess(new RenderInfo(width, height));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown && onShow != null) {
            shown = true;
            onShow.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touch(1, event, 0, 0);
    }

    private boolean touch(int viewType, MotionEvent event, int offsetX, int offsetY) {
        float density = getResources().getDisplayMetrics().density;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (event.getX() + offsetX) / density;
            downY = (event.getY() + offsetY) / density;
            downTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            DynamicClickInfo info = new DynamicClickInfo();
            info.x = downX;
            info.y = downY;
            info.width = getWidth() / density;
            info.height = getHeight() / density;
            info.downTime = downTime;
            info.upTime = System.currentTimeMillis();
            renderListener.onClicked(viewType, info);
        }
        return true;
    }
}
