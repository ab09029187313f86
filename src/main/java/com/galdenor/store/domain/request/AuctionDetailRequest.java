/*
 * Carries the id of one auction car and an int login flag, each sent under the JSON name in
 * @SerializedName.
 */
package com.galdenor.store.domain.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuctionDetailRequest implements Serializable {
    @Expose
    @SerializedName("auctionCarId")
    public long auctionCarId;
    @SerializedName("isLogged")
    @Expose
    public int isLogged;
}
