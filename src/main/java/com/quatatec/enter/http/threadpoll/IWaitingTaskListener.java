package com.quatatec.enter.http.threadpoll;

/**
 * 加入等待队列中的任务线程监听
 */
public interface IWaitingTaskListener {
    /**
     * 当该任务通过线程池又重新执行时，会回调这方法
     * 
     * @param taskThread
     *            该线程的标识对象
     */
    void onWaitingTaskStartedByThreadPool(TaskThread taskThread);
}
