/*
 * execute runs doInBackground on a thread pool shared by all tasks and catches anything it throws.
 * It then posts onPostExecute to the main looper with either the result or the error text, never
 * both.
 */
package com.quatatec.enter.http.threadpoll;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work in the background, its result handed to onPostExecute on the main thread together with
 * the message of what went wrong (null when nothing did).
 */
public abstract class PlusAsyncTask {
    /**
     * A cached pool: it reuses idle threads and adds a new one whenever all threads are busy.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler sMainHandler;

    public abstract Object doInBackground(Object... params);

    public void onPostExecute(Object result, String errorMessage) {
    }

    public void execute(final Object... params) {
        final Handler handler = mainHandler();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                String error = null;
                try {
                    result = doInBackground(params);
                } catch (Throwable t) {
                    // String.valueOf turns a null message into "null", so any failure gives a
                    // non-null error and a null result.
                    error = String.valueOf(t.getMessage());
                }
                final Object taskResult = result;
                final String taskError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(taskResult, taskError);
                    }
                });
            }
        });
    }

    private static synchronized Handler mainHandler() {
        // Created lazily under the class lock, and created again if the stored handler is not on
        // the main looper.
        if (sMainHandler == null || sMainHandler.getLooper() != Looper.getMainLooper()) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
