/*
 * The constructor builds one FrameLayout as the content view and fills it with views the subclass
 * supplies; the floating window is then moved by changing its layout x and y. A single main-thread
 * Handler runs the shrink task: show, stickToEdge and closeMenu schedule it, while touching the
 * logo, opening a menu and dismiss cancel it. The layout holds either the logo or the open menu,
 * and mOpenMenu records which. mOnLeft is set when the logo sticks to an edge and then chooses
 * which shrink hook runs and which menu opens. dismiss ends with onDestoryed, the subclass's last
 * hook.
 */
package com.quatatec.enter.customfloat;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quatatec.enter.Utils.SPUtils;

/**
 * A floating logo in a small window over the activity. The logo can be dragged; on release it
 * sticks to the nearer side edge and shrinks there after a while. A tap opens the menu of that side
 * (getLeftView / getRightView); touching the menu's logo closes it again.
 */
public abstract class BaseFloatDailog extends Dialog {

    /** Time the logo stays full size at an edge before it shrinks. */
    static final long SHRINK_DELAY_MS = 3000;

    /**
     * Holds one child at a time: the logo, or the menu while it is open.
     */
    private final FrameLayout mRoot;
    private final View mLogoView;
    private final View mLeftView;
    private final View mRightView;
    /**
     * Null while the logo is shown; closeMenu uses this to ignore a second close.
     */
    private View mOpenMenu;
    /**
     * Starts true to match the starting position, x 0 at the left edge.
     */
    private boolean mOnLeft = true;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mShrink = new Runnable() {
        @Override
        public void run() {
            if (mOnLeft) {
                shrinkLeftLogoView(mLogoView);
            } else {
                shrinkRightLogoView(mLogoView);
            }
        }
    };

    public BaseFloatDailog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mRoot = new FrameLayout(getContext());
        mLogoView = getLogoView(inflater);
        mLogoView.setOnTouchListener(new LogoTouch());
        // Every menu gets this listener. It consumes all events and closes the menu only on
        // ACTION_UP.
        View.OnTouchListener closeMenu = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    closeMenu();
                }
                return true;
            }
        };
        // These abstract getters run inside this constructor, before a subclass's own field
        // initialisers have run.
        mLeftView = getLeftView(inflater, closeMenu);
        mRightView = getRightView(inflater, closeMenu);
        mRoot.addView(mLogoView);
        setContentView(mRoot);

        // The window neither dims nor takes keys and outside touches, so the game goes on below.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With TOP|LEFT gravity, lp.x and lp.y are pixel offsets from the screen's top-left
        // corner, which is what moveTo and the drag code assume. The start is a third of the way
        // down: on a 1920-pixel-high screen, y is 640.
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = screen().heightPixels / 3;
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();
        // Starts the shrink countdown for the logo at its starting edge.
        scheduleShrink();
    }

    @Override
    public void dismiss() {
        // Cancels the pending shrink so it cannot run on a dismissed window.
        mHandler.removeCallbacks(mShrink);
        super.dismiss();
        onDestoryed();
    }

    private DisplayMetrics screen() {
        return getContext().getResources().getDisplayMetrics();
    }

    private void moveTo(int x, int y) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = x;
        lp.y = y;
        getWindow().setAttributes(lp);
    }

    /** Puts the logo at the edge nearer to its centre and shrinks it there later. */
    private void stickToEdge() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int width = mLogoView.getWidth();
        int screenWidth = screen().widthPixels;
        // Example: screen width 1080, logo width 120, x 500. The centre is at 560, which is not
        // below 540, so the logo goes right to x 960.
        mOnLeft = lp.x + width / 2 < screenWidth / 2;
        moveTo(mOnLeft ? 0 : screenWidth - width, lp.y);
        scheduleShrink();
    }

    private void scheduleShrink() {
        // Removing first keeps at most one shrink pending; each call restarts the 3-second wait.
        mHandler.removeCallbacks(mShrink);
        mHandler.postDelayed(mShrink, SHRINK_DELAY_MS);
    }

    private void openMenu() {
        // A shrink must not fire while the logo is swapped out for the menu.
        mHandler.removeCallbacks(mShrink);
        mOpenMenu = mOnLeft ? mLeftView : mRightView;
        mRoot.removeAllViews();
        mRoot.addView(mOpenMenu);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // On the right side the menu is measured and moved so that its right edge meets the
        // screen's edge; on the left side it stays at x 0.
        if (!mOnLeft) {
            mOpenMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            moveTo(screen().widthPixels - mOpenMenu.getMeasuredWidth(), lp.y);
        }
        if (mOnLeft) {
            leftViewOpened(mOpenMenu);
        } else {
            rightViewOpened(mOpenMenu);
        }
    }

    private void closeMenu() {
        if (mOpenMenu == null) {
            return;
        }
        View menu = mOpenMenu;
        // Cleared before the hook runs, so a close triggered from the hook returns at once.
        mOpenMenu = null;
        mRoot.removeAllViews();
        mRoot.addView(mLogoView);
        leftOrRightViewClosed(menu);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Measures the logo it just re-added, so that on the right side it lines up flush with the
        // screen's edge.
        mLogoView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        moveTo(mOnLeft ? 0 : screen().widthPixels - mLogoView.getMeasuredWidth(), lp.y);
        scheduleShrink();
    }

    private class LogoTouch implements View.OnTouchListener {
        /**
         * Raw screen coordinates at ACTION_DOWN and the window position at that moment; each move
         * is applied relative to these.
         */
        private float downX, downY;
        private int startX, startY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Holding the logo stops any pending shrink and restores its full size before
                    // a drag or tap.
                    mHandler.removeCallbacks(mShrink);
                    resetLogoViewSize(getContext().getResources().getConfiguration().orientation, mLogoView);
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = lp.x;
                    startY = lp.y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Until the finger has moved past the touch slop, the gesture still counts as
                    // a tap. Once dragging starts, it stays a drag until the finger lifts.
                    if (!dragging && (Math.abs(dx) > slop || Math.abs(dy) > slop)) {
                        dragging = true;
                    }
                    if (dragging) {
                        // Clamps the window onscreen. The maximum is 0 when the view is as wide or
                        // as tall as the screen.
                        int maxX = Math.max(0, screen().widthPixels - v.getWidth());
                        int maxY = Math.max(0, screen().heightPixels - v.getHeight());
                        // Example: startX 0, dx 300, maxX 960 gives x 300, so the progress is
                        // 300/960, about 0.31.
                        int x = Math.min(maxX, Math.max(0, startX + (int) dx));
                        int y = Math.min(maxY, Math.max(0, startY + (int) dy));
                        moveTo(x, y);
                        boolean left = x + v.getWidth() / 2 < screen().widthPixels / 2;
                        // A maxX of 0 reports progress 0 instead of dividing by zero.
                        dragingLogoViewOffset(mLogoView, left, !left, maxX == 0 ? 0 : x / (float) maxX);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        stickToEdge();
                    } else {
                        itemViewClick(v.getId());
                        // A logged-out user is sent to login by itemViewClick instead.
                        if (SPUtils.isUserLogin()) {
                            openMenu();
                        }
                    }
                    break;
                // A cancelled gesture also sticks to an edge, which restarts the shrink that
                // ACTION_DOWN cancelled.
                case MotionEvent.ACTION_CANCEL:
                    stickToEdge();
                    break;
            }
            // Consuming ACTION_DOWN is what lets the logo receive the MOVE and UP events that
            // follow.
            return true;
        }
    }

    protected abstract View getLeftView(LayoutInflater inflater, View.OnTouchListener onTouchListener);

    protected abstract View getRightView(LayoutInflater inflater, View.OnTouchListener onTouchListener);

    protected abstract View getLogoView(LayoutInflater inflater);

    /** Brings the logo back to full size, before it is dragged or tapped. */
    protected abstract void resetLogoViewSize(int orientation, View logoView);

    public abstract void shrinkLeftLogoView(View logoView);

    public abstract void shrinkRightLogoView(View logoView);

    public abstract void leftViewOpened(View menuView);

    public abstract void rightViewOpened(View menuView);

    public abstract void leftOrRightViewClosed(View menuView);

    protected abstract void onDestoryed();

    /** A tap on the logo, before its menu opens (it opens only for a logged-in user). */
    protected abstract void itemViewClick(int id);

    /** progress runs from 0 at the left edge to 1 at the right edge. */
    protected abstract void dragingLogoViewOffset(View logoView, boolean leftShow, boolean rightShow, float progress);
}
