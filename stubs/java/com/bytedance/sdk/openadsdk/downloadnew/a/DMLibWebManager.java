// Stand-in for the CSJ ad SDK's download manager for a plain url (outside code).
package com.bytedance.sdk.openadsdk.downloadnew.a;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.downloadnew.core.DownloadManager;

public class DMLibWebManager implements DownloadManager {
    protected final Context context;
    protected final String url;
    protected final String name;

    public DMLibWebManager(Context context, String url, String name) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.name = name;
    }

    @Override
    public void a(Activity activity) {
    }

    @Override
    public void b() {
        if (url != null) {
            LibHolder.getDownloader().setPaused(url, false);
        }
    }

    @Override
    public void c() {
        if (url != null) {
            LibHolder.getDownloader().setPaused(url, true);
        }
    }

    @Override
    public void d() {
    }

    @Override
    public void f() {
        if (url != null) {
            LibHolder.getDownloader().start(context, url, name);
        }
    }
}
