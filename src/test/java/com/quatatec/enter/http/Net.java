package com.quatatec.enter.http;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quatatec.enter.bean.LoginInfo;
import com.quatatec.enter.im.IXNSDKUserListener;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: waiting for answers on the main looper, and a server answering one fixed body. */
public final class Net {
    private Net() {
    }

    /** Runs the main looper until the condition holds (answers arrive from a background thread). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** A user listener noting each logout it hears. */
    public static IXNSDKUserListener logouts(final List<String> heard) {
        return new IXNSDKUserListener() {
            public void onLoginSuccess(LoginInfo info) { }
            public void onLoginFail(String code, String msg) { }
            public void onLogout() { heard.add("logout"); }
            public void onLogoutClick() { }
        };
    }

    /** A server answering every path with the body; xn.server points at it until close. */
    public static final class Fixed implements AutoCloseable {
        private final HttpServer http;
        private final String previous = System.getProperty(APIProvider.SERVER_PROPERTY);

        public Fixed(String body) throws Exception {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", exchange -> {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            http.start();
            System.setProperty(APIProvider.SERVER_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort());
        }

        @Override
        public void close() {
            http.stop(0);
            if (previous == null) System.clearProperty(APIProvider.SERVER_PROPERTY);
            else System.setProperty(APIProvider.SERVER_PROPERTY, previous);
        }
    }
}
