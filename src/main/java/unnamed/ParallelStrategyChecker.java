/*
 * Passes the strategy straight to AdSdkInitializer.initByStrategy without adding any checks.
 */
package unnamed;

import com.lorvivia.sdk.ad.entity.ParallelStrategy;

/**
 * description：请求广告源前，确认它的联盟sdk已用策略下发的appId初始化
 */
public class ParallelStrategyChecker {

    public static void check(ParallelStrategy strategy) {
        AdSdkInitializer.initByStrategy(strategy);
    }
}
