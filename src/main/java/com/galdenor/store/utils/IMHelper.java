/*
 * Logs the stored user into the NetEase IM service with the saved account and token, and logs out
 * of it. The login callbacks write the result back through UserInfoHelper, so isLoginIM shows
 * whether the last attempt succeeded.
 */
package com.galdenor.store.utils;

import com.galdenor.store.domain.UserInfo;
import com.galdenor.store.domain.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class IMHelper {

    public static void IMLogin() {
        // Does nothing when no user is stored, so isLoginIM keeps its old value.
        if (UserInfoHelper.getUserInfo() != null) {
            NIMClient.getService(AuthService.class).login(new LoginInfo(UserInfoHelper.getUserInfo().imAccid, UserInfoHelper.getUserInfo().imToken))
                    .setCallback(new RequestCallback<LoginInfo>() {

                        @Override
                        public void onSuccess(LoginInfo loginInfo) {// 可以在此保存LoginInfo到本地，下次启动APP做自动登录用
                            // Saves the account and token returned by the SDK, marks IM as logged
                            // in, and writes the user back so the change persists.
                            UserInfo userInfo = UserInfoHelper.getUserInfo();
                            userInfo.imAccid = loginInfo.getAccount();
                            userInfo.imToken = loginInfo.getToken();
                            userInfo.isLoginIM = true;
                            UserInfoHelper.setUserInfo(userInfo);
                        }

                        @Override
                        public void onFailed(int code) {
                            // Both failure paths mark IM as not logged in and keep the stored
                            // account and token.
                            UserInfo userInfo = UserInfoHelper.getUserInfo();
                            userInfo.isLoginIM = false;
                            UserInfoHelper.setUserInfo(userInfo);
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            UserInfo userInfo = UserInfoHelper.getUserInfo();
                            userInfo.isLoginIM = false;
                            UserInfoHelper.setUserInfo(userInfo);
                        }
                    });
        }
    }

    /**
     * Calls the SDK logout only; the stored user and its isLoginIM flag are not changed here.
     */
    public static void IMLogout() {
        NIMClient.getService(AuthService.class).logout();
    }
}
