// Stand-in for the CSJ ad SDK's internal error messages (outside code).
package com.bytedance.sdk.openadsdk.core;

public class ErrorCode {
    public static String getMessage(int code) {
        switch (code) {
            case -3:
                return "no ad in the answer";
            case 103:
                return "no ad view could be made";
            case 108:
                return "express template not ready in time";
            case 40004:
                return "code id missing";
            default:
                return "error " + code;
        }
    }
}
