package com.mitenia;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class HttpUtil {

    static void checkThrowNullPointException(Object object, String message) {
        if (object == null) {
            throwNullPointException(message);
        }
    }

    static void throwNullPointException(String message) {
        throw new NullPointerException(message);
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    static int toMillis(int time, TimeUnit timeUnit) {
        return (int) timeUnit.toMillis(time);
    }

    /**
     * Replace keeps the value alone under the key. Otherwise it is added to the key's values.
     */
    static void saveHeader(Map<String, List<String>> headers, String key, String value, boolean replace) {
        List<String> values = headers.get(key);
        if (replace || values == null) {
            values = new ArrayList<>();
            headers.put(key, values);
        }
        values.add(value);
    }

    /**
     * Without params the url is returned as it is. Otherwise they follow "?", or "&" when the url
     * has a query already.
     */
    static String appendUrlAndParams(String url, Map<String, Object> params) {
        checkThrowNullPointException(url, HttpConstant.EXCEPTION_MSG_URL_NULL);
        if (params == null || params.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + encodeParams(params);
    }

    /**
     * "key=value" pairs joined by "&", each part URL-encoded as UTF-8.
     */
    static String encodeParams(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
        return builder.toString();
    }

    static boolean isSucceedRequestWithCode(int code) {
        return code == HttpConstant.RESPONSE_STATUS_CODE_200;
    }
}
