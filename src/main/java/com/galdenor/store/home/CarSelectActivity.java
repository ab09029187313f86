/*
 * Builds a car filter from three choices: a brand, a spec and a body level. Three tab buttons swap
 * one RecyclerView among three single-selection adapters. handleIntent reads the brand list, the
 * spec list and the current FilterCarInfo from the launching intent. bindViews looks up the views
 * and wires the buttons, and initView then matches the filter against each list to find the
 * starting positions and builds the adapters. Each adapter's click listener writes its choice into
 * mFilterCarInfo and into a per-tab position. Submit posts the filter as a CarSelectEvent on RxBus
 * and closes the screen; cancel only closes it.
 */
package com.galdenor.store.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.base.AbsActivity;
import com.galdenor.store.domain.bean.CarBrandInfo;
import com.galdenor.store.domain.bean.CarLevelInfo;
import com.galdenor.store.domain.bean.CarSpecInfo;
import com.galdenor.store.domain.bean.FilterCarInfo;
import com.galdenor.store.event.CarSelectEvent;
import com.galdenor.store.utils.LogUtil;
import com.galdenor.store.utils.RxBus;
import com.galdenor.store.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarSelectActivity extends AbsActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_car_select;
    }

    /**
     * Intent extra keys, which createIntent writes and handleIntent reads back.
     */
    private static final String EXTRA_BRAND_INFO       = "brand_info";
    private static final String EXTRA_SPEC_INFO        = "spec_info";
    private static final String EXTRA_FILTER_CAR_INFO  = "filter_car_info";

    private TextView mBrandBtn;
    private TextView mSpecBtn;
    private TextView mLevelBtn;
    private RecyclerView mRv;

    private CarBrandAdapter mBrandAdapter;
    private CarSpecAdapter mSpecAdapter;
    private CarLevelAdapter mLevelAdapter;

    /**
     * handleIntent replaces this instance with the intent's value, which is null when the extra is
     * absent. The click listeners therefore recreate the filter on demand.
     */
    private FilterCarInfo mFilterCarInfo = new FilterCarInfo();

    private List<CarBrandInfo> mCarBrandInfoList;
    private List<CarSpecInfo> mCarSpecInfoList;
    /**
     * Fixed body-level choices, built in the initializer block of an anonymous ArrayList subclass.
     * Each entry pairs a label with a normal drawable and a selected drawable.
     */
    private List<CarLevelInfo> mCarLevelInfoList = new ArrayList<CarLevelInfo>() {
        {
            add(new CarLevelInfo("Convertible", R.drawable.ic_convertible_normal, R.drawable.ic_convertible_selected));
            add(new CarLevelInfo("Coupe", R.drawable.ic_coupe_normal, R.drawable.ic_coupe_selected));
            add(new CarLevelInfo("Crossover", R.drawable.ic_crossover_normal, R.drawable.ic_crossover_selected));
            add(new CarLevelInfo("Hatchback", R.drawable.ic_hatchback_normal, R.drawable.ic_hatchback_selected));
            add(new CarLevelInfo("Minivan", R.drawable.ic_minivan_normal, R.drawable.ic_minivan_selected));
            add(new CarLevelInfo("Pickup Truck", R.drawable.ic_pickup_truck_normal, R.drawable.ic_pickup_truck_selected));
            add(new CarLevelInfo("Sedan", R.drawable.ic_sedan_normal, R.drawable.ic_sedan_selected));
            add(new CarLevelInfo("Sport Car", R.drawable.ic_sport_car_normal, R.drawable.ic_sport_car_selected));
            add(new CarLevelInfo("SUV", R.drawable.ic_suv_normal, R.drawable.ic_suv_selected));
            add(new CarLevelInfo("Wagon", R.drawable.ic_wagon_normal, R.drawable.ic_wagon_selected));
        }
    };

    /**
     * These are the per-tab selected positions, with -1 meaning none. The tab handlers push them
     * back into the adapters when their tab is shown.
     */
    private int brandPos = -1;
    private int specPos = -1;
    private int levelPos = -1;

    /**
     * Both lists are cast to Serializable, so callers must pass list types that implement it, such
     * as ArrayList; any other type throws ClassCastException here.
     */
    public static Intent createIntent(Context context, List<CarBrandInfo> carBrandInfoList, List<CarSpecInfo> carSpecInfoList,
                                      FilterCarInfo filterCarInfo) {
        return new Intent(context, CarSelectActivity.class)
                .putExtra(EXTRA_BRAND_INFO, (Serializable) carBrandInfoList)
                .putExtra(EXTRA_SPEC_INFO, (Serializable) carSpecInfoList)
                .putExtra(EXTRA_FILTER_CAR_INFO, filterCarInfo);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        handleIntent();
        bindViews();
        initView();
    }

    private void initView() {
        hideToolbar();
        // With no incoming filter, all three positions stay -1, so every tab opens with nothing
        // selected.
        if (mFilterCarInfo != null) {
            for (int i = 0; i < mCarBrandInfoList.size(); i++) {
                if (mCarBrandInfoList.get(i).brandId == mFilterCarInfo.brandId) {
                    brandPos = i;
                    break;
                }
            }
            // An empty carSpec, which is what clearing the spec selection stores, skips the search
            // and leaves specPos at -1.
            if (StringUtil.isNotEmpty(mFilterCarInfo.carSpec)) {
                for (int i = 0; i < mCarSpecInfoList.size(); i++) {
                    if (mFilterCarInfo.carSpec.equals(mCarSpecInfoList.get(i).carSpec)) {
                        specPos = i;
                        break;
                    }
                }
            }
            for (int i = 0; i < mCarLevelInfoList.size(); i++) {
                // equals is called on the list entry's label, so a null filter level simply
                // matches nothing.
                if (mCarLevelInfoList.get(i).level.equals(mFilterCarInfo.level)) {
                    levelPos = i;
                    break;
                }
            }
        }

        // The brand tab starts highlighted, and its adapter is the one attached at the end of this
        // method.
        mBrandBtn.setSelected(true);
        mRv.setLayoutManager(getLinearLayoutManager());
        mBrandAdapter = new CarBrandAdapter(this);
        mBrandAdapter.addAll(mCarBrandInfoList);
        mBrandAdapter.setSelectPos(brandPos);
        mBrandAdapter.setClickListener((info, selectPos) -> {
            if (mFilterCarInfo == null) {
                mFilterCarInfo = new FilterCarInfo();
            }
            // Deselecting stores -1 as the brand id and an empty string for the spec or the level,
            // while the filter's other fields keep their values.
            mFilterCarInfo.brandId = info != null ? info.brandId : -1;
            // Keeps the position so that switching back to this tab restores the same check mark.
            brandPos = selectPos;
        });
        mSpecAdapter = new CarSpecAdapter(this);
        mSpecAdapter.addAll(mCarSpecInfoList);
        mSpecAdapter.setSelectPos(specPos);
        mSpecAdapter.setClickListener((info, selectPos) -> {
            if (mFilterCarInfo == null) {
                mFilterCarInfo = new FilterCarInfo();
            }
            mFilterCarInfo.carSpec = info != null ? info.carSpec : "";
            specPos = selectPos;
        });
        mLevelAdapter = new CarLevelAdapter(this);
        mLevelAdapter.addAll(mCarLevelInfoList);
        mLevelAdapter.setSelectPos(levelPos);
        mLevelAdapter.setClickListener((info, selectPos) -> {
            if (mFilterCarInfo == null) {
                mFilterCarInfo = new FilterCarInfo();
            }
            mFilterCarInfo.level = info != null ? info.level : "";
            levelPos = selectPos;
        });
        mRv.setAdapter(mBrandAdapter);
    }

    private void handleIntent() {
        // These are unchecked casts of the intent extras. Null lists become empty lists, so the
        // loops in initView and the adapters' addAll calls still run.
        mCarBrandInfoList = (List<CarBrandInfo>) getIntent().getSerializableExtra(EXTRA_BRAND_INFO);
        mCarSpecInfoList = (List<CarSpecInfo>) getIntent().getSerializableExtra(EXTRA_SPEC_INFO);
        mFilterCarInfo = (FilterCarInfo) getIntent().getSerializableExtra(EXTRA_FILTER_CAR_INFO);
        if (mCarBrandInfoList == null) {
            mCarBrandInfoList = new ArrayList<>();
        }
        if (mCarSpecInfoList == null) {
            mCarSpecInfoList = new ArrayList<>();
        }
    }

    private void bindViews() {
        mBrandBtn = $(R.id.btn_car_brand);
        mSpecBtn = $(R.id.btn_car_spec);
        mLevelBtn = $(R.id.btn_car_level);
        mRv = $(R.id.rv_list);

        // Each tab highlights only its own button, reapplies its stored position to its adapter,
        // and then swaps that adapter into the shared RecyclerView.
        mBrandBtn.setOnClickListener(v -> {
            mBrandBtn.setSelected(true);
            mSpecBtn.setSelected(false);
            mLevelBtn.setSelected(false);
            LogUtil.e("brandPos", brandPos + "");
            mBrandAdapter.setSelectPos(brandPos);
            mRv.setAdapter(mBrandAdapter);
        });
        mSpecBtn.setOnClickListener(v -> {
            mBrandBtn.setSelected(false);
            mSpecBtn.setSelected(true);
            mLevelBtn.setSelected(false);
            LogUtil.e("specPos", specPos + "");
            mSpecAdapter.setSelectPos(specPos);
            mRv.setAdapter(mSpecAdapter);
        });
        mLevelBtn.setOnClickListener(v -> {
            mBrandBtn.setSelected(false);
            mSpecBtn.setSelected(false);
            mLevelBtn.setSelected(true);
            LogUtil.e("levelPos", levelPos + "");
            mLevelAdapter.setSelectPos(levelPos);
            mRv.setAdapter(mLevelAdapter);
        });
        $(R.id.btn_cancel).setOnClickListener(v -> finish());
        $(R.id.btn_submit).setOnClickListener(v -> {
            // The event carries mFilterCarInfo, which is still null if the intent brought no
            // filter and no row was tapped.
            RxBus.getDefault().post(new CarSelectEvent(mFilterCarInfo));
            finish();
        });
    }
}
