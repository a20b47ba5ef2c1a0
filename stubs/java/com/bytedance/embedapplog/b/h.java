// Stand-in for the AppLog SDK's configuration (outside code): the send interval.
package com.bytedance.embedapplog.b;

public class h {
    private final long interval;

    public h(long interval) {
        this.interval = interval;
    }

    /** The configured send interval in ms, as given (the send task clamps it). */
    public long B() {
        return interval;
    }
}
