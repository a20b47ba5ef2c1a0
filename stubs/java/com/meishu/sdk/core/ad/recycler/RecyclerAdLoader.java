/* Stand-in for the Meishu ad SDK (com.meishu.sdk.core), which can't be had here: only the members the project calls. */
package com.meishu.sdk.core.ad.recycler;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdListener;

import java.util.ArrayList;
import java.util.List;

import unionstub.AdPlaceholder;

/** Native (feed) ads: loadAd answers with as many ad data items as asked for. */
public class RecyclerAdLoader {
    private final String posId;
    private final int count;
    private final MsAdListener<List<RecyclerAdData>> listener;

    public RecyclerAdLoader(Activity activity, String posId, int count, MsAdListener<List<RecyclerAdData>> listener) {
        this.posId = posId;
        this.count = count;
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.load(posId, listener::onAdError, () -> {
            List<RecyclerAdData> data = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                data.add(new RecyclerAdData(posId, i + 1));
            }
            listener.onAdLoaded(data);
        });
    }
}
