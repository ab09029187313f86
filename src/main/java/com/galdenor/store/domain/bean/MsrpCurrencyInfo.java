/*
 * Describes a currency with its code, label, symbol and rate to US dollars, and derives a display
 * symbol by stripping the code.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @Description 货币信息
 */

public class MsrpCurrencyInfo implements Serializable {


    /**
     * gmtCreate : 1537060006000
     * gmtModified : 1537060006000
     * currency: "USD",
     * currencyId: 2,
     * currencyDesc: "美元",
     * currencySymbol: "USD$",
     * usdExchangeRate: 2
     */

    @Expose
    @SerializedName("gmtCreate")
    public long gmtCreate;
    @Expose
    @SerializedName("gmtModified")
    public long gmtModified;
    @Expose
    @SerializedName("currency")
    public String currency;
    @Expose
    @SerializedName("currencyId")
    public int currencyId;
    @Expose
    @SerializedName("currencyDesc")
    public String currencyDesc;
    @Expose
    @SerializedName("currencySymbol")
    public String currencySymbol;
    @Expose
    @SerializedName("usdExchangeRate")
    public double usdExchangeRate;

    /**
     * Removes every occurrence of currency from currencySymbol: "USD$" with "USD" gives "$", while
     * "€" with "EUR" stays "€"; both fields must be non-null or replace throws
     * NullPointerException.
     */
    public String getCurrencySymbol() {
        return currencySymbol.replace(currency, "");
    }


}
