package com.quatatec.enter.im;

/** Result of a share. */
public interface IXNSDKShareListener {
    void onSuccess(String code);

    void onFailed(String code, String msg);
}
