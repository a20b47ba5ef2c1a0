// Stand-in for the CSJ ad SDK's internal ad material (outside code); the files also name it
// core.e.MaterialMeta, with short member names (N, y, z, G, H, I, x, aa, j): one type here.
package com.bytedance.sdk.openadsdk.core.model;

import com.bytedance.sdk.openadsdk.AdSlot;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MaterialMeta {
    public String id;
    public String title;
    public String appName;
    public String source;
    public String buttonText;
    public String landingUrl;
    public String extra;
    /** 2 image, 5 video. */
    public int materialType;
    /** 3 landing page, 4 download. */
    public int interactionType;
    public boolean expressAd;
    public final List<Image> images = new ArrayList<>();
    public Image icon;
    public Video video;
    public TemplateInfo templateInfo;
    public AdSlot adSlot;

    public static class Video {
        public String videoUrl;
        public String fileHash;

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getFileHash() {
            return fileHash;
        }
    }

    public static class TemplateInfo {
        public String templateData;

        public String getTemplateData() {
            return templateData;
        }
    }

    public boolean isExpressAd() {
        return expressAd;
    }

    public List<Image> getImages() {
        return images;
    }

    public int getMaterialType() {
        return materialType;
    }

    public Video getVideo() {
        return video;
    }

    public String getExtra() {
        return extra;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public int N() {
        return materialType;
    }

    public int y() {
        return interactionType;
    }

    public Image z() {
        return icon;
    }

    public String G() {
        return appName;
    }

    public String H() {
        return source;
    }

    public String x() {
        return title;
    }

    public String I() {
        return buttonText;
    }

    public AdSlot j() {
        return adSlot;
    }

    /** This material as JSON (read back by AdInfoFactory). */
    public JSONObject aa() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id).put("title", title).put("app_name", appName).put("source", source)
                    .put("button", buttonText).put("landing_url", landingUrl).put("extra", extra)
                    .put("material_type", materialType).put("interaction", interactionType)
                    .put("express", expressAd);
            JSONArray list = new JSONArray();
            for (Image image : images) {
                list.put(image.toJson());
            }
            json.put("image", list);
            if (icon != null) {
                json.put("icon", icon.toJson());
            }
            if (video != null) {
                json.put("video", new JSONObject().put("video_url", video.videoUrl).put("file_hash", video.fileHash));
            }
            if (templateInfo != null) {
                json.put("template_data", templateInfo.templateData);
            }
        } catch (org.json.JSONException ex) {
            throw new IllegalStateException(ex);
        }
        return json;
    }

    /** Reads back what aa() wrote. */
    public static MaterialMeta from(JSONObject json) {
        MaterialMeta meta = new MaterialMeta();
        meta.id = json.optString("id", null);
        meta.title = json.optString("title", null);
        meta.appName = json.optString("app_name", null);
        meta.source = json.optString("source", null);
        meta.buttonText = json.optString("button", null);
        meta.landingUrl = json.optString("landing_url", null);
        meta.extra = json.optString("extra", null);
        meta.materialType = json.optInt("material_type");
        meta.interactionType = json.optInt("interaction");
        meta.expressAd = json.optBoolean("express");
        JSONArray list = json.optJSONArray("image");
        for (int n = 0; list != null && n < list.length(); n++) {
            meta.images.add(Image.from(list.optJSONObject(n)));
        }
        meta.icon = Image.from(json.optJSONObject("icon"));
        JSONObject video = json.optJSONObject("video");
        if (video != null) {
            meta.video = new Video();
            meta.video.videoUrl = video.optString("video_url", null);
            meta.video.fileHash = video.optString("file_hash", null);
        }
        if (json.has("template_data")) {
            meta.templateInfo = new TemplateInfo();
            meta.templateInfo.templateData = json.optString("template_data");
        }
        return meta;
    }
}
