/*
 * Declares the package's custom permission names for JPush messages and MiPush receiving as string
 * constants.
 */
package com.quatatec.fangkuai;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.quatatec.fangkuai.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.quatatec.fangkuai.permission.MIPUSH_RECEIVE";
    }
}
