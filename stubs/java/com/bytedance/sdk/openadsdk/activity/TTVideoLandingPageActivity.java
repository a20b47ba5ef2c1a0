// Stand-in for the CSJ ad SDK's video landing page (outside code); the plugin's
// BZVideoLandingPageActivity stands in for it in the manifest.
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTVideoLandingPageActivity extends Activity {
}
