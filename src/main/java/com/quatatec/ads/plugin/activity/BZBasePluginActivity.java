package com.quatatec.ads.plugin.activity;

import android.app.Activity;

/**
 * Base of the plugin's pages: each stands in for an ad SDK page, which it keeps as the page it
 * wraps.
 */
public class BZBasePluginActivity extends Activity {
    /** The SDK page this plugin page stands in for. */
    protected final Activity pluginTarget;

    public BZBasePluginActivity(Activity pluginTarget) {
        this.pluginTarget = pluginTarget;
    }
}
