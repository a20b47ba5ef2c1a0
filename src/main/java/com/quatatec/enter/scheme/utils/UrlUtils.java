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
                    String[] param = pair.split("=", 2);
                    if (null != param && param.length == 2) {
                        result.addParameter(URLDecoder.decode(param[0]), URLDecoder.decode(param[1]));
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
        URL url = new URL(urlString);
        String newURL = urlString;
        String par = parameter;
        if(par.isEmpty()){
            return newURL;
        }
        String query = url.getQuery();
        if(query == null || query.isEmpty()){
            return newURL;
        }
        if(urlString.contains("&"+parameter)){
            newURL = urlString.replace(parameter, "");
        }
        else if(urlString.contains("?" + parameter))
        {
            newURL = urlString.replace(parameter, "");
        }

        return newURL;
    }

}
