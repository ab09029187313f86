/*
 * Detail payload under AuctionResponseInfo.data: the car record arrives under key auctionCar into
 * detailInfo, beside three sales counts kept as ints.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 车辆详情
 */
public class AuctionDetailInfo implements Serializable {

    @Expose
    @SerializedName("inSellNum")
    public int inSellNum;
    @Expose
    @SerializedName("isSellNum")
    public int isSellNum;
    @Expose
    @SerializedName("auctionCar")
    public AuctionListInfo detailInfo;
    @Expose
    @SerializedName("totalNum")
    public int totalNum;
}
