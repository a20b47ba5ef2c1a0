// Stand-in for the CSJ ad SDK's internal ad request (outside code): answers asynchronously with
// materials made from the slot's code id; an empty code id fails through the error callback.
// Native template (5) and draw (9) ads are video ads; banner (1) and interstitial (2) image ads.
package com.bytedance.sdk.openadsdk.core;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.c.AdEvent;
import com.bytedance.sdk.openadsdk.core.model.AdInfo;
import com.bytedance.sdk.openadsdk.core.model.Image;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;
import com.bytedance.sdk.openadsdk.core.model.NetExtParams;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Each request runs on its own "tt-net" thread, so both callbacks arrive off the main thread. A
 * null slot fails like an empty code id, and an ad count below 1 still yields one material.
 * Material ids are the code id plus an index, for example "123-0" and "123-1" for a count of 2.
 * Their URLs start from the xn.server system property.
 */
public class NetApi implements o<AdEvent> {

    public interface AdCallback {
        void onError(int code, String message);

        void onSuccess(AdInfo adInfo);
    }

    public void requestAd(final AdSlot adSlot, final NetExtParams params, final int adType, final AdCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (adSlot == null || TextUtils.isEmpty(adSlot.getCodeId())) {
                    callback.onError(40004, ErrorCode.getMessage(40004));
                    return;
                }
                int count = Math.max(1, adSlot.getAdCount());
                List<MaterialMeta> materials = new ArrayList<>(count);
                for (int n = 0; n < count; n++) {
                    materials.add(material(adSlot, adType, n));
                }
                callback.onSuccess(new AdInfo(UUID.randomUUID().toString(), materials));
            }
        }, "tt-net").start();
    }

    @Override
    public void a(AdSlot slot, NetExtParams params, int adType, final o.b callback) {
        requestAd(slot, params, adType, new AdCallback() {
            @Override
            public void onError(int code, String message) {
                callback.a(code, message);
            }

            @Override
            public void onSuccess(AdInfo adInfo) {
                callback.a(adInfo);
            }
        });
    }

    private static MaterialMeta material(AdSlot slot, int adType, int index) {
        String server = System.getProperty("xn.server", "http://127.0.0.1:8377");
        MaterialMeta meta = new MaterialMeta();
        meta.id = slot.getCodeId() + "-" + index;
        meta.title = "Ad " + meta.id;
        meta.appName = "App " + slot.getCodeId();
        meta.source = "csj";
        meta.buttonText = "查看详情";
        meta.landingUrl = server + "/landing?id=" + meta.id + "&slot=" + slot.getCodeId();
        meta.extra = "{\"slot_type\":" + adType + ",\"source_id\":\"" + slot.getCodeId() + "\"}";
        meta.expressAd = true;
        meta.interactionType = 3;
        meta.adSlot = slot;
        meta.templateInfo = new MaterialMeta.TemplateInfo();
        meta.templateInfo.templateData = "{\"type\":" + adType + "}";
        if (adType == 5 || adType == 9) {
            meta.materialType = 5;
            meta.video = new MaterialMeta.Video();
            meta.video.videoUrl = server + "/video/" + meta.id + ".mp4";
            meta.video.fileHash = Integer.toHexString(meta.video.videoUrl.hashCode());
        } else {
            meta.materialType = 2;
            meta.images.add(new Image(server + "/ad/image.png?id=" + meta.id + "&w=600&h=300", 600, 300));
        }
        return meta;
    }
}
