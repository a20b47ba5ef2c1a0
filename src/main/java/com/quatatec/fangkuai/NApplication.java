/*
 * Application entry that, after the base class's onCreate, registers an init listener on the XNSDK
 * singleton and then starts XNSDK with a chained InitParam. The parameters carry app ids and keys
 * for the ad, analytics, WeChat and ShuMei services, ad positions for red bag, user center, splash
 * and lock screen, and four positions to preload. The listener is set before init so its success
 * or failure callback is already in place when init reports its result.
 */
package com.quatatec.fangkuai;

import com.quatatec.XNAdApplication;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.bean.InitParam;
import com.quatatec.enter.im.IXNSDKInitListener;

public class NApplication extends XNAdApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        XNSDK.getInstance().setIXNSDKInitListener(new IXNSDKInitListener() {
            @Override
            public void onInitSuccess() {
                // printf with no format arguments prints the text as is, without a trailing
                // newline.
                System.out.printf("初始化成功");
            }

            @Override
            public void onInitFail() {
                System.out.printf("初始化失败");
            }
        });

        // Each setter returns the InitParam, so the whole setup is one expression; the splash call
        // takes two positions, and preload positions are added one call at a time.
        InitParam initParam = new InitParam()
                .setAppName("402")
                .setGmVersion("1.0.0")
                .setShowFlowIcon(false)
                .setCSJAppId("YOUR_CSJ_APP_ID")
                .setYLHAppId("YOUR_YLH_APP_ID")
                .setUmAppKey("YOUR_UM_APP_KEY")
                .setWXAppId("YOUR_WX_APP_ID")
                .setWXSecret("YOUR_WX_SECRET")
                .setProductId("402")
                .setMidasAppId("YOUR_MIDAS_APP_ID", true)
                .setRedBagAdPosition("adpos_8220342851")
                .setUserCenterAdPosition("adpos_5531438051")
                .setSplashAdPosition("adpos_8733351501", "adpos_2063044601")
                .setLockScreenAdPosition("adpos_9993519451")
                // 添加预加载广告位
                .addPreLoadAdPosition("adpos_3859160441")
                .addPreLoadAdPosition("adpos_2536767441")
                .addPreLoadAdPosition("adpos_7466407541")
                .addPreLoadAdPosition("adpos_3549055151")
                .setShuMeiOrg("YOUR_SHUMEI_ORG")
                .setShuMeiPubKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjAwMzE2MTQwNjU5WhcNNDAwMzExMTQwNjU5WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCFfgxJ6B5xd6gPWyKsAXWFmPh3/AUrOMhTWFR6TKC8uo/cmha+P4Zy0vgxvQZM0UXcH7g8NZ8H1clJ3ArkpXc7PkipyXUtHlWeoHXZ39c9BMnfJwzE0TTbKeu6MRVs6yKPm7SvKvZrmg7aPkhWe6ZWGmGa4kYKdk8SIwsL4tpHnWDqVil9jwbaJ5IxMfP9HxJFIngmmnQ5LaFDPe4y+cX0uRhui7fEfVfyDfidAuswmuJBLFN2gAldQod4iED6/3ceF8qBE00roH0Y5+3DeJQpmy1eRoOm9woKX8lGUYk+HnBEBFbRRijVi4oKrLAK6Gz4IfJe4wqfb/alLF6cjHq1AgMBAAGjUDBOMB0GA1UdDgQWBBT+wjnWDoX8BSWcsJQFz/1kPqg7cDAfBgNVHSMEGDAWgBT+wjnWDoX8BSWcsJQFz/1kPqg7cDAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQAEhDChiuxt2jcFVYxgXVQLy13bkaz3XrzgPQs4Dd52d8XYs+qOHs++pBz3/bp74iW2M3OgCDamaZD/6dS9bvR2HgfcizAcNWFPO49AdnkGvMZXNZKp1ieYMtyamJG6LI/8AJo3gdMXpmkGXijxxualLVKGvt8MGyui9Rj4AtMpDmDgFmN35IQZWrXFFvXQWqWwwHZSSwdDJlnUC4DqiUS2ezibu/tdvVhHOjH796n9Sv+myHKsQ6pYS6MSGfut/4rUF1y5jSNQ+fW6kAqfKuAL++k3bQURRN/aJBSC5OZ7+2zE6s/v5Wo7N0Ku2BQhfSt5zuhT+LCjVDRd5UXlTJH+")
                .setShuMeiInfoKey("YOUR_SHUMEI_INFO_KEY")
                .setMarketVersion(true)
                .setCreenOrientation(1);
        // Passing this hands the Application itself to the SDK as its context.
        XNSDK.getInstance().init(this, initParam);
    }
}
