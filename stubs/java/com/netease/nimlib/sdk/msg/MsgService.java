// Stand-in for NetEase IM SDK's com.netease.nimlib.sdk.msg.MsgService (the real SDK is not served).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface MsgService {

    /**
     * Keeps the message at the end of its session.
     */
    void sendMessage(IMMessage message, boolean resend);

    /**
     * The stand-in's own member: a copy of the session's messages, oldest first (empty if none).
     */
    List<IMMessage> queryMessages(String sessionId);
}
