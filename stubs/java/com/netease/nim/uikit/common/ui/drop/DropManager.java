// Stand-in for NetEase IM UIKit's com.netease.nim.uikit.common.ui.drop.DropManager (the real UIKit is not served).
package com.netease.nim.uikit.common.ui.drop;

public class DropManager {

    private static final DropManager sInstance = new DropManager();

    public static DropManager getInstance() {
        return sInstance;
    }

    /**
     * The stand-in draws no draggable unread-count bubbles, so there is nothing to release.
     */
    public void destroy() {
    }
}
