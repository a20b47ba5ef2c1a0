package com.quatatec.enter.http.threadpoll;

/**
 * The thread a task runs on; the task callbacks of this package (ITaskRunnable,
 * INotificationListener, IWaitingTaskListener) name it.
 */
public class TaskThread extends Thread {
}
