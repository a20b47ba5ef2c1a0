package com.quatatec.enter.im;

/** Offline timestamps: the current and the previous one. */
public interface IXNSDKOfflineTimeListener {
    void onSuccess(long curTimestamp, long preTimestamp);

    void onFailed(String code, String msg);
}
