/*
 * Initialises ad network SDKs by passing an app ID to one of three proxies. initByStrategy takes
 * the union name and app ID from a ParallelStrategy and initialises only the matching proxy, with
 * false as the second argument. initCachedAppIds reads three saved IDs from LocalStorage and
 * initialises each proxy whose ID is non-empty, with true as the second argument. LocalStorage,
 * and so AppContextHolder.init, must be ready before initCachedAppIds runs.
 */
package unnamed;

import android.text.TextUtils;

import com.lorvivia.sdk.ad.entity.ParallelStrategy;
import com.lorvivia.sdk.ad.mgt.utils.MGTProxy;
import com.lorvivia.sdk.ad.ms.utils.MSProxy;
import com.lorvivia.sdk.ad.scj.utils.CSJProxy;

/**
 * description：广告SDK初始化
 */
public class AdSdkInitializer {

    /**
     * 根据策略中的广告联盟初始化对应SDK
     * @param strategy strategy
     */
    public static void initByStrategy(ParallelStrategy strategy) {
        if (strategy == null) {
            return;
        }

        if (TextUtils.isEmpty(strategy.adUnion)) {
            return;
        }

        switch (strategy.adUnion) {
            case "MGT": {
                MGTProxy.init(strategy.adsAppId , false);
                break;
            }
            case "chuanshanjia": {
                CSJProxy.init(strategy.adsAppId , false);
                break;
            }
            case "meishu": {
                MSProxy.init(strategy.adsAppId , false);
                break;
            }
            // Union names other than the three exact, case-sensitive labels initialise nothing and
            // raise no error.
            default: {
                break;
            }
        }
    }

    /**
     * 用本地缓存的App ID初始化
     */
    public static void initCachedAppIds(){
        String mgtAppId = LocalStorage.getString("mgt_app_id_key" , "");
        if(!TextUtils.isEmpty(mgtAppId)){
            MGTProxy.init(mgtAppId , true);
        }

        String csjAppId = LocalStorage.getString("csj_app_id_key" , "");
        if(!TextUtils.isEmpty(csjAppId)){
            CSJProxy.init(csjAppId , true);
        }

        String meishuAppId = LocalStorage.getString("ms_app_id_key" , "");
        if(!TextUtils.isEmpty(meishuAppId)){
            MSProxy.init(meishuAppId , true);
        }
    }

}
