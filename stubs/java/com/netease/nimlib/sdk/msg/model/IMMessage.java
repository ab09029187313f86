// Stand-in for NetEase IM SDK's com.netease.nimlib.sdk.msg.model.IMMessage (the real SDK is not served).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface IMMessage {

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getContent();

    /**
     * Null for a message without attachment.
     */
    MsgAttachment getAttachment();
}
