package com.galdenor.store.utils;

public class HttpUtil {

    private static final String ActiveUrl = "https://www.shop.example";//正式环境
    private static final String TestUrl = "https://dev.shop.example";//测试服地址

    public static final String EMPTY_VIEW_URL = "https://cdn.shop.example/static/images/app_holder_3x.png";

    /**
     * Returns the system property "store.base.url" when it is set (e.g. the local backend
     * replacement), else the production address. TestUrl is not referenced here.
     */
    public static String getBaseUrl() {
            return System.getProperty("store.base.url", ActiveUrl);
    }

}
