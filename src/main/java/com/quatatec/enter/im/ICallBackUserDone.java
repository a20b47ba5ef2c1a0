package com.quatatec.enter.im;

/** Tells the host the real-name form was completed. */
public interface ICallBackUserDone {
    void userAuthDone();
}
