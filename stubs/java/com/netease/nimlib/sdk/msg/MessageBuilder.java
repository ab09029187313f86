// Stand-in for NetEase IM SDK's com.netease.nimlib.sdk.msg.MessageBuilder (the real SDK is not served).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {

    /**
     * @param sessionId the peer's account for P2P, the team id for Team
     * @param content   text shown where the attachment is not drawn
     */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType,
                                                String content, MsgAttachment attachment) {
        return new CustomMessage(sessionId, sessionType, content, attachment);
    }

    /**
     * Holds only these four fields; the SDK's messages also carry an id, a time and a status.
     */
    private static class CustomMessage implements IMMessage {
        private final String mSessionId;
        private final SessionTypeEnum mSessionType;
        private final String mContent;
        private final MsgAttachment mAttachment;

        CustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
            mSessionId = sessionId;
            mSessionType = sessionType;
            mContent = content;
            mAttachment = attachment;
        }

        @Override
        public String getSessionId() {
            return mSessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return mSessionType;
        }

        @Override
        public String getContent() {
            return mContent;
        }

        @Override
        public MsgAttachment getAttachment() {
            return mAttachment;
        }
    }
}
