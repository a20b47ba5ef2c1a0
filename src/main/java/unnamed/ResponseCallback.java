/*
 * Generic callback whose onSuccess carries the parsed result as T.
 */
package unnamed;

/**
 * description：服务端请求回调，在主线程回调；reqCode 为 http 状态码
 */
public interface ResponseCallback<T> {

    void onError(int reqCode, int errorCode, String errorMessage);

    void onSuccess(int reqCode, T t);
}
