/*
 * Records one bid on an auction car: who bid, when, the amount and its currency. The bidder is a
 * nested CreatorInfo and the currency a nested MsrpCurrencyInfo.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @Description 报价数据类
 */

public class QuoteInfo implements Serializable {

    @Expose
    @SerializedName("auctionType")
    public int auctionType;
    @Expose
    @SerializedName("gmtCreate")
    public long gmtCreate;
    @Expose
    @SerializedName("gmtModified")
    public long gmtModified;
    @Expose
    @SerializedName("id")
    public long id;
    @Expose
    @SerializedName("auctionCarId")
    public long auctionCarId;
    @Expose
    @SerializedName("bidUser")
    public CreatorInfo bidUser;
    @Expose
    @SerializedName("bidTime")
    public long bidTime;
    /**
     * Amount in bidPriceCurrency; reading a symbol through getCurrencySymbol needs that object and
     * its currency fields non-null.
     */
    @Expose
    @SerializedName("bidPrice")
    public double bidPrice;
    @Expose
    @SerializedName("bidPriceCurrency")
    public MsrpCurrencyInfo bidPriceCurrency;
}
