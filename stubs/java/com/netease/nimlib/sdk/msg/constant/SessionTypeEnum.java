// Stand-in for NetEase IM SDK's com.netease.nimlib.sdk.msg.constant.SessionTypeEnum (the real SDK is not served).
package com.netease.nimlib.sdk.msg.constant;

/**
 * The SDK also has ChatRoom and System.
 */
public enum SessionTypeEnum {
    /**
     * One-to-one chat; the session id is the peer's account.
     */
    P2P,
    /**
     * Group chat; the session id is the team id.
     */
    Team
}
