/*
 * Company record as Gson parses it, with its owner as a nested UserInfo and its licenses as a
 * LicenseInfo list. Every scalar is boxed, so a missing key stays null instead of 0; unboxing
 * certificateStatus or status into an int then throws a NullPointerException.
 */
package com.galdenor.store.domain.bean;

import com.galdenor.store.domain.UserInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 公司信息
 */
public class CompanyInfo implements Serializable {
    @Expose
    @SerializedName("businessRange")
    public String businessRange;//经营范围
    @Expose
    @SerializedName("certificateStatus")
    public Integer certificateStatus;//审核状态
    @Expose
    @SerializedName("companyId")
    public Long companyId;//公司id
    @Expose
    @SerializedName("companyName")
    public String companyName;//公司名称
    @Expose
    @SerializedName("companyOwner")
    public UserInfo companyOwner;//企业所属人
    @Expose
    @SerializedName("gmtCreate")
    public Long gmtCreate;//创建时间
    @Expose
    @SerializedName("gmtModified")
    public Long gmtModified;//修改时间
    /**
     * A missing licenses key leaves the list null, not empty.
     */
    @Expose
    @SerializedName("licenses")
    public List<LicenseInfo> licenses;//执照
    @Expose
    @SerializedName("nation")
    public String nation;//国家
    @Expose
    @SerializedName("phone")
    public String phone;//手机
    @Expose
    @SerializedName("registerAddress")
    public String registerAddress;//公司地址
    @Expose
    @SerializedName("status")
    public Integer status;//状态
}
