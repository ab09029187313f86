// Stand-in for NetEase IM SDK's com.netease.nimlib.sdk.msg.attachment.MsgAttachment (the real SDK is not served).
package com.netease.nimlib.sdk.msg.attachment;

/**
 * The payload of a custom message.
 */
public interface MsgAttachment {

    /**
     * @param send true when the JSON is made for sending, false for local storage
     */
    String toJson(boolean send);
}
