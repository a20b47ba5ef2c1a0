// Stand-in for the AppLog SDK's picker (outside code): told when the app comes to the foreground
// (true) or goes to the background (false).
package com.bytedance.embedapplog;

public interface IPicker {
    void show(boolean foreground);
}
