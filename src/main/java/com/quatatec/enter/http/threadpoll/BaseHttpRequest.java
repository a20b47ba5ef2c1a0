/*
 * Runs HTTP calls off the main thread and reports their outcome to callbacks. Each method starts
 * an anonymous PlusAsyncTask. Its doInBackground makes the call, stores an ApiOuterResponse (code,
 * msg, data) and a typed result in the PostJDTask, and returns that task. Its onPostExecute reads
 * them back and calls onSucceed or onError, then onFinished. The PostJDTask is the only state
 * passed between the two phases, and doInBackground makes sure response holds a code before it is
 * read. Session-expiry codes also clear stored user info and log the SDK user out.
 * requestReYunUrlPost skips envelope parsing and hands the raw body to a separate String callback.
 */
package com.quatatec.enter.http.threadpoll;

import android.text.TextUtils;
import android.util.Log;

import com.quatatec.enter.Utils.JsonUtil;
import com.quatatec.enter.Utils.MyUtil;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.bean.AdConfigList;
import com.quatatec.enter.bean.AdSwitchBean;
import com.quatatec.enter.bean.AdsConfig;
import com.quatatec.enter.bean.AdsGroupConfig;
import com.quatatec.enter.bean.AppConfigBean;
import com.quatatec.enter.bean.GoldBean;
import com.quatatec.enter.bean.GoldItemList;
import com.quatatec.enter.bean.OfflineTimeBean;
import com.quatatec.enter.http.HttpUtils;
import com.quatatec.enter.http.SimpleServerCallBack;
import com.quatatec.enter.http.response.ApiOuterResponse;
import com.quatatec.enter.http.response.ResponseCode;
import com.quatatec.enter.provider.GsonProvider;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class BaseHttpRequest {

    /**
     * Posts requestJsonStr with requestHeadMap to url and returns at once. The outcome reaches
     * task.serverCallBack later, and serverCallBack.type decides how data is turned into T.
     */
    public static <T> void requestUrlPost(final String url, final PostJDTask<T> task) {
        new PlusAsyncTask() {

            @Override
            public Object doInBackground(Object... params) {
                // The task given to execute arrives here as params[0]. It is filled in place and
                // returned, so the same object carries response and result into onPostExecute.
                PostJDTask<T> requestTask = (PostJDTask<T>) params[0];
                try {
                    String stringSrc = HttpUtils.doPost(url, requestTask.requestJsonStr, requestTask.requestHeadMap);
                    if (!MyUtil.isEmpty(stringSrc)) {
                        requestTask.response = JsonUtil.fromJson(stringSrc, ApiOuterResponse.class);
                        // Only a success code leads to parsing data. Any other code is kept with
                        // its msg as received and reported through onError.
                        if (TextUtils.equals(ResponseCode.SUCCESS.code,
                                requestTask.response.code)) {
                            // On success with empty data, result is left untouched, and onSucceed
                            // still runs with whatever result the task already held.
                            if (!MyUtil.isEmpty(requestTask.response.data)) {
                                // Types are compared by identity, so a subclass of JSONObject or
                                // of a listed bean falls through to the generic Gson branch.
                                if (requestTask.serverCallBack.type == JSONObject.class) {
                                    requestTask.result =
                                            (T) new JSONObject(requestTask.response.data);
                                } else if (requestTask.serverCallBack.type == String.class) {
                                    // For String, data is read as a JSON object and the value of
                                    // the first key its iterator yields is returned, so data
                                    // {"name":"abc"} gives abc. Data that is not a JSON object,
                                    // such as plain abc, is returned unchanged by the catch. An
                                    // object with no keys leaves result unset.
                                    try {
                                        JSONObject jsonObject = new JSONObject(requestTask.response.data);
                                        Iterator<String> keys = jsonObject.keys();
                                        if (keys.hasNext()) {
                                            String key = keys.next();
                                            requestTask.result = (T) jsonObject.getString(key);
                                        }
                                    } catch (Exception e) {
                                        requestTask.result = (T) requestTask.response.data;
                                    }
                                } else if (requestTask.serverCallBack.type == GoldBean.class || requestTask.serverCallBack.type == AppConfigBean.class || requestTask.serverCallBack.type == OfflineTimeBean.class || requestTask.serverCallBack.type == AdSwitchBean.class) {
                                    // these types are parsed from the whole response body
                                    requestTask.result = (T) (GsonProvider.getInstance().getGson().fromJson(stringSrc, requestTask.serverCallBack.type));
                                } else {
                                    // Every other type is parsed by Gson from the data string
                                    // alone, not from the envelope. A Gson failure here lands in
                                    // the generic catch.
                                    requestTask.result = (T) (GsonProvider.getInstance().getGson().fromJson(requestTask.response.data, requestTask.serverCallBack.type));
                                }
                            }
                        }
                    }
                } catch (UnknownHostException e) {
                    // An unresolvable host replaces any response with NET_ERROR. This catch must
                    // stay ahead of the IOException one, because UnknownHostException extends
                    // IOException.
                    requestTask.response = new ApiOuterResponse();
                    requestTask.response.code = ResponseCode.NET_ERROR.code;
                    requestTask.response.msg = ResponseCode.NET_ERROR.msg;
                } catch (IOException e) {
                    // Other IO failures become DATA_PARSE_EXCEPTION only when no envelope was
                    // read. An envelope that was already set keeps its own code and msg.
                    if (requestTask.response == null) {
                        requestTask.response = new ApiOuterResponse();
                        requestTask.response.code = ResponseCode.DATA_PARSE_EXCEPTION.code;
                        requestTask.response.msg = ResponseCode.DATA_PARSE_EXCEPTION.msg;
                    }
                } catch (Exception e) {
                    // A success whose data does not parse is a parse failure, not a success.
                    if (requestTask.response != null) {
                        requestTask.response.code = ResponseCode.DATA_PARSE_EXCEPTION.code;
                        requestTask.response.msg = ResponseCode.DATA_PARSE_EXCEPTION.msg;
                    }
                } finally {
                    // Covers an empty body and a body that does not parse to a response. Both
                    // end as UN_KNOWN.
                    if (requestTask.response == null) {
                        requestTask.response = new ApiOuterResponse();
                        requestTask.response.code = ResponseCode.UN_KNOWN.code;
                        requestTask.response.msg = ResponseCode.UN_KNOWN.msg;
                    }
                }
                return requestTask;
            }

            @Override
            public void onPostExecute(Object result, String errorMessage) {
                super.onPostExecute(result, errorMessage);
                try {
                    PostJDTask<T> response = (PostJDTask<T>) result;
                    if (response != null) {
                        // getEnum maps the raw code back to a ResponseCode. Success is therefore
                        // judged by the envelope code alone, not by whether result is non-null.
                        if (ResponseCode.getEnum(response.response.code) == ResponseCode.SUCCESS) {
                            response.serverCallBack.onSucceed(task.context, response.result);
                        } else {
                            // Either session code clears the stored user info, calls login(false)
                            // on the SDK, and notifies the user listener, if one is set, that it
                            // logged out. All of this happens before the callback's onError runs.
                            if (TextUtils.equals(ResponseCode.USER_SESSION_EXPIRE.code, response.response.code) || TextUtils.equals(ResponseCode.USER_SESSION_IS_ERROR.code, response.response.code)) {
                                SPUtils.clearUserInfo();
                                XNSDK.getInstance().login(false);
                                if(null != XNSDK.getInstance().getIXNSDKUserListener())
                                    XNSDK.getInstance().getIXNSDKUserListener().onLogout();
                            }
                            // The three-argument onError runs for every failure. When data is
                            // present, the four-argument form runs as well, so a callback that
                            // overrides both gets two calls for one reply.
                            response.serverCallBack.onError(task.context, response.response.code, response.response.msg);
                            if (response.response != null && response.response.data != null) {
                                response.serverCallBack.onError(task.context, response.response.code, response.response.msg, response.response.data);
                            }
                        }
                        // onFinished follows both branches. An exception thrown by onSucceed or
                        // onError jumps to the catch below and skips it.
                        response.serverCallBack.onFinished(response.context);
                    }
                } catch (Exception e) {
                    // Callback exceptions are only logged at debug level under the tag hsc and
                    // never reach the caller.
                    Log.d("hsc", e.toString());
                }
            }
        }.execute(task);
    }

    /**
     * Same flow as requestUrlPost, but sends queryParams through doGet. The whole-body type list
     * differs. Here GoldBean and AdSwitchBean are read from data, while AdsConfig, GoldItemList,
     * AdConfigList and AdsGroupConfig use the whole body.
     */
    public static <T> void requestUrlGet(final String url, final PostJDTask<T> task, final Map<String, String> queryParams) {
        new PlusAsyncTask() {

            @Override
            public Object doInBackground(Object... params) {
                PostJDTask<T> requestTask = (PostJDTask<T>) params[0];
                try {
                    // queryParams go to doGet together with the task's headers. requestJsonStr is
                    // not sent on this path.
                    String stringSrc = HttpUtils.doGet(url, queryParams, requestTask.requestHeadMap);
                    if (!MyUtil.isEmpty(stringSrc)) {
                        requestTask.response = JsonUtil.fromJson(stringSrc, ApiOuterResponse.class);
                        if (TextUtils.equals(ResponseCode.SUCCESS.code,
                                requestTask.response.code)) {
                            if (!MyUtil.isEmpty(requestTask.response.data)) {
                                if (requestTask.serverCallBack.type == JSONObject.class) {
                                    requestTask.result =
                                            (T) new JSONObject(requestTask.response.data);
                                } else if (requestTask.serverCallBack.type == String.class) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(requestTask.response.data);
                                        Iterator<String> keys = jsonObject.keys();
                                        if (keys.hasNext()) {
                                            String key = keys.next();
                                            requestTask.result = (T) jsonObject.getString(key);
                                        }
                                    } catch (Exception e) {
                                        requestTask.result = (T) requestTask.response.data;
                                    }
                                } else if(requestTask.serverCallBack.type != AdsConfig.class&&
                                        requestTask.serverCallBack.type != GoldItemList.class &&
                                        requestTask.serverCallBack.type != AppConfigBean.class &&
                                        requestTask.serverCallBack.type != AdConfigList.class &&
                                        requestTask.serverCallBack.type != AdsGroupConfig.class &&
                                        requestTask.serverCallBack.type != OfflineTimeBean.class){
                                    // AppConfigBean and OfflineTimeBean are also in the whole-body
                                    // list here, as in requestUrlPost. Any type outside the six
                                    // listed is parsed from data.
                                    requestTask.result = (T) (GsonProvider.getInstance().getGson().fromJson(requestTask.response.data, requestTask.serverCallBack.type));
                                }else{
                                    // these types are parsed from the whole response body
                                    requestTask.result = (T) (GsonProvider.getInstance().getGson().fromJson(stringSrc, requestTask.serverCallBack.type));
                                }
                            }
                        }
                    }
                } catch (UnknownHostException e) {
                    requestTask.response = new ApiOuterResponse();
                    requestTask.response.code = ResponseCode.NET_ERROR.code;
                    requestTask.response.msg = ResponseCode.NET_ERROR.msg;
                } catch (IOException e) {
                    if (requestTask.response == null) {
                        requestTask.response = new ApiOuterResponse();
                        requestTask.response.code = ResponseCode.DATA_PARSE_EXCEPTION.code;
                        requestTask.response.msg = ResponseCode.DATA_PARSE_EXCEPTION.msg;
                    }
                } catch (Exception e) {
                    // A success whose data does not parse is a parse failure, not a success.
                    if (requestTask.response != null) {
                        requestTask.response.code = ResponseCode.DATA_PARSE_EXCEPTION.code;
                        requestTask.response.msg = ResponseCode.DATA_PARSE_EXCEPTION.msg;
                    }
                } finally {
                    if (requestTask.response == null) {
                        requestTask.response = new ApiOuterResponse();
                        requestTask.response.code = ResponseCode.UN_KNOWN.code;
                        requestTask.response.msg = ResponseCode.UN_KNOWN.msg;
                    }
                }
                return requestTask;
            }

            @Override
            public void onPostExecute(Object result, String errorMessage) {
                super.onPostExecute(result, errorMessage);
                try {
                    PostJDTask<T> response = (PostJDTask<T>) result;
                    if (response != null) {
                        if (ResponseCode.getEnum(response.response.code) == ResponseCode.SUCCESS) {
                            response.serverCallBack.onSucceed(task.context, response.result);
                        } else {
                            if (TextUtils.equals(ResponseCode.USER_SESSION_EXPIRE.code, response.response.code) || TextUtils.equals(ResponseCode.USER_SESSION_IS_ERROR.code, response.response.code)) {
                                SPUtils.clearUserInfo();
                                XNSDK.getInstance().login(false);
                                if(null != XNSDK.getInstance().getIXNSDKUserListener())
                                XNSDK.getInstance().getIXNSDKUserListener().onLogout();
                            }
                            // Unlike requestUrlPost, a failure gets only the three-argument
                            // onError, even when the envelope carries data.
                            response.serverCallBack.onError(task.context, response.response.code, response.response.msg);
                        }
                        // As in requestUrlPost, an exception from onSucceed or onError skips this
                        // onFinished call.
                        response.serverCallBack.onFinished(response.context);
                    }
                } catch (Exception e) {
                    Log.d("hsc", e.toString());
                }
            }
        }.execute(task);
    }

    /**
     * Posts like requestUrlPost but does no envelope check. Results go to the serverCallBack
     * parameter, and task.serverCallBack is not used.
     */
    public static <T> void requestReYunUrlPost(final String url, final PostJDTask<T> task, final SimpleServerCallBack<String> serverCallBack) {
        new PlusAsyncTask() {

            @Override
            public Object doInBackground(Object... params) {
                PostJDTask<T> requestTask = (PostJDTask<T>) params[0];
                try {
                    String stringSrc = HttpUtils.doPost(url, requestTask.requestJsonStr, requestTask.requestHeadMap);
                    // Any body that doPost returns, including an empty one or an error document,
                    // is reported as SUCCESS with that body as result.
                    requestTask.response = new ApiOuterResponse();
                    requestTask.response.code = ResponseCode.SUCCESS.code;
                    requestTask.response.msg = ResponseCode.SUCCESS.msg;
                    requestTask.result = (T) stringSrc;
                } catch (Exception e) {
                    // Any exception, network or otherwise, yields UN_KNOWN if no response was set
                    // yet. This path has no NET_ERROR case.
                    if (requestTask.response == null) {
                        requestTask.response = new ApiOuterResponse();
                        requestTask.response.code = ResponseCode.UN_KNOWN.code;
                        requestTask.response.msg = ResponseCode.UN_KNOWN.msg;
                    }
                }
                return requestTask;
            }

            @Override
            public void onPostExecute(Object result, String errorMessage) {
                super.onPostExecute(result, errorMessage);
                try {
                    PostJDTask<T> response = (PostJDTask<T>) result;
                    if (response != null) {
                        if (ResponseCode.getEnum(response.response.code) == ResponseCode.SUCCESS) {
                            // The raw body reaches onSucceed as a String. On failure, only code
                            // and msg are passed.
                            serverCallBack.onSucceed(task.context, (String) response.result);
                        } else {
                            serverCallBack.onError(task.context, response.response.code, response.response.msg);
                        }
                        serverCallBack.onFinished(response.context);
                    }
                } catch (Exception e) {
                    Log.d("hsc", e.toString());
                }
            }
        }.execute(task);
    }
}
