/*
 * Wraps a paged response: the pagination object carries the T items, beside brand and spec lists
 * that stay null when the response lacks them.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PageResult<T> implements Serializable{

    @Expose
    @SerializedName("pagination")
    public PageResultInfo<T> mPageResultInfo;

    /**
     * 车商列表使用
     */
    @Expose
    @SerializedName(value = "carBrands")
    public List<CarBrandInfo> mCarBrandInfoList;

    /**
     * 车商列表使用
     */
    @Expose
    @SerializedName("carSpecs")
    public List<CarSpecInfo> mCarSpecInfoList;
}
