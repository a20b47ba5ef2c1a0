/*
 * Maps result codes to messages loaded from string resources. Each message is looked up once, when
 * the enum class is first loaded, through ContextUtils.getContext(). That context must therefore
 * be ready before any constant is touched, and later resource or language changes are not picked
 * up.
 */
package com.quatatec.enter.http.response;

import com.quatatec.enter.Utils.ContextUtils;
import com.quatatec.enter.Utils.ResourceUtil;

public enum ResponseCode {
    SUCCESS("200", ResourceUtil.getString(ContextUtils.getContext(), "hy_request_scc")),//成功
    FAIL_PARAM("10001002", ResourceUtil.getString(ContextUtils.getContext(), "hy_param_ell")),//错误
    USER_SYS_ERROR("10019999", ResourceUtil.getString(ContextUtils.getContext(), "hy_system_excp")),//系统异常
    NO_DATA("66666666", ResourceUtil.getString(ContextUtils.getContext(), "hy_param_null")),//没有数据
    AUTO_CODE_EXPIRE("10010054", ResourceUtil.getString(ContextUtils.getContext(), "hy_phone_auto_fail")),//验证码失效
    USER_SESSION_EXPIRE("1004", ResourceUtil.getString(ContextUtils.getContext(), "hy_session_due")),//session失效
    USER_SESSION_IS_ERROR("1005", ResourceUtil.getString(ContextUtils.getContext(), "hy_session_excep")),//session异常


    //APP自己的错误类型
    DATA_PARSE_EXCEPTION("777777777", ResourceUtil.getString(ContextUtils.getContext(), "hy_data_except")),//解析错误
    NET_ERROR("888888888", ResourceUtil.getString(ContextUtils.getContext(), "hy_network_fail")),//网络错误
    UN_KNOWN("999999999", ResourceUtil.getString(ContextUtils.getContext(), "hy_server_fail")); //未知错误

    public String code;
    public String msg;

    ResponseCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Scans the constants comparing exact strings. An unmatched or null code returns UN_KNOWN; for
     * example, "0200" does not match SUCCESS.
     */
    public static ResponseCode getEnum(String code) {
        for (ResponseCode responseCode : values()) {
            if (responseCode.code.equals(code)) {
                return responseCode;
            }
        }
        return UN_KNOWN;
    }
}
