package com.galdenor.store;

/**
 * Intent / Bundle 的公共 key。
 */
public class ExtraValue {
    /**
     * Sender and receiver must use these constants; changing a value breaks extras passed between
     * them.
     */
    public static final String WEB_URL = "url";
    public static final String WEB_TITLE = "title";
}
