/*
 * Keeps one floating menu dialog for the whole app through a single eagerly created instance.
 * showFloatView builds and shows a MyFloatDialog only when none exists. hideFloatView and destroy
 * both dismiss it and drop the reference, so the next show creates a fresh dialog for the given
 * activity.
 */
package com.quatatec.enter.customfloat;

import android.app.Activity;

/**
 * 悬浮控制类
 * <p>
 * 步骤：
 * 1. 在具体的Activity中，初始化MyFloatDialog  FloatViewManager.getInstance().showFloatView(this);
 * 2. Activity销毁和不可见的时候，更改悬浮  FloatViewManager.getInstance().hideFloatView();
 * 3. Activity 返回的时候，重新初始化悬浮  FloatViewManager.getInstance().showFloatView(this);
 */

public class FloatViewManager {

    private static final FloatViewManager sInstance = new FloatViewManager();
    public static FloatViewManager getInstance() {
        return sInstance;
    }

    private FloatViewManager() {

    }

    private BaseFloatDailog mBaseFloatDailog;
    private Activity activity;

    /**
     * 新增悬浮view
     *
     * @param activity
     */
    public void showFloatView(Activity activity) {
        if (activity == null || activity.isFinishing()){
            return;
        }
        this.activity=activity;
        // An existing dialog is kept as is, so showing again with a different activity does not
        // move the dialog; it stays built on the first activity.
        if (mBaseFloatDailog != null)
            return;
        mBaseFloatDailog = new MyFloatDialog(activity);
        mBaseFloatDailog.show();
    }

    public void hideFloatView() {
        destroy();
    }

    public void destroy() {
        if (mBaseFloatDailog != null) {
            mBaseFloatDailog.dismiss();
        }
        // Clearing the reference is what lets the next showFloatView pass the null check and
        // create a new dialog.
        mBaseFloatDailog = null;
    }

}
