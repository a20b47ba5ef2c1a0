/*
 * Static mutable fields shared by the whole process, with no synchronization. AdConfigLoader's
 * worker thread writes the last three fields while other threads may read them. adConfig must be
 * set before any AdConfigLoader call, because request and encode read it.
 */
package unnamed;

import com.lorvivia.sdk.config.AdConfig;

/**
 * description：sdk运行时配置，宿主配置加上服务端下发的全局配置（AdConfigLoader.loadConfig 覆盖默认值）
 */
public class SdkConfig {

    /** 宿主在 MidasAdSdk.init 传入的配置 */
    public static AdConfig adConfig;

    /** 锁屏广告的广告位与间隔（MidasAdSdk.configLockAdParameter） */
    public static String lockAdPosition;
    public static int lockAdInterval;

    /** 一层并行请求等待最高权重广告的最长秒数 */
    public static int bestWaitingTime = 3;
    /** 缓存广告的有效时长，毫秒 */
    public static long adsSourceValidTime = 30 * 60 * 1000L;
    /** 开屏等广告的请求超时，毫秒 */
    public static int defaultRequestTimeout = 3000;
}
