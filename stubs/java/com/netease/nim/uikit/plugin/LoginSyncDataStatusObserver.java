// Stand-in for NetEase IM UIKit's com.netease.nim.uikit.plugin.LoginSyncDataStatusObserver (the real UIKit
// is not served).
package com.netease.nim.uikit.plugin;

public class LoginSyncDataStatusObserver {

    private static final LoginSyncDataStatusObserver sInstance = new LoginSyncDataStatusObserver();

    public static LoginSyncDataStatusObserver getInstance() {
        return sInstance;
    }

    /**
     * The in-memory stand-in has no data to sync after login, so there is no sync state to reset.
     */
    public void reset() {
    }
}
