// Stand-in for the CSJ ad SDK's stats event (outside code).
package com.bytedance.sdk.openadsdk.stats.event;

public class StatsEvent {
    public int adType;
    public String codeId;
    public String sourceId;
    public int errorCode;
    public String errorMsg;

    public static StatsEvent create() {
        return new StatsEvent();
    }

    public StatsEvent setAdType(int v) { adType = v; return this; }
    public StatsEvent setCodeId(String v) { codeId = v; return this; }
    public StatsEvent setSourceId(String v) { sourceId = v; return this; }
    public StatsEvent setErrorCode(int v) { errorCode = v; return this; }
    public StatsEvent setErrorMsg(String v) { errorMsg = v; return this; }
}
