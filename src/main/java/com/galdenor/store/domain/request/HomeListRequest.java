/*
 * Request body for a paged home list: a nested PageParam plus an int list type sent under the JSON
 * name "others".
 */
package com.galdenor.store.domain.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeListRequest implements Serializable {
    @Expose
    @SerializedName("pageParam")
    public PageParam mPageParam;
    @Expose
    @SerializedName("others")
    public int type;
}
