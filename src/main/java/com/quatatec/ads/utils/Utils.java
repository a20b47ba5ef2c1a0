package com.quatatec.ads.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

public class Utils {
    /**
     * Loads an image into Glide's cache ahead of showing it; size 0 keeps its own size, else it
     * is loaded as a square of that many pixels.
     */
    public static void preLoadImage(Context context, String url, int size) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (size > 0) {
            Glide.with(context).load(url).preload(size, size);
        } else {
            Glide.with(context).load(url).preload();
        }
    }
}
