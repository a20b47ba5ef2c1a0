/*
 * Base callback that records its own type argument at construction, by reading the generic
 * superclass of the runtime subclass into type. For this to work, callers must create a subclass
 * with a concrete T.
 */
package com.quatatec.enter.http;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ServerCallBack<T> {
    public final Type type;

    public ServerCallBack() {
        type = getSuperclassTypeParameter(getClass());
    }

    public Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A raw superclass comes back as a plain Class and fails here. new
        // SimpleServerCallBack<X>() with no body records the type variable T rather than X, so
        // only the anonymous-subclass form captures X.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return parameterized.getActualTypeArguments()[0];
    }

    public abstract void onSucceed(Context ctx, T response);

    public abstract void onError(Context ctx, String code, String msg);

    public abstract void onError(Context ctx, String code, String msg, String errorLogMsg);

    public abstract void onFinished(Context ctx);
}
