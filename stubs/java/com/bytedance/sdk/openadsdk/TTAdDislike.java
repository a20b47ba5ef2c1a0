/*
 * Stand-in for the CSJ (bytedance) ad SDK public type TTAdDislike, which can't be had here: only the members
 * the project calls; ads load asynchronously from their code id and show plain placeholders.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
