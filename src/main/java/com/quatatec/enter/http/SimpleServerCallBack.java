/*
 * Implements every callback method as a single DialogUtil.loadAfter call. ServerCall's anonymous
 * subclasses call super first, so this runs before their own handling.
 */
package com.quatatec.enter.http;

import android.content.Context;

import com.quatatec.enter.Utils.DialogUtil;

public class SimpleServerCallBack<T> extends ServerCallBack<T> {

    @Override
    public void onSucceed(Context ctx, T response) {
        DialogUtil.loadAfter();
    }

    @Override
    public void onError(Context ctx, String code, String msg) {
        DialogUtil.loadAfter();
    }

    @Override
    public void onError(Context ctx, String code, String msg, String errorLogMsg) {
        DialogUtil.loadAfter();
    }

    @Override
    public void onFinished(Context ctx) {
        DialogUtil.loadAfter();
    }
}
