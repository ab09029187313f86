// Stand-in for NetEase IM SDK's com.netease.nimlib.sdk.InvocationFuture (the real SDK is not served).
package com.netease.nimlib.sdk;

/**
 * The pending result of an SDK request; the callback receives it.
 */
public interface InvocationFuture<T> {

    /**
     * The in-memory stand-in has its result at once, so it calls the callback before returning.
     */
    void setCallback(RequestCallback<T> callback);
}
