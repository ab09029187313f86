package com.galdenor.store.im;

/**
 * The IM account logged in through the web bridge; cleared on logout.
 */
public class IMCache {

    /**
     * Kept in memory only; it is null again after the process restarts.
     */
    private static String sAccount;

    public static void setAccount(String account) {
        sAccount = account;
    }

    public static void clear() {
        sAccount = null;
    }
}
