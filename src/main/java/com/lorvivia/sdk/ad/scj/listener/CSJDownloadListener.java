/*
 * Reports the download and install lifecycle of one ad's app to StatisticUtils. Start, finish and
 * install are each reported at most once, guarded by their own flag. The time taken at the first
 * onIdle is passed with the finish report. Progress, pause and failure do nothing here;
 * CSJViewHelper subclasses this listener to update button text and calls these methods through
 * super.
 */
package com.lorvivia.sdk.ad.scj.listener;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.utils.StatisticUtils;

import unnamed.Logger;

public class CSJDownloadListener implements TTAppDownloadListener {
    private AdInfo mAdInfo;
    /**
     * Stays 0 if onDownloadFinished arrives before any onIdle, and that 0 is what the finish
     * report then receives.
     */
    private long mBeginDownloadTime;
    private boolean isStartReported;
    private boolean isDownloadReported;
    private boolean isInstalledReported;

    public CSJDownloadListener(AdInfo adInfo){
        mAdInfo = adInfo;
    }

    @Override
    public void onIdle() {
        //开始下载只上报一次
        if (!isStartReported){
            Logger.log("开始下载");
            // Taken only on the first idle callback, so later idle callbacks do not move the start
            // time used by the finish report.
            mBeginDownloadTime = System.currentTimeMillis();
            StatisticUtils.advertisingDownload(mAdInfo);
            isStartReported = true;
        }
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!isDownloadReported){
            Logger.log("下载完成");
            // Passes appName from this callback together with the start time recorded in onIdle.
            StatisticUtils.advertisingDownloadFinished(mAdInfo,appName,mBeginDownloadTime);
            isDownloadReported = true;
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        if (!isInstalledReported) {
            Logger.log("安装完成");
            // A second install callback is dropped by the flag, so reinstall events are not
            // counted again.
            StatisticUtils.advertisingInstalled(mAdInfo,appName);
            isInstalledReported = true;
        }
    }
}
