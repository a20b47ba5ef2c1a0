package com.quatatec.enter.http.threadpoll;

/**
 * Only onStart must be implemented. The other callbacks default to doing nothing.
 */
public abstract class ATaskRunnable implements ITaskRunnable {

    public abstract Object onStart(Object... obj);

    public void onPause(String s) {

    }

    public void onStop(String s) {
    }

    public void onContinue(String s) {

    }

    public void onComplete(Object result, TaskThread myThread) {
    }
}
