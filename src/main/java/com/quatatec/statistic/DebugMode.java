package com.quatatec.statistic;

/**
 * 统计SDK 的debug模式：DEBUG 为调试，RELEASE 为正式
 */
public enum DebugMode {
    DEBUG,
    RELEASE
}
