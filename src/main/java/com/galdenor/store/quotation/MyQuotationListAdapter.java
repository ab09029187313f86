/*
 * Binds each bid record to one row of the bid list. Each row shows a picture, the title, the spec,
 * the optional MSRP, certificate tags, an auction-state label and the user's bid count. Tapping a
 * row opens the auction detail for that car. Rows are recycled, so setData resets every view it
 * may have changed before.
 */
package com.galdenor.store.quotation;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.auction.AuctionDetailActivity;
import com.galdenor.store.domain.bean.MyQuotationInfo;
import com.galdenor.store.utils.HttpUtil;
import com.galdenor.store.utils.ImageLoader;
import com.galdenor.store.utils.PriceUtil;
import com.galdenor.store.utils.SpannableUtils;
import com.galdenor.store.view.PullRecyclerAdapter;
import com.galdenor.store.view.TagView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * Paged adapter for MyQuotationInfo records. PullRecyclerAdapter supplies the add, clear and
 * load-more calls that the list activity uses.
 */
public class MyQuotationListAdapter extends PullRecyclerAdapter<MyQuotationInfo> {

    public MyQuotationListAdapter(Context context) {
        super(context);
    }


    /**
     * Every item uses the same layout, whatever the viewType.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuotationViewHolder(parent, R.layout.item_collection_quotation);
    }


    /**
     * Looks up the row's views once when the holder is created, so setData only fills them in.
     */
    class QuotationViewHolder extends BaseViewHolder<MyQuotationInfo> {
        private ImageView previewIv;
        private TextView ivCountTv, carModelTv, statusDescTv, specTv, priceTv, quoteCountTv;
        private LinearLayout tagContainer;

        public QuotationViewHolder(ViewGroup parent, int res) {
            super(parent, res);
            previewIv = $(R.id.iv_preview);
            ivCountTv = $(R.id.tv_iv_count);
            carModelTv = $(R.id.tv_car_name);
            statusDescTv = $(R.id.tv_status);
            specTv = $(R.id.tv_car_spec);
            priceTv = $(R.id.tv_price);
            tagContainer = $(R.id.ll_tag_container);
            quoteCountTv = $(R.id.tv_quote_count);
        }

        @Override
        public void setData(MyQuotationInfo data) {
            super.setData(data);
            // The listener is set again on each bind, so a recycled row opens the car that is
            // bound to it now.
            itemView.setOnClickListener((v) -> {
                getContext().startActivity(AuctionDetailActivity.createIntent(getContext(), data.auctionCarId));
            });
            // Uses the first picture when any exist; otherwise it loads the shared placeholder
            // image URL, so a recycled row never keeps an old picture.
            if (data.carWinPaper != null && data.carWinPaper.size() > 0) {
                ImageLoader.with(getContext(), data.carWinPaper.get(0).ossURL, previewIv);
            } else {
                ImageLoader.with(getContext(), HttpUtil.EMPTY_VIEW_URL, previewIv);
            }
            carModelTv.setText(data.title);
            specTv.setText(String.format("[%s]", data.carSpec));
            // An msrp of 0 hides the price line. Otherwise, for example, symbol "$" and msrp
            // 12345.6 give "MSRP $12345.60" in a locale that uses a dot.
            if (data.msrp != 0) {
                priceTv.setVisibility(View.VISIBLE);
                priceTv.setText(String.format("MSRP %s%s", data.msrpCurrencySymbol, PriceUtil.format2Decimals(data.msrp)));
            } else {
                priceTv.setVisibility(View.GONE);
            }
            // Tags from the row's earlier binding are removed first; without this, tags would pile
            // up as holders are reused.
            tagContainer.removeAllViews();
            // A status of 2 adds a tag. Tags appear in the order company (0), license (1), user
            // (2), each with a 10-pixel right margin.
            if (data.companyCertificateStatus == 2) {
                TagView tagView = new TagView(getContext());
                tagView.setTagTv(0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 10, 0);
                tagView.setLayoutParams(layoutParams);
                tagContainer.addView(tagView);
            }
            if (data.licenseCertificateStatus == 2) {
                TagView tagView = new TagView(getContext());
                tagView.setTagTv(1);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 10, 0);
                tagView.setLayoutParams(layoutParams);
                tagContainer.addView(tagView);
            }
            if (data.userCertificateStatus == 2) {
                TagView tagView = new TagView(getContext());
                tagView.setTagTv(2);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 10, 0);
                tagView.setLayoutParams(layoutParams);
                tagContainer.addView(tagView);
            }
            // States 1 and 5 show fixed labels. States 2 and 3 show a current or final price.
            // State 4 is the only one that clears the selected state.
            switch (data.auctionState) {
                case 1:
                    statusDescTv.setText("集合出价中");
                    statusDescTv.setSelected(true);
                    break;
                case 2:
                    statusDescTv.setSelected(true);
                    // The prefix and the price are built as one spannable string. The price is
                    // formatted with nowPriceCurrencySymbol and two decimals, as for the MSRP.
                    statusDescTv.setText(SpannableUtils.getBuilder("当前\t")
                            .setForegroundColor(ContextCompat.getColor(getContext(), R.color.black_4A4A4A))
                            .append(String.format("%s%s", data.nowPriceCurrencySymbol, PriceUtil.format2Decimals(data.nowPrice))).create());
                    break;
                case 3:
                    statusDescTv.setSelected(true);
                    statusDescTv.setText(SpannableUtils.getBuilder("最终\t")
                            .setForegroundColor(ContextCompat.getColor(getContext(), R.color.black_4A4A4A))
                            .append(String.format("%s%s", data.nowPriceCurrencySymbol, PriceUtil.format2Decimals(data.nowPrice))).create());
                    break;
                case 4:
                    statusDescTv.setText("流拍");
                    statusDescTv.setSelected(false);
                    break;
                case 5:
                    statusDescTv.setText("等待开始");
                    statusDescTv.setSelected(true);
                    break;
            }
            quoteCountTv.setVisibility(View.VISIBLE);
            // A zero or negative count shows the no-bid text; otherwise, for example, 3 gives
            // "我出价3次".
            if (data.myBidNum <= 0) {
                quoteCountTv.setText("暂无出价");
            } else {
                quoteCountTv.setText(String.format("我出价%d次", data.myBidNum));
            }
        }
    }

}
