/*
 * Describes one auction car as Gson parses it from the list, home and detail responses, with
 * nested model, brand, currency, creator and image objects. Several image sets come twice, as a
 * parsed ImgInfo list and as a raw JSON string, and nothing here keeps the two in step.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆详情
 */
public class AuctionListInfo implements Serializable {
    @Expose
    @SerializedName("auctionCarId")
    public long auctionCarId;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("carMco")
    public int carMco;
    @Expose
    @SerializedName("carState")
    public int carState;
    @Expose
    @SerializedName("carModel")
    public CarModelInfo carModel;
    /**
     * Both currency and msrpCurrency use MsrpCurrencyInfo but map separate keys.
     */
    @Expose
    @SerializedName("currency")
    public MsrpCurrencyInfo currency;
    @Expose
    @SerializedName("carTitle")
    public int carTitle;
    /**
     * Declared as Object, so Gson picks the type from the JSON: a number becomes a Double, text a
     * String, an object a map.
     */
    @Expose
    @SerializedName("arrivalTime")
    public Object arrivalTime;
    @Expose
    @SerializedName("portArrivalTime")
    public Object portArrivalTime;
    @Expose
    @SerializedName("inspectionReport")
    public String inspectionReport;
    /**
     * Same Object typing as arrivalTime; check the type with instanceof before casting.
     */
    @Expose
    @SerializedName("gmtCreate")
    public Object gmtCreate;
    @Expose
    @SerializedName("gmtModified")
    public Object gmtModified;
    @Expose
    @SerializedName("creator")
    public CreatorInfo creator;
    @Expose
    @SerializedName("carSeries")
    public long carSeries;
    @Expose
    @SerializedName("modelId")
    public long modelId;
    /**
     * Prices are doubles, so sums of increments can pick up binary rounding, for example 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    @Expose
    @SerializedName("bidIncrement")
    public double bidIncrement;
    @Expose
    @SerializedName("nowPrice")
    public double nowPrice;
    @Expose
    @SerializedName("callAuctionTimes")
    public int callAuctionTimes;
    @Expose
    @SerializedName("callAuctionStartTime")
    public long callAuctionStartTime;
    @Expose
    @SerializedName("callAuctionFinishedTime")
    public long callAuctionFinishedTime;
    @Expose
    @SerializedName("auctionStartTime")
    public long auctionStartTime;
    @Expose
    @SerializedName("auctionFinishedTime")
    public long auctionFinishedTime;
    @Expose
    @SerializedName("carBrands")
    public List<CarBrandInfo> carBrands;
    @Expose
    @SerializedName("isDelete")
    public int isDelete;
    @Expose
    @SerializedName("annex")
    public ImgInfo annex;
    /**
     * Raw JSON text for the annex, separate from the parsed annex object.
     */
    @Expose
    @SerializedName("annexFileJson")
    public String annexFileJson;
    @Expose
    @SerializedName("carDesc")
    public String carDesc;
    @Expose
    @SerializedName("auctionLasting")
    public long auctionLasting;
    @Expose
    @SerializedName("msrpCurrency")
    public MsrpCurrencyInfo msrpCurrency;
    @Expose
    @SerializedName("carWinPaperJson")
    public String carWinPaperJson;
    @Expose
    @SerializedName("auctionTimes")
    public int auctionTimes;
    @Expose
    @SerializedName("amount")
    public long amount;
    @Expose
    @SerializedName("carWinPaper")
    public List<ImgInfo> carWinPaper;
    @Expose
    @SerializedName("titleAnnex")
    public List<ImgInfo> titleAnnex;
    @Expose
    @SerializedName("titleAnnexJson")
    public String titleAnnexJson;
    @Expose
    @SerializedName("msrp")
    public double msrp;
    @Expose
    @SerializedName("inspectionReportImages")
    public List<ImgInfo> inspectionReportImages;

    @Expose
    @SerializedName("modifiedTime")
    public long modifiedTime;
    @Expose
    @SerializedName("auctionState")
    public int auctionState;
    @Expose
    @SerializedName("customTypeName")
    public String customTypeName;

    /**
     * Shares its name with the field; Gson reads fields, not methods. True only for -1, so 0 or 1
     * count as not deleted.
     */
    public boolean isDelete() {
        return isDelete == -1;
    }
}
