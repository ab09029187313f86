/*
 * Loads the inspection report for one auction car and fills the screen from it. The screen has
 * text fields for check time, loan, title and car condition, a memo section shown only when a
 * remark exists, and a three-column image grid. bindView must finish before reloadData, because
 * the response callback writes into those fields. Server and network failures switch to the base
 * class's error views.
 */
package com.galdenor.store.auction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.base.AbsActivity;
import com.galdenor.store.data.DataLoader;
import com.galdenor.store.data.ErrorVerify;
import com.galdenor.store.data.RxTransformerHelper;
import com.galdenor.store.domain.bean.CarCheckReportInfo;
import com.galdenor.store.domain.bean.ImgInfo;
import com.galdenor.store.utils.StringUtil;
import com.galdenor.store.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class CheckReportDetailActivity extends AbsActivity {

    /**
     * The extra key "auction_car_id" is read again in reloadData.
     */
    public static Intent createIntent(Context context, long auctionCarId) {
        return new Intent(context, CheckReportDetailActivity.class)
                .putExtra("auction_car_id", auctionCarId);
    }

    private TextView mCheckTimeTv;
    private TextView mLoanStatusTv;
    private TextView mTitleStatusTv;
    private TextView mCarStatusTv;
    private View mMemoContainer;
    private TextView mMemoTv;
    private RecyclerView mImgRv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_car_check_report;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initializeHeader("验车报告");
        // The views are bound before the request starts, so fillData never sees null fields.
        bindView();
        reloadData();
    }

    private void bindView() {
        mCheckTimeTv = $(R.id.tv_check_time);
        mLoanStatusTv = $(R.id.tv_loan_status);
        mTitleStatusTv = $(R.id.tv_title_mco);
        mCarStatusTv = $(R.id.tv_car_status);
        mMemoContainer = $(R.id.ll_memo_container);
        mMemoTv = $(R.id.tv_memo);
        mImgRv = $(R.id.rv_img);
    }

    @Override
    protected void reloadData() {
        Map<String, String> request = new HashMap<>();
        // The request key here is "auctionId", filled from the "auction_car_id" extra. A missing
        // extra sends "-1".
        request.put("auctionId", String.valueOf(getIntent().getLongExtra("auction_car_id", -1)));

        Subscription s = DataLoader.getInstance().getCarCheckReport(request)
                .compose(RxTransformerHelper.applySchedulersAndAllFilter(this, new ErrorVerify() {
                    @Override
                    public void call(String resultCode, String error) {
                        showServerErrorView(error);
                    }

                    @Override
                    public void netError(Throwable throwable) {
                        showNetErrorView();
                    }
                }))
                .subscribe(response -> fillData(response.result));

        mPendingSubscriptions.add(s);
    }

    /**
     * A null report leaves every view as laid out in the XML.
     */
    private void fillData(CarCheckReportInfo info) {
        if (info != null) {
            mCheckTimeTv.setText(info.checkTime);
            // isLoan() and isTitle() return display text, which goes straight into the views.
            mLoanStatusTv.setText(info.isLoan());
            mTitleStatusTv.setText(info.isTitle());
            mCarStatusTv.setText(info.carCondition);

            // The memo block is shown only for a non-empty remark. Otherwise GONE removes its
            // space from the layout.
            if (StringUtil.isNotEmpty(info.remark)) {
                mMemoContainer.setVisibility(View.VISIBLE);
                mMemoTv.setText(info.remark);
            } else {
                mMemoContainer.setVisibility(View.GONE);
            }

            // The grid is configured here, when data arrives, with 3 columns and a spacing
            // decoration of 20.
            mImgRv.setLayoutManager(new GridLayoutManager(this, 3));
            mImgRv.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));

            // The image URLs are taken from each ossURL in order. An adapter is attached only when
            // at least one image exists, so a null or empty list leaves the grid without an
            // adapter.
            if (info.carImages != null && info.carImages.size() > 0) {
                List<String> imgUrls = new ArrayList<>();
                for (ImgInfo img : info.carImages) {
                    imgUrls.add(img.ossURL);
                }
                SingleImgAdapter adapter = new SingleImgAdapter(this);
                mImgRv.setAdapter(adapter);
                adapter.addAll(imgUrls);
            }
        }
    }
}
