package com.galdenor.store.data;

/**
 * Callback for request failures, split into transport errors and server-reported errors.
 */
public interface ErrorVerify {
    void netError(Throwable t);

    /**
     * Receives the server's message and code when a response reports failure.
     */
    void call(String msg, String code);
}
