/*
 * Callbacks for a TaskThread: onStart returns an Object, onComplete receives a result, and pause,
 * continue and stop each take a task tag.
 */
package com.quatatec.enter.http.threadpoll;

/**
 * 任务线程的回调接口
 */
public interface ITaskRunnable {

    Object onStart(Object... param);

    void onComplete(Object result, TaskThread taskThread);

    void onPause(String taskTag);

    void onContinue(String taskTag);

    void onStop(String taskTag);

}
