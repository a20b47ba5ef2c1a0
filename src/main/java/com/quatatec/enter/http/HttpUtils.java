/*
 * doPost and doGet both set up their connection through open, which applies the method, the
 * timeouts and the headers. Both end in readBody, which reads the answer's text and always
 * disconnects. readText drains a stream into a UTF-8 string. Connect, write and read failures
 * reach the caller as IOException.
 */
package com.quatatec.enter.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain HTTP: a JSON body by POST, parameters in the query by GET; the answer's body as text,
 * also for error statuses (the server's envelope is in it).
 */
public class HttpUtils {
    /**
     * 15 seconds, used as both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    public static String doPost(String url, String json, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = open(url, "POST", headers);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = conn.getOutputStream();
        try {
            // A null json sends an empty body. The stream is closed even if the write fails.
            out.write((json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
        return readBody(conn);
    }

    public static String doGet(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
        StringBuilder full = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            // A URL that already has a query gets '&'. Example: "/a?x=1" with {k: "v w"} becomes
            // "/a?x=1&k=v+w", because URLEncoder encodes a space as '+'.
            char sep = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Parameters with a null value are left out. sep switches to '&' only after a
                // parameter has actually been appended.
                if (e.getValue() == null) continue;
                full.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
        }
        return readBody(open(full.toString(), "GET", headers));
    }

    private static HttpURLConnection open(String url, String method, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // Headers with a null value are not sent.
                if (e.getValue() != null) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
        }
        return conn;
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        try {
            int status = conn.getResponseCode();
            // Statuses of 400 or more read the error stream. It can be null, which gives "".
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return in == null ? "" : readText(in);
        } finally {
            conn.disconnect();
        }
    }

    /** The stream's whole text, read as UTF-8; the stream is closed. */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
