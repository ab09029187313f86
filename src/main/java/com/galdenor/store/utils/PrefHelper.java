/*
 * Stores the user object in preferences under a fixed key and an IM login flag under another,
 * using PrefUtil. When no IM flag has been saved, it reads as false.
 */
package com.galdenor.store.utils;

import com.galdenor.store.domain.UserInfo;

public class PrefHelper {

    private static final String USER_INFO = "user_info";
    private static final String IM_STATUS = "im_status";

    public static void setUserInfoPref(UserInfo userInfo) {
        PrefUtil.serializableOut(userInfo, USER_INFO);
    }

    public static UserInfo getUserInfoPref() {
        return (UserInfo) PrefUtil.serializableIn(USER_INFO);
    }

    public static void setIMStatus(boolean isLogin) {
        PrefUtil.commitBooleanPref(IM_STATUS, isLogin);
    }

    public static boolean getIMStatus() {
        return PrefUtil.getPrefBooleanValue(IM_STATUS, false);
    }

}
