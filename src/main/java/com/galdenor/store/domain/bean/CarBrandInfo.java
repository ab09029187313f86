/*
 * One car brand as Gson parses it, nested in CarModelInfo and in AuctionListInfo's brand list;
 * rank and status are kept as strings, not numbers.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarBrandInfo implements Serializable {

    @Expose
    @SerializedName("brandId")
    public long brandId;
    @Expose
    @SerializedName("brandName")
    public String brandName;
    @Expose
    @SerializedName("carSpec")
    public String carSpec;
    @Expose
    @SerializedName("rank")
    public String rank;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("brandLetter")
    public String brandLetter;
    @Expose
    @SerializedName("brandPic")
    public String brandPic;
}
