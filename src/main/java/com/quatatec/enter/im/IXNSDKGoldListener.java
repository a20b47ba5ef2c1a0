package com.quatatec.enter.im;

/** Result of a gold increase: the base gold and the multiplier. */
public interface IXNSDKGoldListener {
    void onSuccess(int gold, float doubleValue);

    void onFailed(String code, String msg);
}
