/*
 * Result of the auction detail call: the payload sits under the capitalised key Info, and isLogged
 * stays null when absent.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 车辆回话信息
 */
public class AuctionResponse implements Serializable {

    @Expose
    @SerializedName("Info")
    public AuctionResponseInfo info;
    @Expose
    @SerializedName("isLogged")
    public Boolean isLogged;
}
