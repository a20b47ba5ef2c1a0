// Stand-in for the CSJ ad SDK's video state handed between processes (outside code).
package com.bytedance.sdk.openadsdk.multipro.b;

public class a {
    /** Whether the video plays on its own. */
    public boolean g;
    /** Whether the video is muted. */
    public boolean e;
}
