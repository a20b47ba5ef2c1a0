// Stand-in for the CSJ ad SDK's ad event type (outside code); it only names what the internal ad
// request carries.
package com.bytedance.sdk.openadsdk.c;

public class AdEvent {
}
