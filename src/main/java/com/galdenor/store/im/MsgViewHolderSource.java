/*
 * Shows a custom chat message carrying a SourceAttachment as a card with a title, a price and an
 * image. The base holder inflates the layout id returned by getContentResId and then calls
 * inflateContentView, which looks up the three views once. bindContentView runs for each message
 * and fills those views from the attachment.
 */
package com.galdenor.store.im;

import android.widget.ImageView;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.utils.ImageLoader;
import com.galdenor.store.utils.StringUtil;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

public class MsgViewHolderSource extends MsgViewHolderBase {

    private ImageView carIv;
    private TextView nameTv;
    private TextView priceTv;

    public MsgViewHolderSource(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.msg_source;
    }

    @Override
    protected void inflateContentView() {
        nameTv = view.findViewById(R.id.tv_name);
        priceTv = view.findViewById(R.id.tv_price);
        carIv = view.findViewById(R.id.iv_car);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() != null) {
            // The cast assumes every message bound here has a SourceAttachment, so a different
            // attachment type would throw a ClassCastException.
            SourceAttachment attachment = (SourceAttachment) message.getAttachment();
            nameTv.setText(attachment.getTitle());
            priceTv.setText(attachment.getPrice());
            // An empty image string loads a fixed default image URL, so the card never shows a
            // recycled image left over from an earlier message.
            if (StringUtil.isEmpty(attachment.getImg())) {
                ImageLoader.with(context, "https://static.example/static/images/app_holder_3x.png", carIv);
            } else
                ImageLoader.with(context, attachment.getImg(), carIv);
        }
    }
}
