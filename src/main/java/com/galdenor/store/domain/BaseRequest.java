/*
 * Holds the sessionId and ttid fields that Gson writes under those same keys when it serializes a
 * request.
 */
package com.galdenor.store.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseRequest {

    @Expose
    @SerializedName("sessionId")
    public String sessionId;
    @Expose
    @SerializedName("ttid")
    public String ttid;

    public BaseRequest updateSessionId() {
        return this;
    }
}
