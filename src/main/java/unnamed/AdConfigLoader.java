/*
 * Fetches global settings and per-position ad strategies from the server set in
 * SdkConfig.adConfig, running every fetch on one shared background thread. Both loaders build a
 * query path with encode and pass it to request, which makes the HTTP call, unwraps the
 * {code,msg,data} envelope, and returns data or throws ApiException. loadConfig writes the
 * returned values into SdkConfig's static fields. request reads its timeout from those same
 * fields, so requests queued after a finished loadConfig use the server's timeout. loadStrategy
 * turns each outcome into one callback posted to the main thread, while loadConfig only logs its
 * failures.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvivia.sdk.ad.entity.AdStrategyOuterLayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * description：从服务端（AdConfig.getServerUrl）拉取全局配置和广告位策略，回调在主线程
 */
public class AdConfigLoader {

    /**
     * One worker thread runs queued fetches one at a time, in the order they were submitted, so a
     * loadConfig queued before a loadStrategy finishes before that strategy request starts.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Posts callbacks onto the main looper, so ResponseCallback methods run on the UI thread
     * whichever thread called loadStrategy.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    /** 服务端的错误，code 为 {code,msg,data} 中的 code */
    public static class ApiException extends IOException {
        /**
         * HTTP status from getResponseCode. It can be 200 while code is non-zero, because request
         * throws when either check fails.
         */
        public final int httpCode;
        public final int code;

        ApiException(int httpCode, int code, String msg) {
            super(msg);
            this.httpCode = httpCode;
            this.code = code;
        }
    }

    /**
     * 先用本地记录的联盟appId初始化各sdk，再异步拉取全局配置覆盖 SdkConfig 的默认值
     */
    public static void loadConfig() {
        // Runs synchronously on the caller's thread, before the fetch below is queued and whatever
        // that fetch's outcome.
        AdSdkInitializer.initCachedAppIds();
        EXECUTOR.execute(() -> {
            try {
                // A null body makes request send a GET. If data is missing or is not an object,
                // getAsJsonObject throws, the catch logs it, and SdkConfig keeps its previous
                // values.
                JsonObject data = request("/midas/config?productId=" + encode(SdkConfig.adConfig.getProductId())
                        + "&channel=" + encode(SdkConfig.adConfig.getChannel()), null).getAsJsonObject();
                // Each key is optional and only keys that are present overwrite SdkConfig. For
                // example, data of {"requestTimeout":5000} sets only defaultRequestTimeout to 5000
                // ms and leaves the other two fields unchanged.
                if (data.has("bestWaitingTime")) SdkConfig.bestWaitingTime = data.get("bestWaitingTime").getAsInt();
                if (data.has("adsSourceValidTime")) SdkConfig.adsSourceValidTime = data.get("adsSourceValidTime").getAsLong();
                if (data.has("requestTimeout")) SdkConfig.defaultRequestTimeout = data.get("requestTimeout").getAsInt();
            } catch (Exception e) {
                FileLogger.log("全局配置请求失败 " + e);
            }
        });
    }

    /**
     * 拉取广告位的策略
     */
    public static void loadStrategy(final String position, final ResponseCallback<AdStrategyOuterLayer> callback) {
        EXECUTOR.execute(() -> {
            // Starts at 200, so the empty-strategy path reports HTTP 200 together with code 3002.
            // Only the two catches below change it.
            int httpCode = HttpURLConnection.HTTP_OK;
            int errorCode;
            String message;
            try {
                JsonElement data = request("/midas/strategy?productId=" + encode(SdkConfig.adConfig.getProductId())
                        + "&position=" + encode(position), null);
                final AdStrategyOuterLayer layer = GSON.fromJson(data, AdStrategyOuterLayer.class);
                // Gson returns null for JSON null data, and a parsed object without adsStrategy
                // also counts as empty. Both fall through to the 3002 error instead of reaching
                // onSuccess.
                if (layer != null && layer.adsStrategy != null) {
                    MAIN.post(() -> callback.onSuccess(HttpURLConnection.HTTP_OK, layer));
                    // Returning here skips the shared onError post below, so each run posts
                    // exactly one callback.
                    return;
                }
                errorCode = AdErrorCode.BUSINESS_AD_STRATEGY_EMPTY.code;
                message = AdErrorCode.BUSINESS_AD_STRATEGY_EMPTY.msg;
            } catch (ApiException e) {
                // A server-reported failure keeps the real HTTP status along with the envelope's
                // own code and msg.
                httpCode = e.httpCode;
                errorCode = e.code;
                message = e.getMessage();
            } catch (Exception e) {
                // Any other failure, such as a timeout, an unreachable host, or a body that is not
                // a JSON object, reports HTTP 0 with code 1001.
                httpCode = 0;
                errorCode = AdErrorCode.HTTP_REQUEST_ERROR.code;
                message = AdErrorCode.HTTP_REQUEST_ERROR.msg;
            }
            // Copied into finals because the lambda can capture only effectively final locals, and
            // these were assigned on several paths.
            final int reqCode = httpCode, code = errorCode;
            final String msg = message;
            MAIN.post(() -> callback.onError(reqCode, code, msg));
        });
    }

    /**
     * 同步请求服务端 path（带查询串），body 不为空时 POST json；返回 {code,msg,data} 中的 data
     */
    public static JsonElement request(String path, String body) throws IOException {
        // getServerUrl is joined to path with no separator added, so path must start with "/", as
        // both callers' paths do.
        HttpURLConnection connection = (HttpURLConnection) new URL(SdkConfig.adConfig.getServerUrl() + path).openConnection();
        // Both timeouts take the current SdkConfig value in milliseconds, which is 3000 by default
        // and may change after loadConfig.
        connection.setConnectTimeout(SdkConfig.defaultRequestTimeout);
        connection.setReadTimeout(SdkConfig.defaultRequestTimeout);
        try {
            // Without a body the connection keeps HttpURLConnection's default GET. With one, the
            // UTF-8 JSON is written out before the response is read.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int httpCode = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, so the server's error
            // envelope is still parsed. getErrorStream may return null, and that leaves the body
            // empty.
            InputStream in = httpCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream input = in) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = input.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                }
            }
            // An empty or non-JSON body fails here with a runtime exception rather than an
            // ApiException.
            JsonObject envelope = JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
            int code = envelope.get("code").getAsInt();
            // Success needs both HTTP 200 and code 0. For example, a 500 response whose envelope
            // carries code 0 still throws ApiException(500, 0, msg).
            if (httpCode != HttpURLConnection.HTTP_OK || code != 0) {
                throw new ApiException(httpCode, code, envelope.get("msg").getAsString());
            }
            return envelope.get("data");
        } finally {
            // Runs on every path, including thrown exceptions, so each call releases its
            // connection.
            connection.disconnect();
        }
    }

    /**
     * A null value becomes an empty parameter, giving "&channel=" rather than the text null. UTF-8
     * form encoding also turns spaces into '+'.
     */
    private static String encode(String value) throws IOException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
