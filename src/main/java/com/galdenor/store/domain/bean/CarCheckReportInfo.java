/*
 * Inspection report for a car, read by getCarCheckReport; boxed fields stay null when a key is
 * missing, which the two text methods turn into an empty label.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CarCheckReportInfo implements Serializable {

    @Expose
    @SerializedName("checkTime")
    public String checkTime;
    @Expose
    @SerializedName("auctionId")
    public Long auctionId;
    @Expose
    @SerializedName("carCondition")
    public String carCondition;
    @Expose
    @SerializedName("adminId")
    public Long adminId;
    @Expose
    @SerializedName("remark")
    public String remark;
    @Expose
    @SerializedName("carImages")
    public List<ImgInfo> carImages;
    @Expose
    @SerializedName("checkTimes")
    public Long checkTimes;
    @Expose
    @SerializedName("isLoan")
    public Integer isLoan;
    @Expose
    @SerializedName("isTitle")
    public Integer isTitle;

    /**
     * null gives "", 1 gives "有", and any other value, 0 or 2 alike, gives "无"; isTitle() follows
     * the same rule.
     */
    public String isLoan() {
        return isLoan == null ? "" : isLoan == 1 ? "有" : "无";
    }

    public String isTitle() {
        return isTitle == null ? "" : isTitle == 1 ? "有" : "无";
    }
}
