/*
 * Holds one user's profile as the server sends it, read and written by Gson under the JSON key
 * named on each field, and also Java-serializable. QuoteInfo nests it as the bidder, so a quote
 * carries its bidder's details. Keys missing from the JSON leave numbers at 0 and objects or
 * strings null.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreatorInfo implements Serializable {

    @Expose
    @SerializedName("gmtCreate")
    public long gmtCreate;
    @Expose
    @SerializedName("gmtModified")
    public long gmtModified;
    @Expose
    @SerializedName("userId")
    public long userId;
    @Expose
    @SerializedName("password")
    public String password;
    @Expose
    @SerializedName("nickname")
    public String nickname;
    @Expose
    @SerializedName("avatar")
    public String avatar;
    @Expose
    @SerializedName("firstName")
    public String firstName;
    @Expose
    @SerializedName("middleName")
    public String middleName;
    @Expose
    @SerializedName("lastName")
    public String lastName;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("phone")
    public String phone;
    /**
     * status, anonymity and the other int codes default to 0 when the key is absent, so a 0 cannot
     * tell a missing value from a real code 0.
     */
    @Expose
    @SerializedName("status")
    public int status;
    @Expose
    @SerializedName("anonymity")
    public int anonymity;
    @Expose
    @SerializedName("imAccid")
    public String imAccid;
    @Expose
    @SerializedName("nationKey")
    public String nationKey;
    @Expose
    @SerializedName("nation")
    public String nation;
    @Expose
    @SerializedName("address")
    public String address;
    @Expose
    @SerializedName("birthday")
    public String birthday;
    @Expose
    @SerializedName("lastLoginTime")
    public long lastLoginTime;
    @Expose
    @SerializedName("emailVerStatus")
    public int emailVerStatus;
    @Expose
    @SerializedName("certificateStatus")
    public int certificateStatus;
    @Expose
    @SerializedName("certificateType")
    public int certificateType;
    @Expose
    @SerializedName("certificateImg")
    public String certificateImg;
    @Expose
    @SerializedName("certificateNumber")
    public String certificateNumber;
    /**
     * Nested object read from the JSON company object; Java serialization of a CreatorInfo also
     * writes it, so CompanyInfo must be Serializable or writeObject throws
     * NotSerializableException.
     */
    @Expose
    @SerializedName("company")
    public CompanyInfo company;
    @Expose
    @SerializedName("zipcode")
    public String zipcode;
    @Expose
    @SerializedName("gender")
    public int gender;

    /**
     * 企业职位
     */
    @Expose
    @SerializedName("companyRole")
    public String companyRole;

}
