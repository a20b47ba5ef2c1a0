// Stand-in for the CSJ ad SDK's video preload request (outside code).
package com.bytedance.sdk.openadsdk.media.preload;

public class PreloadRequest {
    String url;
    int size;
    String fileHash;

    public PreloadRequest setUrl(String url) { this.url = url; return this; }
    public PreloadRequest setSize(int size) { this.size = size; return this; }
    public PreloadRequest setFileHash(String fileHash) { this.fileHash = fileHash; return this; }
}
