// Stand-in for NetEase IM UIKit's com.netease.nim.uikit.session.viewholder.MsgViewHolderFactory (the real
// UIKit is not served): which view holder draws which attachment class.
package com.netease.nim.uikit.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderFactory {

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> sHolders =
            new HashMap<>();

    public static synchronized void register(Class<? extends MsgAttachment> attachmentClass,
                                             Class<? extends MsgViewHolderBase> viewHolder) {
        sHolders.put(attachmentClass, viewHolder);
    }

    /**
     * The holder registered for the message's attachment class, or null (no attachment, or none
     * registered for it).
     */
    public static synchronized Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        if (message.getAttachment() == null) {
            return null;
        }
        return sHolders.get(message.getAttachment().getClass());
    }
}
