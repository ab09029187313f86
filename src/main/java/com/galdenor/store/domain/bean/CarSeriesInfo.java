/*
 * One car series, nested in CarModelInfo; brandId holds the owning brand's id as a number rather
 * than a nested CarBrandInfo, and level and status stay strings.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarSeriesInfo implements Serializable {

    @Expose
    @SerializedName("seriesId")
    public long seriesId;
    @Expose
    @SerializedName("seriesName")
    public String seriesName;
    @Expose
    @SerializedName("brandId")
    public long brandId;
    @Expose
    @SerializedName("carSpec")
    public String carSpec;
    @Expose
    @SerializedName("level")
    public String level;
    @Expose
    @SerializedName("status")
    public String status;
}
