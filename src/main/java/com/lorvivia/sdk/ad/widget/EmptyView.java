package com.lorvivia.sdk.ad.widget;

import android.content.Context;
import android.view.View;

/**
 * 不可见的零尺寸View，放进广告容器，用它挂上/脱离窗口的时机管理广告的生命周期
 */
public class EmptyView extends View {

    public interface OnWindowListener {
        void onAttached();

        void onDetached();
    }

    private OnWindowListener mListener;

    public EmptyView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setOnWindowListener(OnWindowListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListener != null) mListener.onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mListener != null) mListener.onDetached();
    }
}
