/*
 * One car model as Gson parses it, nesting its series and brand objects, so model, series and
 * brand each carry their own carSpec string. carYear and carYearDesc map separate keys; isCustom
 * is an int flag that defaults to 0 when absent.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarModelInfo implements Serializable {

    @Expose
    @SerializedName("modelId")
    public long modelId;
    @Expose
    @SerializedName("modelName")
    public String modelName;
    @Expose
    @SerializedName("carYearDesc")
    public String carYearDesc;
    @Expose
    @SerializedName("carSpec")
    public String carSpec;
    @Expose
    @SerializedName("displacement")
    public String displacement;
    @Expose
    @SerializedName("isCustom")
    public int isCustom;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("carSeries")
    public CarSeriesInfo carSeries;
    @Expose
    @SerializedName("carBrand")
    public CarBrandInfo carBrand;
    @Expose
    @SerializedName("carYear")
    public String carYear;
}
