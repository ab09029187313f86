/*
 * Binds one bid record per row. When the bidder is the logged-in user, the row shows their
 * nickname marked as their own and the full price with currency symbol and two decimals. For any
 * other bidder, the nickname is masked to its first and last characters and the price is replaced
 * by asterisks. The bid time is formatted from gmtCreate.
 */
package com.galdenor.store.auction;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.domain.UserInfoHelper;
import com.galdenor.store.domain.bean.QuoteInfo;
import com.galdenor.store.utils.DateUtil;
import com.galdenor.store.utils.PriceUtil;
import com.galdenor.store.view.PullRecyclerAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class QuoteListAdapter extends PullRecyclerAdapter<QuoteInfo> {


    public QuoteListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuoteViewHolder(parent, R.layout.item_quote_list);
    }

    class QuoteViewHolder extends BaseViewHolder<QuoteInfo> {

        private TextView nameTv;
        private TextView priceTv;
        private TextView timeTv;

        public QuoteViewHolder(ViewGroup parent, int res) {
            super(parent, res);

            nameTv = $(R.id.tv_name);
            priceTv = $(R.id.tv_price);
            timeTv = $(R.id.tv_time);
        }

        @Override
        public void setData(QuoteInfo data) {
            super.setData(data);

            // The bidder id is compared with the logged-in user's id, so getUserInfo() must be
            // non-null whenever a row is bound.
            if (data.bidUser.userId == UserInfoHelper.getUserInfo().userId) {
                nameTv.setText(String.format("%s(我自己)", data.bidUser.nickname));
                priceTv.setText(String.format("%s%s", data.bidPriceCurrency.getCurrencySymbol(), PriceUtil.format2Decimals(data.bidPrice)));
            } else {
                // The masking keeps the first and last characters: "Alice" becomes "A***e", and
                // "A" becomes "A***A". An empty nickname makes charAt(0) throw
                // StringIndexOutOfBoundsException.
                nameTv.setText(String.format("%c***%c", data.bidUser.nickname.charAt(0),
                        data.bidUser.nickname.charAt(data.bidUser.nickname.length() - 1)));
                priceTv.setText(String.format("%s****", data.bidPriceCurrency.getCurrencySymbol()));
            }
            timeTv.setText(DateUtil.getDateStringFromMs(data.gmtCreate));
        }
    }
}
