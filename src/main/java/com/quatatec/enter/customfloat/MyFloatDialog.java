/*
 * Fills in the hooks of BaseFloatDailog for a draggable floating logo. It inflates the left menu,
 * right menu and logo layouts by resource name through ResourceUtil. When the logo is shrunk
 * against a side, it swaps in a side-specific image and shifts the logo by a quarter of its width.
 * Resetting undoes those changes. Opening either side menu starts XNMenuActivity. An item click
 * sends a user who is not logged in to the SDK login.
 */
package com.quatatec.enter.customfloat;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.ativity.XNMenuActivity;

/**
 * 显示在APP中的悬浮菜单布局
 */

public class MyFloatDialog extends BaseFloatDailog {
    public static final int ACCOUNT_ITEM = 1;
    public static final int CHARGE_ITEM = 2;
    public static final int KEFU_ITEM = 3;

    public MyFloatDialog(Activity activity) {
        super(activity);

    }

    @Override
    protected View getLeftView(LayoutInflater inflater, View.OnTouchListener onTouchListener) {
        // Layouts are resolved by name at runtime. A null parent means the root's layout params
        // are not applied here.
        View leftMenu = inflater.inflate(ResourceUtil.getLayoutId(getContext(),"layout_menu_left"), null);
        ImageView logoView = ResourceUtil.getViewById(getContext(),leftMenu, "logo");
        // Touches on the menu's logo image go to the listener passed in by the base class, so it
        // can handle dragging or closing.
        logoView.setOnTouchListener(onTouchListener);
        return leftMenu;
    }


    @Override
    protected View getRightView(LayoutInflater inflater, View.OnTouchListener onTouchListener) {
        View rightMenu = inflater.inflate(ResourceUtil.getLayoutId(getContext(),"layout_menu_right"), null);
        ImageView logoView = ResourceUtil.getViewById(getContext(),rightMenu, "logo");
        logoView.setOnTouchListener(onTouchListener);
        return rightMenu;
    }

    @Override
    protected View getLogoView(LayoutInflater inflater) {
        return inflater.inflate(ResourceUtil.getLayoutId(getContext(),"layout_menu_logo"), null);
    }

    @Override
    protected void resetLogoViewSize(int orientation, View logoView) {
        // Undoes every transform the shrink methods or animations may have applied, so the logo
        // returns to full size, opacity and position before the normal flow_img image is set.
        logoView.clearAnimation();
        logoView.setTranslationX(0);
        logoView.setAlpha(1.0f);
        logoView.setScaleX(1.0f);
        logoView.setScaleY(1.0f);
        logoView.setRotation(0);
        ImageView iv_logo= ResourceUtil.getViewById(getContext(),logoView,"logo");
        iv_logo.setImageResource(ResourceUtil.getDrawableId(getContext(),"flow_img"));
    }

    @Override
    public void shrinkLeftLogoView(View logoView) {
        ImageView iv_logo= ResourceUtil.getViewById(getContext(),logoView,"logo");
        iv_logo.setImageResource(ResourceUtil.getDrawableId(getContext(),"pj_image_float_left"));
        // Integer math truncates toward zero: for a width of 120 the shift is -30, and for a width
        // of 10 it is -2.
        logoView.setTranslationX(-logoView.getWidth() * 1 / 4);
        logoView.setAlpha(1.0f);
    }

    @Override
    public void shrinkRightLogoView(View logoView) {
        ImageView iv_logo= ResourceUtil.getViewById(getContext(),logoView,"logo");
        iv_logo.setImageResource(ResourceUtil.getDrawableId(getContext(),"pj_image_float_right"));
        logoView.setTranslationX(logoView.getWidth() * 1 / 4);
        logoView.setAlpha(1.0f);
    }

    @Override
    public void leftViewOpened(View menuView) {
        // Both sides open the same menu activity from the dialog's context, and menuView is not
        // used.
        getContext().startActivity(new Intent(getContext(), XNMenuActivity.class));
    }

    @Override
    public void rightViewOpened(View menuView) {
        getContext().startActivity(new Intent(getContext(), XNMenuActivity.class));
    }

    @Override
    public void leftOrRightViewClosed(View menuView) {

    }

    @Override
    protected void onDestoryed() {

    }


    @Override
    protected void itemViewClick(int id) {
        // Only the not-logged-in case does anything: it asks for login and returns. A logged-in
        // click ignores the id.
        if (!SPUtils.isUserLogin()){//未登录
            XNSDK.getInstance().login(false);//调登录
            return;
        }
    }

    @Override
    protected void dragingLogoViewOffset(View logoView, boolean leftShow, boolean rightShow, float progress) {

    }

}
