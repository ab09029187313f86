/*
 * Describes an available app release with its version, log, download link and a force flag that
 * isNeedForceUpdate reads.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateInfo implements Serializable {


    /**
     * terminal : 1
     * versionDate : 20180719
     * versionCode : 138
     * forceUpdate : 0
     * id : 62
     */

    @Expose
    @SerializedName("terminal")
    public int terminal;
    @Expose
    @SerializedName("versionDate")
    public String versionDate;
    /**
     * A String: the sample's number 138 is read as the text "138", so numeric comparison needs
     * parsing first.
     */
    @Expose
    @SerializedName("versionCode")
    public String versionCode;
    @Expose
    @SerializedName("updateLog")
    public String updateLog;
    @Expose
    @SerializedName("apkUrl")
    public String apkUrl;
    @Expose
    @SerializedName("forceUpdate")
    public int forceUpdate;
    @Expose
    @SerializedName("id")
    public long id;

    /**
     * Only 1 forces the update; the sample's 0 and any other value do not.
     */
    public boolean isNeedForceUpdate() {
        return forceUpdate == 1;
    }


}
