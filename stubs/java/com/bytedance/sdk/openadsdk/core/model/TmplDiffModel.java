// Stand-in for the CSJ ad SDK's template diff (outside code).
package com.bytedance.sdk.openadsdk.core.model;

public class TmplDiffModel {
    private final String diffData;

    public TmplDiffModel(String diffData) {
        this.diffData = diffData;
    }

    public String getDiffData() {
        return diffData;
    }
}
