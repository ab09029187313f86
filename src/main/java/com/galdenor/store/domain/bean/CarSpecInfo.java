/*
 * One car spec option as Gson parses it; needMsrp is a primitive boolean, so a missing key reads
 * as false and status as 0.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarSpecInfo implements Serializable {

    @Expose
    @SerializedName("carSpecId")
    public long carSpecId;
    @Expose
    @SerializedName("carSpec")
    public String carSpec;
    @Expose
    @SerializedName("carSpecDesc")
    public String carSpecDesc;
    @Expose
    @SerializedName("needMsrp")
    public boolean needMsrp;
    @Expose
    @SerializedName("status")
    public int status;
}
