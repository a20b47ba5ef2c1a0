package com.quatatec.enter.http.threadpoll;

/**
 * A thread running one task: onStart with the parameters, then onComplete with the result; the
 * finish listener is told with the task type. Pause, continue and stop are passed to the task
 * under its tag.
 */
public class TaskThread extends Thread {
    private final ITaskRunnable taskRunnable;
    private final Object[] params;
    private final String taskTag;
    private final int taskType;
    private INotificationListener notificationListener;
    private IWaitingTaskListener waitingTaskListener;

    public TaskThread(String taskTag, int taskType, ITaskRunnable taskRunnable, Object... params) {
        this.taskTag = taskTag;
        this.taskType = taskType;
        this.taskRunnable = taskRunnable;
        this.params = params;
    }

    public void setNotificationListener(INotificationListener listener) {
        this.notificationListener = listener;
    }

    public void setWaitingTaskListener(IWaitingTaskListener listener) {
        this.waitingTaskListener = listener;
    }

    public String getTaskTag() {
        return taskTag;
    }

    public int getTaskType() {
        return taskType;
    }

    @Override
    public void run() {
        if (waitingTaskListener != null) {
            waitingTaskListener.onWaitingTaskStartedByThreadPool(this);
        }
        Object result = taskRunnable.onStart(params);
        taskRunnable.onComplete(result, this);
        if (notificationListener != null) {
            notificationListener.onFinishTask(this, taskType);
        }
    }

    public void pauseTask() {
        taskRunnable.onPause(taskTag);
    }

    public void continueTask() {
        taskRunnable.onContinue(taskTag);
    }

    public void stopTask() {
        taskRunnable.onStop(taskTag);
        interrupt();
    }
}
