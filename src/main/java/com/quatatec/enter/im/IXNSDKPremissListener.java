package com.quatatec.enter.im;

/** Result of a permission request. */
public interface IXNSDKPremissListener {
    void onPremissOK();

    void onPremissFail();
}
