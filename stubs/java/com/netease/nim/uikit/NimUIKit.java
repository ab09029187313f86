// Stand-in for NetEase IM UIKit's com.netease.nim.uikit.NimUIKit (the real UIKit is not served and needs
// NetEase's cloud): login through the in-memory AuthService, message view holders, the P2P chat screen.
package com.netease.nim.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.session.P2PMessageActivity;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class NimUIKit {

    public static void login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }

    /**
     * The stand-in keeps no UIKit-side caches, so there is nothing to clear; the IM session itself
     * ends with AuthService.logout().
     */
    public static void logout() {
    }

    /**
     * The chat screen draws each message whose attachment is of attachmentClass with a new viewHolder.
     */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachmentClass,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        MsgViewHolderFactory.register(attachmentClass, viewHolder);
    }

    /**
     * Opens the chat with account.
     */
    public static void startP2PSession(Context context, String account) {
        Intent intent = P2PMessageActivity.createIntent(context, account);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
