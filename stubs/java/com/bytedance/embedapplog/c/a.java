// Stand-in for the AppLog SDK's poster (outside code): posts a body as JSON over HTTP.
package com.bytedance.embedapplog.c;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a {
    /**
     * Posts body to each uri in turn until one takes it; gives 200 when one answered code 0, else
     * the server's code, the HTTP status, or -1 when none could be reached.
     */
    public static int a(String[] uris, String body, com.bytedance.embedapplog.b.h config) {
        int status = -1;
        for (String uri : uris) {
            try {
                JSONObject answer = new JSONObject(b(uri, body));
                status = answer.optInt("code", -1) == 0 ? 200 : answer.optInt("code", -1);
            } catch (java.io.IOException ex) {
                status = ex instanceof HttpStatus ? ((HttpStatus) ex).status : -1;
            } catch (Exception ex) {
                status = -1;
            }
            if (status == 200) {
                break;
            }
        }
        return status;
    }

    /** Posts body to uri and gives the answer's body; an HTTP error status throws. */
    public static String b(String uri, String body) throws java.io.IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        int code = conn.getResponseCode();
        if (code != 200) {
            conn.disconnect();
            throw new HttpStatus(code);
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                data.write(buf, 0, n);
            }
            return data.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    static class HttpStatus extends java.io.IOException {
        final int status;

        HttpStatus(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}
