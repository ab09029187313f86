/*
 * Holds a user's trade tallies and level as Gson reads them from JSON; id is absent from the
 * sample above, so in such a response it keeps its default 0.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserTradeData implements Serializable {


    /**
     * soldNum : 82
     * completeNum : 77
     * badNum : 5
     * middleNum : 0
     * praiseNum : 0
     * level : 0
     * userId : 1
     */

    @Expose
    @SerializedName("id")
    public long id;
    @Expose
    @SerializedName("soldNum")
    public int soldNum;
    /**
     * Unlike the other counts this is a String, so the sample's 77 becomes "77" and must be parsed
     * before arithmetic.
     */
    @Expose
    @SerializedName("completeNum")
    public String completeNum;
    @Expose
    @SerializedName("badNum")
    public int badNum;
    @Expose
    @SerializedName("middleNum")
    public int middleNum;
    @Expose
    @SerializedName("praiseNum")
    public int praiseNum;
    @Expose
    @SerializedName("level")
    public int level;
    @Expose
    @SerializedName("userId")
    public int userId;


}
