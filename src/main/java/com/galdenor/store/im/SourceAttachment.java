/*
 * Message attachment holding four strings about a car source, filled through setters and turned by
 * toJson into a JSON wrapper with a type tag and a data object.
 */
package com.galdenor.store.im;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * A car-source card sent to the seller: the car's title, price, image and detail link. Drawn by
 * MsgViewHolderSource.
 */
public class SourceAttachment implements MsgAttachment {

    private String mTitle;
    private String mPrice;
    private String mImg;
    private String mLink;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getImg() {
        return mImg;
    }

    public void setImg(String img) {
        mImg = img;
    }

    public void setLink(String link) {
        mLink = link;
    }

    /**
     * {"type":CustomAttachmentType.source,"data":{"title":...,"price":...,"img":...,"link":...}}
     */
    @Override
    public String toJson(boolean send) {
        // The send flag does not change the output; the same four fields are always written under
        // data.
        JsonObject data = new JsonObject();
        data.addProperty("title", mTitle);
        data.addProperty("price", mPrice);
        data.addProperty("img", mImg);
        data.addProperty("link", mLink);
        JsonObject json = new JsonObject();
        json.addProperty("type", CustomAttachmentType.source);
        json.add("data", data);
        return json.toString();
    }
}
