/*
 * Describes one auction car as seen by the current bidder: title, spec, auction type and state,
 * current price, the user's bid count, win papers and three review statuses. Prices come with
 * their currency symbol as a separate string rather than a MsrpCurrencyInfo object.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyQuotationInfo implements Serializable {
    @Expose
    @SerializedName("auctionCarId")
    public long auctionCarId;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("msrp")
    public double msrp;

    @Expose
    @SerializedName("auctionType")
    public int auctionType;

    @Expose
    @SerializedName("carSpec")
    public String carSpec;

    @Expose
    @SerializedName("customTypeName")
    public String customTypeName;

    @Expose
    @SerializedName("auctionState")
    public int auctionState;

    /**
     * Shown together with nowPriceCurrencySymbol, just as msrp pairs with msrpCurrencySymbol; the
     * double holds only the amount.
     */
    @Expose
    @SerializedName("nowPrice")
    public double nowPrice;

    @Expose
    @SerializedName("myBidNum")
    public int myBidNum;
    /**
     * isDelete is an int flag, not a boolean; Gson rejects a JSON true or false here.
     */
    @Expose
    @SerializedName("isDelete")
    public int isDelete;

    /**
     * Stays null when the key is missing, which differs from an empty JSON array.
     */
    @Expose
    @SerializedName("carWinPaper")
    public List<ImgInfo> carWinPaper;

    @Expose
    @SerializedName("msrpCurrencySymbol")
    public String msrpCurrencySymbol;

    @Expose
    @SerializedName("nowPriceCurrencySymbol")
    public String nowPriceCurrencySymbol;
    @Expose
    @SerializedName("userId")
    public long userId;
    /**
     * 企业审核状态 --资质审核已通过且拥有竞拍资格
     */
    @Expose
    @SerializedName("companyCertificateStatus")
    public int companyCertificateStatus;
    /**
     * 牌照审核状态 --资质审核已通过且拥有竞拍资格
     */
    @Expose
    @SerializedName("licenseCertificateStatus")
    public int licenseCertificateStatus;
    /**
     * 个人审核状态 --资质审核已通过且拥有竞拍资格
     */
    @Expose
    @SerializedName("userCertificateStatus")
    public int userCertificateStatus;

    /**
     * 车辆状态
     */
    @Expose
    @SerializedName("carState")
    public int carState;

}
