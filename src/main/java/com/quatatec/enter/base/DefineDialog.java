package com.quatatec.enter.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The SDK's plain dialog: no title, transparent window, its layout set by the caller. The size and
 * place set through the setters are put on the window by initOnCreate.
 */
public class DefineDialog extends Dialog {

    protected Context context;
    private int gravity = Gravity.CENTER;
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;

    public DefineDialog(Context context) {
        this(context, 0);
    }

    public DefineDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** 1 top, 2 centre, 3 bottom. */
    public void setGravityLayout(int where) {
        gravity = where == 1 ? Gravity.TOP : where == 3 ? Gravity.BOTTOM : Gravity.CENTER;
    }

    /** Width as a share of the screen's width. */
    public void setWidthDialog(double ratio) {
        width = (int) (metrics().widthPixels * ratio);
    }

    /** Height as a share of the screen's height. */
    public void setHeightDialog(double ratio) {
        height = (int) (metrics().heightPixels * ratio);
    }

    /** Width in dp; MATCH_PARENT and WRAP_CONTENT pass as they are. */
    public void setWidthDialogdp(float dp) {
        width = dpToPx(dp);
    }

    /** Height in dp; MATCH_PARENT and WRAP_CONTENT pass as they are. */
    public void setHeightDialogdp(float dp) {
        height = dpToPx(dp);
    }

    /** Puts the place and size on the window; call after setContentView. */
    public void initOnCreate() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        window.setAttributes(params);
    }

    /** The view with the id of that name in the app's resources. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(String idName) {
        return (T) findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    private int dpToPx(float dp) {
        return dp < 0 ? (int) dp : (int) (dp * metrics().density + 0.5f);
    }
}
