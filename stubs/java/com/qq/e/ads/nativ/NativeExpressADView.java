/* Stand-in for the YLH ad SDK (com.qq.e), which can't be had here: only the members the project calls. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unionstub.AdPlaceholder;

/** One template ad: render draws the placeholder; exposure is reported once it is on a window. */
public class NativeExpressADView extends FrameLayout {
    private final String text;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;

    NativeExpressADView(Context context, ADSize size, String text, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.text = text;
        this.listener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height == ADSize.AUTO_HEIGHT
                ? ViewGroup.LayoutParams.WRAP_CONTENT : size.height));
    }

    public void render() {
        AdPlaceholder.later(() -> {
            removeAllViews();
            addView(AdPlaceholder.card(getContext(), text, () -> listener.onADClicked(this), this::close));
            listener.onRenderSuccess(this);
            if (isAttachedToWindow()) {
                expose();
            }
        });
    }

    private void expose() {
        if (exposed) return;
        exposed = true;
        listener.onADExposure(this);
    }

    private void close() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        listener.onADClosed(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0) {
            expose();
        }
    }
}
