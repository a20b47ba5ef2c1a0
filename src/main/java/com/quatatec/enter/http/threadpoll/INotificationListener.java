package com.quatatec.enter.http.threadpoll;

/**
 * 线程执行完毕的回调接口
 */
public interface INotificationListener {
    /**
     * 当线程执行完毕的回调方法
     * 
     * @param taskThread
     *            执行完毕的线程
     * @param taskType
     *            根据自己业务需求，进行相应标识线程
     */
    void onFinishTask(TaskThread taskThread, int taskType);

}
