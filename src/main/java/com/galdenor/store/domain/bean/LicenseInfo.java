/*
 * Holds one company license record, including its number, type, dates, review status and a nested
 * ImgInfo for the license image, as Gson reads it from the server's JSON.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LicenseInfo implements Serializable {


    /**
     * gmtCreate : 1543909669000
     * gmtModified : 1543909669000
     * companyLicenseId: 1
     * companyId: "123"
     * licenseType: 1
     * licenseNumber: 1
     * licenseImg: {
     * ossKey: '171903361/20190102/101404684511017',
     * ossURL: null,
     * fileSize: 609249,
     * contentType : 'png'
     * }
     * dateOfIssue: 12432618303,
     * licenseExpiredDate: 12432618305,
     * certificateStatus: "1"
     */

    @Expose
    @SerializedName("gmtCreate")
    public long gmtCreate;
    @Expose
    @SerializedName("gmtModified")
    public long gmtModified;
    @Expose
    @SerializedName("companyLicenseId")
    public long companyLicenseId;
    /**
     * The sample gives companyId quoted; Gson's long reader accepts a numeric string but fails the
     * whole parse on a non-numeric one.
     */
    @Expose
    @SerializedName("companyId")
    public long companyId;
    @Expose
    @SerializedName("licenseType")
    public int licenseType;
    /**
     * A String field, so a bare number such as the sample's 1 is read as the text "1".
     */
    @Expose
    @SerializedName("licenseNumber")
    public String licenseNumber;
    @Expose
    @SerializedName("licenseImg")
    public ImgInfo licenseImg;
    @Expose
    @SerializedName("dateOfIssue")
    public long dateOfIssue;
    @Expose
    @SerializedName("licenseExpiredDate")
    public long licenseExpiredDate;
    @Expose
    @SerializedName("certificateStatus")
    public int certificateStatus;

}
