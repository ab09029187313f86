/*
 * Keeps the logged-in user's profile as Gson parses it from the server keys named in each
 * annotation, and is Serializable so Java serialization can write it whole. Only memberVerStatus
 * drives logic here, through isMembership; the other fields are plain data.
 */
package com.galdenor.store.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserInfo implements Serializable {

    @Expose
    @SerializedName("userId")
    public long userId;//用户ID

    @Expose
    @SerializedName("nickname")
    public String nickname;//昵称

    @Expose
    @SerializedName("phone")
    public String phone;//手机号

    /**
     * These numeric codes are primitive ints, so each defaults to 0 when its key is absent.
     */
    @Expose
    @SerializedName("status")
    public int status;//状态

    @Expose
    @SerializedName("anonymity")
    public int anonymity;//匿名状态

    @Expose
    @SerializedName("emailVerStatus")
    public int emailVerStatus;//邮箱认证状态

    @Expose
    @SerializedName("lastLoginTime")
    public long lastLoginTime;//上次登陆时间

    @Expose
    @SerializedName("bindingTime")
    public long bindingTime;//绑定时间

    @Expose
    @SerializedName("gender")
    public int gender;//性别

    @Expose
    @SerializedName("memberVerStatus")
    public int memberVerStatus;//会员认证状态：1：已认证

    /**
     * Unlike the long time fields, this one is a String, so the value is kept as text.
     */
    @Expose
    @SerializedName("submitUserCertificationTime")
    public String submitUserCertificationTime;//上次提交会员信息时间

    @Expose
    @SerializedName("certificateStatus")
    public int certificateStatus;//实名验证状态

    @Expose
    @SerializedName("imAccid")
    public String imAccid;//网易云信id

    @Expose
    @SerializedName("imToken")
    public String imToken;//网易云信token

    public boolean isLoginIM = false;//是否已登录云信

    /**
     * True only for memberVerStatus 1; 0, 2 or any other value gives false.
     */
    public boolean isMembership() {
        return memberVerStatus == 1;
    }

    @Override
    public String toString() {
        // Lists every field, isLoginIM included.
        return "UserInfo{" +
                "userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", phone='" + phone + '\'' +
                ", status=" + status +
                ", anonymity=" + anonymity +
                ", emailVerStatus=" + emailVerStatus +
                ", lastLoginTime=" + lastLoginTime +
                ", bindingTime=" + bindingTime +
                ", gender=" + gender +
                ", memberVerStatus=" + memberVerStatus +
                ", submitUserCertificationTime='" + submitUserCertificationTime + '\'' +
                ", certificateStatus=" + certificateStatus +
                ", imAccid='" + imAccid + '\'' +
                ", imToken='" + imToken + '\'' +
                ", isLoginIM=" + isLoginIM +
                '}';
    }
}
