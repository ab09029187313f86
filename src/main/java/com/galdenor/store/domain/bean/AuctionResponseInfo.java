/*
 * Holds the detail data, user trade data from key userExt, and flags; isEditPage is a Boolean that
 * may be null, while isFavorite defaults to false.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuctionResponseInfo implements Serializable {

    @Expose
    @SerializedName("data")
    public AuctionDetailInfo data;
    @Expose
    @SerializedName("isEditPage")
    public Boolean isEditPage;
    @Expose
    @SerializedName("userExt")
    public UserTradeData userTradeData;
    @Expose
    @SerializedName("isFavorite")
    public boolean isFavorite;
}
