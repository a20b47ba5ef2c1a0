/* Stand-in for the Meishu ad SDK (com.meishu.sdk.core), which can't be had here: only the members the project calls. */
package com.meishu.sdk.core.ad.banner;

import android.view.View;

public interface IBannerAd {
    View getAdView();
}
