package com.quatatec.enter.im;

/** Gold earned today for an item and the daily maximum. */
public interface IXNSDKItemGoldListener {
    void onSuccess(int currentValue, int dailyMaxValue);

    void onFailed(String code, String msg);
}
