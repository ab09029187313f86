package com.galdenor.store.data;

/**
 * Callback for request failures, split into transport errors and server-reported errors.
 */
public interface ErrorVerify {
    void netError(Throwable t);

    /**
     * Receives the server's code and message when a response reports failure.
     */
    void call(String code, String msg);
}
