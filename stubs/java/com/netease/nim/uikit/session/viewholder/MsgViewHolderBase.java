// Stand-in for NetEase IM UIKit's com.netease.nim.uikit.session.viewholder.MsgViewHolderBase (the real
// UIKit is not served): draws one message of the chat list.
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Subclasses need a public constructor taking the adapter; the chat list makes one per row.
 */
public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    /**
     * The content view inflated from getContentResId().
     */
    protected View view;
    /**
     * The message being drawn; set before bindContentView().
     */
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The layout of the message content.
     */
    protected abstract int getContentResId();

    /**
     * Looks up the content's views once, after view is inflated.
     */
    protected abstract void inflateContentView();

    /**
     * Shows message in the content's views.
     */
    protected abstract void bindContentView();

    /**
     * Called by the chat list: inflates the content into row, then inflateContentView().
     */
    public final void inflate(ViewGroup row) {
        context = row.getContext();
        view = LayoutInflater.from(context).inflate(getContentResId(), row, false);
        row.addView(view);
        inflateContentView();
    }

    /**
     * Called by the chat list: shows message through bindContentView().
     */
    public final void bind(IMMessage message) {
        this.message = message;
        bindContentView();
    }
}
