// Stand-in for the AppLog SDK's periodic task base (outside code): the engine a.e runs d() when
// b() is due and, after a failure, again after the waits in c().
package com.bytedance.embedapplog.a;

import android.content.Context;

abstract class c {
    final Context context;
    int retries;

    c(Context context) {
        this.context = context;
    }

    /** The task's name. */
    abstract String e();

    /** Whether the task needs the network; such a task waits while the device is offline. */
    abstract boolean a();

    /** When the task is next due (ms since the epoch). */
    abstract long b();

    /** Waits (ms) before running again after a failure. */
    abstract long[] c();

    /** Runs the task once; true when it did its work. */
    public abstract boolean d();
}
