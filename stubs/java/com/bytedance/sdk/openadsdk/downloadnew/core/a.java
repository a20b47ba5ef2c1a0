// Stand-in for the CSJ ad SDK's download controller (outside code), as the landing page names it;
// DownloadManager is the same under its plain name.
package com.bytedance.sdk.openadsdk.downloadnew.core;

import android.app.Activity;

public interface a {
    /** Binds the controller to the page it runs in. */
    void a(Activity activity);

    /** Resumes (page resumed). */
    void b();

    /** Pauses (page paused). */
    void c();

    /** Releases (page destroyed). */
    void d();

    /** Starts the download, or goes on with it. */
    void f();
}
