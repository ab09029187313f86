/*
 * Describes one stored file by object key, optional URL, size and content type, mapped from JSON
 * by Gson.
 */
package com.galdenor.store.domain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImgInfo implements Serializable {


    /**
     * ossKey : 171903361/20190102/101404684511017
     * ossURL : null
     * fileSize : 609249
     * contentType : png
     */

    @Expose
    @SerializedName("ossKey")
    public String ossKey;
    /**
     * Can arrive null, as the sample above shows.
     */
    @Expose
    @SerializedName("ossURL")
    public String ossURL;
    @Expose
    @SerializedName("fileSize")
    public long fileSize;
    @Expose
    @SerializedName("contentType")
    public String contentType;


}
