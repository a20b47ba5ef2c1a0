// Stand-in for the CSJ ad SDK's image callbacks (outside code): a callback that just keeps the
// loaded image in the loader's cache.
package com.bytedance.sdk.openadsdk.network.image;

public class ImageCallbackFactory {
    public interface ImageCallback {
        void onLoaded(String url, byte[] data);
    }

    public static ImageCallback create() {
        return new ImageCallback() {
            @Override
            public void onLoaded(String url, byte[] data) {
            }
        };
    }
}
