// Stand-in for the CSJ ad SDK's download manager (outside code): the download controller `a`
// under its plain name.
package com.bytedance.sdk.openadsdk.downloadnew.core;

public interface DownloadManager extends a {
}
