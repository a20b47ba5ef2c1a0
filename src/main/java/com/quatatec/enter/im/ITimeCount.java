package com.quatatec.enter.im;

/** A countdown: each whole second left, then the end. */
public interface ITimeCount {
    void timeCount(int time);

    void timeOver();
}
