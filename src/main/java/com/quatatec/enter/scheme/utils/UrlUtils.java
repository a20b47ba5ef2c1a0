/*
 * Parses and edits URL query strings. getParamsFromUrl takes the text between the first '?' and
 * the first following '#' and hands it to splitUrlQuery, which decodes each name=value pair into a
 * Parameters object. removeParameter drops pairs from a URL's query.
 */
package com.quatatec.enter.scheme.utils;

import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;

public class UrlUtils {
    private static final String TAG = "UrlUtils";

    public static Parameters getParamsFromUrl(String url) {
        Parameters paraMap = null;
        if (null != url && url.indexOf('?') > -1) {
            String query = url.substring(url.indexOf('?') + 1);
            int anchorIndex = query.indexOf('#');

            if (anchorIndex > -1) {
                paraMap = splitUrlQuery(query.substring(0, anchorIndex));
            } else {
                paraMap = splitUrlQuery(query);
            }
        }

        // A URL without '?' still gets an empty Parameters, so callers never see null.
        if (null == paraMap) {
            paraMap = new Parameters();
        }

        return paraMap;
    }

    public static Parameters splitUrlQuery(String query) {
        Parameters result = new Parameters();
        try {
            String[] pairs = query.split("&");
            if (null != pairs && pairs.length > 0) {
                for (String pair : pairs) {
                    // Limit 2 keeps any further '=' in the value, so a=b=c gives a and b=c. Pieces
                    // without '=' are skipped, and URLDecoder turns '+' into a space.
                    String[] param = pair.split("=", 2);
                    if (null != param && param.length == 2) {
                        try {
                            result.addParameter(URLDecoder.decode(param[0]), URLDecoder.decode(param[1]));
                        } catch (IllegalArgumentException e) {  // 跳过无法解码的这一对，其余照常解析
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    public static String removeParameter(String urlString, String parameter) throws IOException
    {
        // java.net.URL throws MalformedURLException, an IOException, for strings it cannot parse,
        // unknown protocols included.
        URL url = new URL(urlString);
        String newURL = urlString;
        if(parameter.isEmpty()){
            return newURL;
        }
        String query = url.getQuery();
        if(query == null || query.isEmpty()){
            return newURL;
        }
        // 去掉名为 parameter（或正好是 parameter 这一对 name=value）的整对参数，连同它的分隔符
        StringBuilder kept = new StringBuilder();
        for (String pair : query.split("&")) {
            if (!pair.equals(parameter) && !pair.startsWith(parameter + "=")) {
                kept.append(kept.length() == 0 ? "" : "&").append(pair);
            }
        }
        newURL = urlString.replace("?" + query, kept.length() == 0 ? "" : "?" + kept);

        return newURL;
    }

}
