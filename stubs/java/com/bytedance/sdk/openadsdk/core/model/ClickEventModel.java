// Stand-in for the CSJ ad SDK's click event (outside code): what a click reports.
package com.bytedance.sdk.openadsdk.core.model;

public class ClickEventModel {
    public int downX, downY, upX, upY;
    public long downTime, upTime;
    public int[] adLocation, clickLocation, adSize, clickSize;
    public int clickSource, clickScene, clickFlag;

    public static class Builder {
        private final ClickEventModel m = new ClickEventModel();

        public Builder downX(int v) { m.downX = v; return this; }
        public Builder downY(int v) { m.downY = v; return this; }
        public Builder upX(int v) { m.upX = v; return this; }
        public Builder upY(int v) { m.upY = v; return this; }
        public Builder downTime(long v) { m.downTime = v; return this; }
        public Builder upTime(long v) { m.upTime = v; return this; }
        public Builder adLocation(int[] v) { m.adLocation = v; return this; }
        public Builder clickLocation(int[] v) { m.clickLocation = v; return this; }
        public Builder adSize(int[] v) { m.adSize = v; return this; }
        public Builder clickSize(int[] v) { m.clickSize = v; return this; }
        public Builder clickSource(int v) { m.clickSource = v; return this; }
        public Builder clickScene(int v) { m.clickScene = v; return this; }
        public Builder clickFlag(int v) { m.clickFlag = v; return this; }

        public ClickEventModel build() {
            return m;
        }
    }
}
