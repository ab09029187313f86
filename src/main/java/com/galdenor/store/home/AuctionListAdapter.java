/*
 * Binds AuctionListInfo rows for the auction lists; the list type from the activity or fragment
 * decides which status text and which bid counter each row shows. Each row opens
 * AuctionDetailActivity for its auctionCarId when clicked. setData resets the reused views it
 * fills, such as the tag container and the status colour, before writing the row's data into them,
 * so nothing from an earlier row stays visible.
 */
package com.galdenor.store.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.auction.AuctionDetailActivity;
import com.galdenor.store.domain.bean.AuctionListInfo;
import com.galdenor.store.utils.ImageLoader;
import com.galdenor.store.utils.PriceUtil;
import com.galdenor.store.utils.SpannableUtils;
import com.galdenor.store.view.PullRecyclerAdapter;
import com.galdenor.store.view.TagView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class AuctionListAdapter extends PullRecyclerAdapter<AuctionListInfo> {
    /**
     * Copied into each view holder; types 0, 1 and 3 have their own status and counter rules, and
     * any other value shows the current price as status.
     */
    private int listType = 0;

    public AuctionListAdapter(Context context, int homeListType) {
        super(context);
        this.listType = homeListType;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; the adapter's list type is passed on to each holder it
        // creates.
        return new AuctionViewHolder(parent, R.layout.item_collection_quotation, listType);
    }

    class AuctionViewHolder extends BaseViewHolder<AuctionListInfo> {

        private ImageView  previewIv;
        private TextView   ivCountTv;
        private TextView   carModelTv;
        private TextView   statusDescTv;
        private TextView   specTv;
        private TextView   priceTv;
        private LinearLayout tagContainer;
        private TextView   quoteCountTv;
        /**
         * The holder's own copy of the list type, read on each bind.
         */
        private int        listType = 0;

        public AuctionViewHolder(ViewGroup parent, int res, int listType) {
            super(parent, res);
            previewIv = $(R.id.iv_preview);
            ivCountTv = $(R.id.tv_iv_count);
            carModelTv = $(R.id.tv_car_name);
            statusDescTv = $(R.id.tv_status);
            specTv = $(R.id.tv_car_spec);
            priceTv = $(R.id.tv_price);
            tagContainer = $(R.id.ll_tag_container);
            quoteCountTv = $(R.id.tv_quote_count);
            this.listType = listType;
        }

        @Override
        public void setData(AuctionListInfo data) {
            super.setData(data);
            // Set again on every bind, so a recycled row opens the car it now shows, not the one
            // it showed before.
            itemView.setOnClickListener((view) -> {
                getContext().startActivity(AuctionDetailActivity.createIntent(getContext(), data.auctionCarId));
            });
            // The first carWinPaper image is the preview; a null or empty list loads a fixed
            // placeholder image instead.
            if (data.carWinPaper != null && data.carWinPaper.size() > 0) {
                ImageLoader.with(getContext(), data.carWinPaper.get(0).ossURL, previewIv);
            } else {
                ImageLoader.with(getContext(), "https://cdn.example/static/images/app_holder_3x.png", previewIv);
            }
            carModelTv.setText(data.title);
            // The currency is optional; without it prices show no symbol.
            String symbol = data.msrpCurrency == null ? "" : data.msrpCurrency.getCurrencySymbol();
            // The spec is shown in brackets, e.g. carSpec 2.0T gives [2.0T]; a null carModel
            // leaves the text empty.
            specTv.setText(data.carModel == null ? "" : String.format("[%s]", data.carModel.carSpec));
            // An msrp of exactly 0 hides the price line; any other value shows MSRP, the currency
            // symbol and PriceUtil's formatting of the amount.
            if (data.msrp != 0) {
                priceTv.setVisibility(View.VISIBLE);
                priceTv.setText(String.format("MSRP %s%s", symbol, PriceUtil.format2Decimals(data.msrp)));
            } else {
                priceTv.setVisibility(View.GONE);
            }
            // Recycled rows still hold the tags from their last bind, so the container is emptied
            // before up to three tags are added.
            tagContainer.removeAllViews();
            // Tags are added in the order company (0), first license (1) and creator (2), each
            // only when its certificateStatus is 2 and each with a 10-pixel right margin.
            if (data.creator != null) {
                if (data.creator.company != null) {
                    if (data.creator.company.certificateStatus == 2) {
                        TagView tagView = new TagView(getContext());
                        tagView.setTagTv(0);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 10, 0);
                        tagView.setLayoutParams(layoutParams);
                        tagContainer.addView(tagView);
                    }
                    // Only the first license is checked; a null or empty license list adds no tag.
                    if (data.creator.company.licenses != null && data.creator.company.licenses.size() > 0 && data.creator.company.licenses.get(0).certificateStatus == 2) {
                        TagView tagView = new TagView(getContext());
                        tagView.setTagTv(1);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 10, 0);
                        tagView.setLayoutParams(layoutParams);
                        tagContainer.addView(tagView);
                    }
                }
                if (data.creator.certificateStatus == 2) {
                    TagView tagView = new TagView(getContext());
                    tagView.setTagTv(2);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 10, 0);
                    tagView.setLayoutParams(layoutParams);
                    tagContainer.addView(tagView);
                }
            }
            // The colours follow the selected state again after a row showed an aborted auction.
            statusDescTv.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.text_status_red));
            // List type 0 shows one fixed status text whatever the auctionState is.
            if (listType == 0) {
                statusDescTv.setText("集合出价中");
                statusDescTv.setSelected(true);
            } else {
                // For types 1 and 3, auctionState uses the same codes as AuctionStatusEnum: 1
                // call_collection, 2 in_auction, 3 auction_deal, 4 abortive_auction and 5
                // wait_auction.
                if (3 == listType || 1 == listType) {
                    // States with no case here show no status.
                    switch (data.auctionState) {
                        case 1:
                            statusDescTv.setText("集合出价中");
                            statusDescTv.setSelected(true);
                            break;
                        case 2:
                            statusDescTv.setSelected(true);
                            // States 2 and 3 show a prefix coloured with black_4A4A4A, followed by
                            // the symbol and the formatted nowPrice, e.g. symbol $ gives $ plus
                            // PriceUtil's text for nowPrice.
                            statusDescTv.setText(SpannableUtils.getBuilder("当前\t").setForegroundColor(ContextCompat.getColor(getContext(), R.color.black_4A4A4A))
                                    .append(String.format("%s%s", symbol, PriceUtil.format2Decimals(data.nowPrice))).create());
                            break;
                        case 3:
                            statusDescTv.setSelected(true);
                            statusDescTv.setText(SpannableUtils.getBuilder("最终\t").setForegroundColor(ContextCompat.getColor(getContext(), R.color.black_4A4A4A))
                                    .append(String.format("%s%s", symbol, PriceUtil.format2Decimals(data.nowPrice))).create());
                            break;
                        // Only this state sets a text colour; the next bind resets it.
                        case 4:
                            statusDescTv.setText("流拍");
                            statusDescTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black_AFAFAF));
                            statusDescTv.setSelected(false);
                            break;
                        case 5:
                            statusDescTv.setText("等待开始");
                            statusDescTv.setSelected(true);
                            break;
                        default:
                            statusDescTv.setText("");
                            statusDescTv.setSelected(false);
                            break;
                    }
                } else {
                    // Any other list type shows the current price as the status and hides the MSRP
                    // line set above, so the two prices never appear together.
                    statusDescTv.setText(SpannableUtils.getBuilder("当前\t").setForegroundColor(ContextCompat.getColor(getContext(), R.color.black_4A4A4A))
                            .append(String.format("%s%s", symbol, PriceUtil.format2Decimals(data.nowPrice))).create());
                    priceTv.setVisibility(View.GONE);
                }
            }

            // Outside type 3, the counter appears only once nowPrice is above 0; type 0 counts
            // callAuctionTimes and other types count auctionTimes, e.g. type 1 with nowPrice 500
            // and auctionTimes 4 shows 4 followed by the suffix.
            if (3 != listType) {
                if (data.nowPrice > 0) {
                    quoteCountTv.setVisibility(View.VISIBLE);
                    quoteCountTv.setText(String.format("%d次报价", listType == 0 ? data.callAuctionTimes : data.auctionTimes));
                } else {
                    quoteCountTv.setVisibility(View.GONE);
                }
            } else {
                // Type 3 always shows the counter, counting callAuctionTimes while auctionState is
                // 1 and auctionTimes otherwise; a count of zero or below shows a fixed placeholder
                // text instead of a number.
                quoteCountTv.setVisibility(View.VISIBLE);
                if (1 == data.auctionState) {
                    if (data.callAuctionTimes <= 0) {
                        quoteCountTv.setText("暂无出价");
                    } else {
                        quoteCountTv.setText(String.format("%d次出价", data.callAuctionTimes));
                    }
                } else {
                    if (data.auctionTimes <= 0) {
                        quoteCountTv.setText("暂无出价");
                    } else {
                        quoteCountTv.setText(String.format("%d次出价", data.auctionTimes));
                    }
                }
            }
        }
    }
}
