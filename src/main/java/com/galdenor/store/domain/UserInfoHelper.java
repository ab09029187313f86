/*
 * Keeps the current UserInfo in a static cache loaded lazily from preferences; setUserInfo updates
 * cache and preferences together, while the IM flag always goes straight to preferences.
 */
package com.galdenor.store.domain;

import com.galdenor.store.utils.PrefHelper;

public class UserInfoHelper {

    private static UserInfo sUserInfo;

    public static UserInfo getUserInfo() {
        if (sUserInfo == null) {
            sUserInfo = PrefHelper.getUserInfoPref();
        }
        return sUserInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        sUserInfo = userInfo;
        PrefHelper.setUserInfoPref(userInfo);
    }

    public static boolean getIMStatus() {
        return PrefHelper.getIMStatus();
    }

    public static void setIMStatus(boolean isLogin) {
        PrefHelper.setIMStatus(isLogin);
    }
}
