// Stand-in for NetEase IM SDK's com.netease.nimlib.sdk.auth.AuthService (the real SDK is not served).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {

    /**
     * Succeeds with the given LoginInfo for a non-empty account and token, fails otherwise.
     */
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
