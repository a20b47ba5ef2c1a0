// Stand-in for the CSJ ad SDK's stats log (outside code): load failures go to AppLog as events.
package com.bytedance.sdk.openadsdk.stats;

import android.os.Bundle;

import com.bytedance.embedapplog.AppLog;
import com.bytedance.sdk.openadsdk.stats.event.StatsEvent;

public class StatsLogManager {
    private static final StatsLogManager INSTANCE = new StatsLogManager();

    public static StatsLogManager getInstance() {
        return INSTANCE;
    }

    public void logLoadFailure(StatsEvent event) {
        Bundle params = new Bundle();
        params.putInt("ad_type", event.adType);
        params.putString("code_id", event.codeId);
        params.putString("source_id", event.sourceId);
        params.putInt("error_code", event.errorCode);
        params.putString("error_msg", event.errorMsg);
        AppLog.onEventV3("ad_load_failed", params);
    }
}
