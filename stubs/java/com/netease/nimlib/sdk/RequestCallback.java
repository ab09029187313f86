// Stand-in for NetEase IM SDK's com.netease.nimlib.sdk.RequestCallback (the real SDK is not served).
package com.netease.nimlib.sdk;

/**
 * Result of an SDK request: exactly one of the three methods is called.
 */
public interface RequestCallback<T> {

    void onSuccess(T param);

    /**
     * @param code the SDK's error code
     */
    void onFailed(int code);

    void onException(Throwable exception);
}
