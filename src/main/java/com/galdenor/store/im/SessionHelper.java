package com.galdenor.store.im;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Opens chats and registers the app's own message view holders with the IM UIKit.
 */
public class SessionHelper {

    /**
     * Registers MsgViewHolderSource for SourceAttachment; call once at start, before any chat opens.
     */
    public static void init() {
        NimUIKit.registerMsgItemViewHolder(SourceAttachment.class, MsgViewHolderSource.class);
    }

    /**
     * Opens the one-to-one chat with account.
     *
     * @param anchor message to position the chat at; may be null. The chat always shows the whole
     *               session ending at the newest message, so it is not used.
     */
    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        // The chat opens for account alone, so this call lands on the same chat from any screen.
        NimUIKit.startP2PSession(context, account);
    }
}
