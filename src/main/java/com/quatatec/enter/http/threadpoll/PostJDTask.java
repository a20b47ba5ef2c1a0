package com.quatatec.enter.http.threadpoll;

import android.content.Context;

import com.quatatec.enter.http.ServerCallBack;
import com.quatatec.enter.http.response.ApiOuterResponse;

import java.util.Map;

/**
 * One request and what came of it: the body and headers sent, the envelope received and the
 * result parsed for the callback.
 */
public class PostJDTask<T> {
    public Context context;
    public String requestJsonStr;
    public Map<String, String> requestHeadMap;
    public ServerCallBack<T> serverCallBack;
    public ApiOuterResponse response;
    public T result;

    public PostJDTask(Context context, String requestJsonStr, Map<String, String> requestHeadMap, ServerCallBack<T> serverCallBack) {
        this.context = context;
        this.requestJsonStr = requestJsonStr;
        this.requestHeadMap = requestHeadMap;
        this.serverCallBack = serverCallBack;
    }
}
