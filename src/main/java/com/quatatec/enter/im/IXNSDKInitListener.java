package com.quatatec.enter.im;

/** Result of XNSDK.init. */
public interface IXNSDKInitListener {
    void onInitSuccess();

    void onInitFail();
}
