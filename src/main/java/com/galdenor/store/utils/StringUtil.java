package com.galdenor.store.utils;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 给 url 加参数：没有 "?" 时以 "?" 连接，否则以 "&" 连接
     */
    public static String convertUrlWithParam(String url, String key, String value) {
        // Key and value are appended as given, unencoded: "list?page=1" with "id" and "5" gives
        // "list?page=1&id=5".
        return url + (url.contains("?") ? "&" : "?") + key + "=" + value;
    }
}
