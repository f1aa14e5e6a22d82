/*
 * Builds URL query strings from a map, with form-style URL encoding of values in UTF-8.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class StrKit {
    public static String urlEncode(String url) {
        try {
            // URLEncoder gives form encoding, so a space becomes "+".
            return URLEncoder.encode(url, "UTF-8");
        }
        catch (UnsupportedEncodingException ignored) {
            // Falls back to the unencoded input.
            return url;
        }
    }
    @SuppressWarnings("rawtypes")
    public static String mapToQueryString(Map paras) {
        if (paras == null || paras.isEmpty()) {
            return "";
        }

        StringBuilder ret = new StringBuilder();
        for (Object key : paras.keySet()) {
            if (key == null || key.equals("")) {
                continue;
            }

            if (ret.length() > 0) {
                ret.append('&');
            }
            // Keys are trimmed but not encoded, while values are trimmed and encoded. For example,
            // {"a": " x y ", "b": null} yields "a=x+y&b=", in the map's iteration order.
            ret.append(key.toString().trim()).append('=');

            Object val = paras.get(key);
            ret.append(val == null ? "" : urlEncode(val.toString().trim()));
        }
        return ret.toString();
    }
}
