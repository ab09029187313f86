/*
 * Loads one auction car's status history and shows it as a timeline. reloadData requests the
 * status data for the car id from the intent, and the error callbacks switch to the server or
 * network error views. On success the content view is shown and the result goes to mapResponse.
 * mapResponse makes one entry for each non-null timestamp in a fixed lifecycle order, reverses the
 * list so the latest step comes first, and appends it to the adapter.
 */
package com.galdenor.store.auction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galdenor.store.R;
import com.galdenor.store.base.AbsActivity;
import com.galdenor.store.data.DataLoader;
import com.galdenor.store.data.ErrorVerify;
import com.galdenor.store.data.RxTransformerHelper;
import com.galdenor.store.domain.bean.CarStatusBean;
import com.galdenor.store.domain.bean.CarStatusInfo;
import com.galdenor.store.view.PullRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class CarStatusMapActivity extends AbsActivity {

    /**
     * The extra key "auction_car_id" must match the key read in reloadData.
     */
    public static Intent createIntent(Context context, long auctionCarId) {
        return new Intent(context, CarStatusMapActivity.class)
                .putExtra("auction_car_id", auctionCarId);
    }


    private CarStatusAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.pull_rv_match_parent;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initializeHeader("车辆状态");

        //初始化recycler view
        PullRecyclerView rv = $(R.id.rv_list);
        rv.setLayoutManager(getLinearLayoutManager());
        mAdapter = new CarStatusAdapter(this);
        rv.setAdapter(mAdapter);

        // Runs after the adapter is created, because mapResponse writes into mAdapter.
        reloadData();
    }

    @Override
    protected void reloadData() {
        showProgressView();

        Map<String, String> request = new HashMap<>();
        // If the extra is missing, the request carries "-1" as the car id.
        request.put("auctionCarId", String.valueOf(getIntent().getLongExtra("auction_car_id", -1)));

        Subscription s = DataLoader.getInstance().getCarStatusMap(request)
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
                .subscribe(response -> {
                    showContentView();
                    mapResponse(response.result);
                });
        // The subscription is handed to the base class's mPendingSubscriptions collection.
        mPendingSubscriptions.add(s);
    }

    /**
     * A null result adds nothing, although the content view has already been shown. Each stage
     * whose timestamp is null is skipped, so the list holds zero to seven entries.
     */
    private void mapResponse(CarStatusInfo info) {
        if (info != null) {

            List<CarStatusBean> list = new ArrayList<>();

            if (info.gmtCreate != null) {
                CarStatusBean create = new CarStatusBean();
                create.statusStr = info.getCreateStr();
                create.time = info.gmtCreate;
                list.add(create);
            }

            if (info.arrivalTimes != null) {
                CarStatusBean arrive = new CarStatusBean();
                arrive.statusStr = info.getArriveStr();
                arrive.time = info.arrivalTimes;
                list.add(arrive);
            }

            // The collective-offer entry picks its text from auctionState: a value of 2 gives the
            // failure text, and any other value gives the success text.
            if (info.collectiveOfferTime != null) {
                CarStatusBean collect = new CarStatusBean();
                collect.time = info.collectiveOfferTime;
                if (info.auctionState == 2) {
                    collect.statusStr = info.getCollectFailStr();
                } else {
                    collect.statusStr = info.getCollectSuccessStr();
                }
                list.add(collect);
            }

            if (info.inspectionTime != null) {
                CarStatusBean check = new CarStatusBean();
                check.statusStr = info.getInspectionStr();
                check.time = info.inspectionTime;
                list.add(check);
            }

            if (info.auctionStartTime != null) {
                CarStatusBean start = new CarStatusBean();
                start.statusStr = info.getAuctionStartStr();
                start.time = info.auctionStartTime;
                list.add(start);
            }

            if (info.auctionFinishedTime != null) {
                CarStatusBean finish = new CarStatusBean();
                finish.statusStr = info.getAuctionFinishStr();
                finish.time = info.auctionFinishedTime;
                list.add(finish);
            }

            if (info.deleteTime != null) {
                CarStatusBean delete = new CarStatusBean();
                delete.statusStr = info.getDeleteStr();
                delete.time = info.deleteTime;
                list.add(delete);
            }

            // Reversing gives newest-first order. For example, if only create, arrival and
            // inspection times are set, the rows read inspection, arrival, create, and the adapter
            // highlights the first two. addAll appends to whatever the adapter already holds.
            Collections.reverse(list);
            mAdapter.addAll(list);
        }
    }
}
