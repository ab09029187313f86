/*
 * Bid submission body holding the price and its currency, the auction car id, the user id and the
 * auction type; unlike the other request classes here, it does not implement Serializable.
 */
package com.galdenor.store.domain.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuoteRequest {
    @SerializedName(value = "bidPrice")
    @Expose
    public double bidPrice;
    @SerializedName("bidPriceCurrency")
    @Expose
    public String bidPriceCurrency;
    @SerializedName("auctionCarId")
    @Expose
    public long auctionCarId;
    @SerializedName("userId")
    @Expose
    public long userId;
    @SerializedName("auctionType")
    @Expose
    public int auctionType;
}
