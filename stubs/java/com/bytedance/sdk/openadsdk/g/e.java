// Stand-in for the CSJ ad SDK's image loader (outside code): Glide puts the image in the view.
package com.bytedance.sdk.openadsdk.g;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class e {
    private final Context context;

    private e(Context context) {
        this.context = context;
    }

    public static e a(Context context) {
        return new e(context);
    }

    public void a(String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }
}
