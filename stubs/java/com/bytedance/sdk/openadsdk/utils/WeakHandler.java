// Stand-in for the CSJ ad SDK's handler (outside code): hands messages to a MessageHandler held
// weakly.
package com.bytedance.sdk.openadsdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    public interface MessageHandler {
        void handleMsg(Message message);
    }

    private final WeakReference<MessageHandler> target;

    public WeakHandler(Looper looper, MessageHandler handler) {
        super(looper);
        target = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandler handler = target.get();
        if (handler != null) {
            handler.handleMsg(msg);
        }
    }
}
