/*
 * Keeps one shared progress dialog in a static field, so any caller can show, update, query or
 * dismiss it without holding a reference. Showing reuses the stored dialog while the context is
 * unchanged and builds a new one for a different context. Both message setters act only on a
 * dialog that is currently showing and ignore empty text.
 */
package com.quatatec.enter.loading;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Helper class to create a progress dialog
 */
public class DialogMaker {
    /**
     * Shared by every method; null means no dialog has been created yet, or the last one was
     * dismissed while showing.
     */
    private static EasyProgressDialog progressDialog = null;

    public static EasyProgressDialog showProgressDialog(Context context, String message) {
        return showProgressDialog(context, message, true, null);
    }

    public static EasyProgressDialog showProgressDialog(Context context, String message, boolean cancelable) {
        return showProgressDialog(context, message, cancelable, null);
    }

    @Deprecated
    public static EasyProgressDialog showProgressDialog(Context context,
                                                        String message, boolean cancelable,
                                                        DialogInterface.OnCancelListener cancelListener) {


        // Any exception from building, configuring or showing is swallowed, so the returned dialog
        // may be null or not on screen.
        try {
            if (progressDialog == null) {
                progressDialog = new EasyProgressDialog(context, message);
            } else if (progressDialog != null && progressDialog.getContext() != context) {
                // old one is with old context
                dismissProgressDialog();
                progressDialog = new EasyProgressDialog(context, message);
            }

            // The cancelable flag and listener are set again on every call, so a null listener
            // replaces one set earlier.
            progressDialog.setCancelable(cancelable);
            progressDialog.setOnCancelListener(cancelListener);

            progressDialog.show();
        } catch (Exception e) {
        }
        return progressDialog;
    }


    public static void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        }

        if (progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                // The reference is cleared only when the dialog was showing; a hidden dialog stays
                // stored and is reused by the next show with the same context.
                progressDialog = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * set loading msg
     * @param message
     */
    public static void setMessage(String message) {
        if (progressDialog == null) {
            return;
        }

        if (progressDialog.isShowing() && !TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        }
    }

    /**
     * 修改提示语
     * @param message
     */
    public static void updateLoadingMessage(String message) {
        if (progressDialog == null) {
            return;
        }

        if (progressDialog.isShowing() && !TextUtils.isEmpty(message)) {
            progressDialog.updateLoadingMessage(message);
        }
    }

    public static boolean isShowing(){
        return progressDialog!=null && progressDialog.isShowing();
    }
}
