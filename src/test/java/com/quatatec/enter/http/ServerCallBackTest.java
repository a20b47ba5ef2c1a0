/*
 * Checks what ServerCallBack stores in its type field: an anonymous subclass with a concrete
 * argument yields that class, and a raw anonymous subclass fails in its constructor with a
 * RuntimeException.
 */
package com.quatatec.enter.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quatatec.enter.bean.GoldBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.TypeVariable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerCallBackTest {

    /**
     * A concrete subclass with empty callbacks, so the tests see only what the constructor
     * records.
     */
    static class Plain<T> extends ServerCallBack<T> {
        public void onSucceed(Context ctx, T response) {}
        public void onError(Context ctx, String code, String msg) {}
        public void onError(Context ctx, String code, String msg, String errorLogMsg) {}
        public void onFinished(Context ctx) {}
    }

    @Test
    public void capturesTypeArgumentOnlyFromAnAnonymousSubclass() {
        assertEquals(GoldBean.class, new Plain<GoldBean>() {}.type);
        // A direct instance has no concrete argument to read, so type stays the variable T.
        assertTrue(new Plain<GoldBean>().type instanceof TypeVariable);
    }

    @Test(expected = RuntimeException.class)
    @SuppressWarnings("rawtypes")
    public void rawSubclassHasNoTypeArgument() {
        new Plain() {};
    }
}
