package com.quatatec.enter.http;

import android.content.Context;

import com.quatatec.enter.http.request.BaseRequestModel;
import com.quatatec.enter.http.threadpoll.BaseHttpRequest;
import com.quatatec.enter.http.threadpoll.PostJDTask;

/**
 * The game server's API: each call carries the headers of BaseRequestModel and the request
 * model as JSON body (POST) or as query parameters (GET).
 */
public class APIProvider {
    /** The setting naming the server's address; it points at this machine by default. */
    public static final String SERVER_PROPERTY = "xn.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8377";

    public static String getServer() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    public static <T> void doPostWZAPI(Context context, String path, BaseRequestModel request, ServerCallBack<T> callBack) {
        BaseRequestModel model = request != null ? request : new BaseRequestModel();
        PostJDTask<T> task = new PostJDTask<>(context, model.requestToJSONStr(), model.buildRequestWZHeaders(context), callBack);
        BaseHttpRequest.requestUrlPost(getServer() + path, task);
    }

    public static <T> void doGetWZAPI(Context context, String path, BaseRequestModel request, ServerCallBack<T> callBack) {
        BaseRequestModel model = request != null ? request : new BaseRequestModel();
        PostJDTask<T> task = new PostJDTask<>(context, null, model.buildRequestWZHeaders(context), callBack);
        BaseHttpRequest.requestUrlGet(getServer() + path, task, request != null ? request.toMap() : null);
    }
}
