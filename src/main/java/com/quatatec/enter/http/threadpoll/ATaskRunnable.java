/*
 * Base task that implements ITaskRunnable with empty pause, stop, continue and complete callbacks.
 * Subclasses must supply onStart and override the others only as needed.
 */
package com.quatatec.enter.http.threadpoll;

public abstract class ATaskRunnable implements ITaskRunnable {

    public abstract Object onStart(Object... obj);

    public void onPause(String taskTag) {

    }

    public void onStop(String taskTag) {
    }

    public void onContinue(String taskTag) {

    }

    public void onComplete(Object result, TaskThread taskThread) {
    }
}
