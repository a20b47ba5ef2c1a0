/*
 * Pairs each error with a fixed numeric code and message that are passed to the host together. The
 * codes are grouped by thousands: 1000s for network, 2000s for ad request and display, 3000s for
 * setup and position, and 4000 to 6000 for individual ad unions.
 */
package unnamed;

/**
 * description：广告错误码，code 与 msg 一起回调给业务方
 */
public enum AdErrorCode {
    HTTP_NET_WORK_DISCONNECTED_CODE(1000, "网络未连接"),
    HTTP_REQUEST_ERROR(1001, "网络请求失败"),
    AD_REQUEST_PARAMS_EXCEPTION(2000, "广告请求参数异常"),
    AD_REQUEST_TIME_OUT(2001, "广告请求超时"),
    AD_SHOW_FAILED(2002, "广告显示失败"),
    AD_RENDER_FAILED(2003, "广告渲染失败"),
    VIDEO_PLAYER_ERROR(2004, "视频播放失败"),
    NO_UNION_ERROR(2005, "没有对应的广告联盟"),
    BUSINESS_AD_NO_AD_TYPE(3000, "广告sdk未初始化"),
    BUSINESS_AD_POSITION_EMPTY(3001, "广告位为空"),
    BUSINESS_AD_STRATEGY_EMPTY(3002, "广告位没有策略"),
    CSJ_AD_DATA_EMPTY(4000, "穿山甲广告数据为空"),
    CSJ_AD_LOAD_EMPTY(4001, "穿山甲广告加载为空"),
    YLH_AD_DATA_EMPTY(5000, "优量汇广告数据为空"),
    AD_MGT_LOAD_ERROR(6000, "MGT广告加载失败");

    public final int code;
    public final String msg;

    AdErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
