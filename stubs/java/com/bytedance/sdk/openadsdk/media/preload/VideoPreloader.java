// Stand-in for the CSJ ad SDK's video preloader (outside code): notes which videos were asked
// for, by file hash, with the size to preload.
package com.bytedance.sdk.openadsdk.media.preload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoPreloader {
    private static final VideoPreloader INSTANCE = new VideoPreloader();
    private final Map<String, Integer> preloaded = new ConcurrentHashMap<>();

    public static VideoPreloader getInstance() {
        return INSTANCE;
    }

    public void preload(PreloadRequest request) {
        preloaded.put(request.fileHash == null ? request.url : request.fileHash, request.size);
    }
}
