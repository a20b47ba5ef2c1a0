package com.quatatec.enter.im;

/** The gold the next step of an item will give. */
public interface IXNSDKItemNextGoldListener {
    void onSuccess(int randomResult);

    void onFailed(String code, String msg);
}
