/*
 * Page position and size for list requests; pageSize starts at DEFAULT_PAGE_SIZE, which the list
 * screens also send as their page size.
 */
package com.galdenor.store.domain.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PageParam implements Serializable {
    @Expose
    @SerializedName("pageSize")
    public int pageSize = DEFAULT_PAGE_SIZE;

    @Expose
    @SerializedName("pageNo")
    public int pageNo;

    public static final int DEFAULT_PAGE_SIZE = 20;
}
