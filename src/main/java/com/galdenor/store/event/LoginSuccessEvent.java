/*
 * Event carrying one boolean login flag in a public field.
 */
package com.galdenor.store.event;

public class LoginSuccessEvent {
    public boolean isLogin;

    public LoginSuccessEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
