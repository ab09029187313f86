/*
 * Fills an image grid from a list of URL strings. Each cell loads its URL through ImageLoader.
 * Tapping a cell opens ImagePreviewActivity with the adapter's full URL list and the tapped index,
 * so the preview starts at that image.
 */
package com.galdenor.store.auction;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdenor.store.R;
import com.galdenor.store.image.ImagePreviewActivity;
import com.galdenor.store.utils.ImageLoader;
import com.galdenor.store.utils.StringUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;

public class SingleImgAdapter extends RecyclerArrayAdapter<String> {

    public SingleImgAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SingleImgViewHolder(parent, R.layout.item_single_img);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, final int position) {
        super.OnBindViewHolder(holder, position);
        SingleImgViewHolder viewHolder = (SingleImgViewHolder) holder;
        // The position captured at bind time becomes the preview's start index, and the listener
        // is set again on each bind.
        viewHolder.itemView.setOnClickListener(v -> {
            getContext().startActivity(ImagePreviewActivity.createIntent(getContext(), (ArrayList<String>) getAllData(), position));
        });
    }

    class SingleImgViewHolder extends BaseViewHolder<String> {

        /**
         * This initializer runs after the super constructor has inflated the item view, so $ can
         * find the view.
         */
        private ImageView mImageView = $(R.id.iv_img);

        public SingleImgViewHolder(ViewGroup parent, int res) {
            super(parent, res);
        }

        @Override
        public void setData(String url) {
            // Null or empty URLs are skipped and nothing is loaded into the view.
            if (StringUtil.isNotEmpty(url)) {
                ImageLoader.with(getContext(), url, mImageView);
            }
        }
    }
}
