/*
 * Generic envelope for a reply: Gson fills code and msg with the outcome and result with the typed
 * payload.
 */
package com.galdenor.store.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {

    @Expose
    @SerializedName("code")
    public String mResultCode;

    @Expose
    @SerializedName("result")
    public T result;

    @Expose
    @SerializedName("msg")
    public String mMsg;
}
