/*
 * Shows short toasts through static helpers and works around a problem on API 25 (Android 7.1) by
 * wrapping the toast's internal handler so exceptions during message dispatch are swallowed. init
 * builds a custom-layout toast kept in sToast, which only cancel touches; toast() builds a fresh
 * system toast from ContextUtils' context on each call.
 */
package com.quatatec.enter.viewmodel.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quatatec.enter.Utils.ContextUtils;

import java.lang.reflect.Field;

public class Toaster {

    private static Toast sToast;
    private static int sMessageTextId;

    public static void init(Context context, int layoutResId, int messageTextViewId) {
        sToast = new Toast(context);
        sToast.setView(LinearLayout.inflate(context, layoutResId, null));
        sToast.setDuration(Toast.LENGTH_SHORT);
        sMessageTextId = messageTextViewId;
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
        }
    }

    public static void toast(String string) {
        try {
            // Any failure to build or show the toast is dropped silently.
            makeToast(string).show();
        } catch (Exception e) {

        }
    }

    /**
     * 增加针对7.1系统上的特殊处理，避免出现错误
     */
    private static Toast makeToast(String string) {
        Toast toast = Toast.makeText(ContextUtils.getContext(), string, Toast.LENGTH_SHORT);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                // Reflection reaches the private mTN object and its mHandler; if a field is
                // missing on a device, the catch below leaves the toast unwrapped and it is still
                // returned.
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                Object obj = tnField.get(toast);

                Field handlerField = tnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
                Handler handler = (Handler) handlerField.get(obj);
                handlerField.set(obj, new SafeHandler(handler));
            } catch (Exception e) {
                // 忽略异常
            }
        }
        return toast;
    }

    /**
     * Only dispatchMessage is guarded; handleMessage forwards directly, so exceptions are caught
     * only when the looper dispatches through this wrapper.
     */
    private static class SafeHandler extends Handler {
        private Handler impl;

        SafeHandler(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                impl.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }
    }
}
