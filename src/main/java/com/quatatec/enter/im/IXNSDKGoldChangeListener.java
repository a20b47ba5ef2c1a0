package com.quatatec.enter.im;

/** Tells the host its gold may have changed (a red bag closed, a withdrawal). */
public interface IXNSDKGoldChangeListener {
    void onGoldChange();
}
