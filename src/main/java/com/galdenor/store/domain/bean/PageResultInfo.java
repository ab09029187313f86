/*
 * Holds one page of T items with its paging counts.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PageResultInfo<T> implements Serializable{

    /**
     * T survives parsing only if Gson is given the full generic type, such as through a TypeToken;
     * otherwise elements arrive as maps.
     */
    @Expose
    @SerializedName("dataList")
    public List<T> dataList;
    @Expose
    @SerializedName("totalItem")
    public int totalItem;
    @Expose
    @SerializedName("pageNo")
    public int pageNo;
    @Expose
    @SerializedName("pageSize")
    public int pageSize;
    @Expose
    @SerializedName("totalPage")
    public int totalPage;



}
