/* Stand-in for the YLH ad SDK (com.qq.e), which can't be had here: only the members the project calls. */
package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import unionstub.AdPlaceholder;

/** Self-render ads: loadData answers with as many ad data items as asked for. */
public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Activity activity, String appId, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    public void loadData(final int count) {
        AdPlaceholder.load(posId, (code, msg) -> listener.onNoAD(new AdError(code, msg)), () -> {
            List<NativeUnifiedADData> data = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                data.add(new NativeUnifiedADData(posId, i + 1));
            }
            listener.onADLoaded(data);
        });
    }
}
