/*
 * Holds one completed order with its auction, winning bid, buyer and seller names, and two
 * currencies: one for the auction's reference price and one for the order price. getOrderTypeStr
 * turns the numeric order type into a display label. The sample above shows the JSON shape Gson
 * maps onto these fields.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {


    /**
     * id : 1107332339436693524
     * orderId : 1090898322964881417
     * bidId : 1107332339436693528
     * auctionId : 1107332339436693522
     * auctionTitle : auctionTitle
     * auctionMsrp : 103
     * auctionMsrpCurrency : {"gmtCreate":"1582053241000","gmtModified":"1582053241000","currency":"EUR","currencySymbol":"€","currencyDesc":"欧元","usdExchangeRate":1.37756}
     * auctionCreator : 16
     * orderTime : 1582791090836
     * orderPrice : 100
     * orderCurrency : {"gmtCreate":"1536224025000","gmtModified":"1536224025000","currency":"USD","currencySymbol":"USD$","currencyDesc":"美元","usdExchangeRate":1.0}
     * orderType : 1
     * bidPirce : 98
     * bidTime : 1582791090840
     * remark : remark
     */

    @Expose
    @SerializedName("id")
    public long id;
    @Expose
    @SerializedName("orderId")
    public long orderId;
    @Expose
    @SerializedName("bidId")
    public long bidId;
    @Expose
    @SerializedName("auctionId")
    public long auctionId;
    @Expose
    @SerializedName("auctionTitle")
    public String auctionTitle;
    @Expose
    @SerializedName("auctionImg")
    public List<ImgInfo> auctionImg;
    @Expose
    @SerializedName("auctionMsrp")
    public double auctionMsrp;
    /**
     * The sample object has no currencyId key, so after parsing currencyId stays 0; its gmtCreate
     * is a quoted number, which Gson's long reader accepts.
     */
    @Expose
    @SerializedName("auctionMsrpCurrency")
    public MsrpCurrencyInfo auctionMsrpCurrency;
    @Expose
    @SerializedName("auctionCreator")
    public long auctionCreator;
    @Expose
    @SerializedName("orderTime")
    public long orderTime;
    /**
     * Amount in orderCurrency, which may differ from auctionMsrpCurrency, as the sample pairs USD
     * with EUR.
     */
    @Expose
    @SerializedName("orderPrice")
    public double orderPrice;
    @Expose
    @SerializedName("orderCurrency")
    public MsrpCurrencyInfo orderCurrency;
    @Expose
    @SerializedName("orderType")
    public int orderType;
    @Expose
    @SerializedName("bidNum")
    public int bidNum;
    /**
     * bidNum :1，mybidNum : 1，
     */
    @Expose
    @SerializedName("mybidNum")
    public int mybidNum;
    /**
     * The JSON key is spelled bidPirce, and the SerializedName value, not the field name, decides
     * which key is read.
     */
    @Expose
    @SerializedName("bidPirce")
    public double bidPirce;
    @Expose
    @SerializedName("bidTime")
    public long bidTime;
    @Expose
    @SerializedName("remark")
    public String remark;
    @Expose
    @SerializedName("modelId")
    public long modelId;
    @Expose
    @SerializedName("carModel")
    public CarModelInfo carModel;


    /**
     * buyerId : 16
     */

    @Expose
    @SerializedName("buyerId")
    public long buyerId;
    @Expose
    @SerializedName("buyerNickName")
    public String buyerNickName;
    @Expose
    @SerializedName("sellerNickName")
    public String sellerNickName;


    /**
     * Maps orderType 1 to "集合出价" and 2 to "拍卖"; any other value, including the default 0, yields
     * an empty string, never null.
     */
    public String getOrderTypeStr() {
        String typeStr = "";
        switch (orderType) {
            case 1:
                typeStr = "集合出价";
                break;
            case 2:
                typeStr = "拍卖";
                break;
        }
        return typeStr;
    }

}
