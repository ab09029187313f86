/*
 * Status timeline of one auction car returned by getCarStatusMap, with a timestamp per stage held
 * as a boxed Long so an absent stage stays null. The label methods return fixed Chinese text and
 * ignore every field, so pairing a label with a timestamp is left to the caller.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 车辆状态
 */
public class CarStatusInfo implements Serializable {

    @Expose
    @SerializedName("auctionCarId")
    public Long auctionCarId;
    /**
     * auctionState and carState are primitive ints and read 0 when absent, unlike the Long times.
     */
    @Expose
    @SerializedName("auctionState")
    public int auctionState;
    @Expose
    @SerializedName("carState")
    public int carState;
    @Expose
    @SerializedName("gmtCreate")
    public Long gmtCreate;
    @Expose
    @SerializedName("auctionStartTime")
    public Long auctionStartTime;
    @Expose
    @SerializedName("auctionFinishedTime")
    public Long auctionFinishedTime;
    /**
     * Arrival comes twice: as text here and as a Long in arrivalTimes, under separate keys.
     */
    @Expose
    @SerializedName("arrivalTime")
    public String arrivalTime;
    @Expose
    @SerializedName("arrivalTimes")
    public Long arrivalTimes;
    @Expose
    @SerializedName("inspectionTime")
    public Long inspectionTime;
    @Expose
    @SerializedName("deleteTime")
    public Long deleteTime;
    /**
     * The key is spelled "collevticeOfferTime" as it is sent, so the annotation keeps that spelling.
     */
    @Expose
    @SerializedName("collevticeOfferTime")
    public Long collectiveOfferTime;

    public String getCreateStr() {
        return "卖家提交拍卖单";
    }

    public String getArriveStr() {
        return "抵达仓库";
    }

    public String getInspectionStr() {
        return "完成验车";
    }

    public String getAuctionStartStr() {
        return "拍卖开始";
    }

    public String getAuctionFinishStr() {
        return "拍卖结束";
    }

    public String getDeleteStr() {
        return "下架";
    }

    public String getCollectFailStr() {
        return "集合报价撮合失败，开始拍卖";
    }

    public String getCollectSuccessStr() {
        return "集合报价撮合成功，交易结束";
    }

}
