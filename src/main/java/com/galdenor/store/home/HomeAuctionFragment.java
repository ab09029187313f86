/*
 * Shows a paged list of auctions that the user can sort, filter by car state and narrow by car
 * brand, spec or level. Filter choices come from a shared FilterWindow that shows either the sort
 * list or the state list, and from CarSelectEvent posts on RxBus that carry the car-selection
 * result. Every change calls reloadData, which resets the page counter to 0 and makes loadData
 * build the request from whatever filter fields are set. Scrolling to the end calls onLoadMore,
 * which increments mStart and fetches the next page. Brand and spec lists from each response are
 * cached and handed to CarSelectActivity.
 */
package com.galdenor.store.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.base.AbsPagerFragment;
import com.galdenor.store.data.DataLoader;
import com.galdenor.store.data.ErrorVerify;
import com.galdenor.store.data.RxTransformerHelper;
import com.galdenor.store.domain.bean.CarBrandInfo;
import com.galdenor.store.domain.bean.CarSpecInfo;
import com.galdenor.store.domain.bean.FilterCarInfo;
import com.galdenor.store.domain.bean.FilterInfo;
import com.galdenor.store.event.CarSelectEvent;
import com.galdenor.store.utils.RxBus;
import com.galdenor.store.utils.StringUtil;
import com.galdenor.store.view.PullRecyclerAdapter;
import com.galdenor.store.view.PullRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class HomeAuctionFragment extends AbsPagerFragment  implements SwipeRefreshLayout
        .OnRefreshListener, PullRecyclerAdapter.OnLoadMoreListener {

    private PullRecyclerView mRv;
    private AuctionListAdapter mAdapter;

    private FilterWindow mFilterWindow;
    private View mAnchorView;
    private TextView mSortTv;
    private View mSortBtn;
    private List<CarBrandInfo> mCarBrandInfoList;
    private List<CarSpecInfo> mCarSpecInfoList;
    private View mCarStatusBtn;
    private boolean isUsualSort;
    /**
     * Each add(0, ...) inserts at the front, so the final order is the reverse of the written
     * order. Positions 0 to 3 end up holding filterType 0 to 3, with filterType 0 first. The
     * filterType is sent as pageParam.sortOrderBy.
     */
    private List<FilterInfo> mUsualSortFilter = new ArrayList<FilterInfo>() {{
        add(0, new FilterInfo("最后出价时间由近及远", 3, 0));
        add(0, new FilterInfo("价格由低到高", 2, 0));
        add(0, new FilterInfo("发布时间由近及远", 1, 0));
        add(0, new FilterInfo("默认排序", 0, 1));
    }};


    /**
     * Front insertion reverses this list as well. Positions 0 to 3 hold filterType 1, 5, 2, 3, so
     * state position 1 sends carState=5.
     */
    private List<FilterInfo> mCarStatusFilter = new ArrayList<FilterInfo>() {{
        add(0, new FilterInfo("已成交", 3, 0));
        add(0, new FilterInfo("拍卖中", 2, 0));
        add(0, new FilterInfo("等待拍卖", 5, 0));
        add(0, new FilterInfo("集合出价", 1, 0));
    }};
    private TextView mCarStatusTv;
    private View mSelectCarBtn;
    private TextView mCarSelectTv;
    /**
     * Records which list the open FilterWindow shows: true for the sort list, false for the state
     * list. showFilterWindow uses it to choose between dismissing the window and swapping its
     * contents.
     */
    private boolean isCurrentUsualSort = false;

    private FilterInfo mUsualFilterInfo;
    /**
     * Zero-based page number sent as pageParam.pageNo. A value of 0 also tells loadData and its
     * callbacks to treat the result as a fresh first page.
     */
    private int mStart = 0;
    private FilterInfo mCarStatusFilterInfo;
    private int mUsualSelectPos = -1;
    private int mStateSelectPos = -1;
    private FilterCarInfo mFilterCarInfo;

    public static HomeAuctionFragment getInstance() {
        return new HomeAuctionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A posted filter whose carSpec is empty, brandId is -1 and level is empty counts as no
        // filter and clears mFilterCarInfo. Any other filter is stored and used on the reload that
        // follows.
        final Subscription event = RxBus.getDefault().toObserverable(CarSelectEvent.class).subscribe(carSelectEvent -> {
            if (carSelectEvent.mFilterCarInfo != null) {
                if (StringUtil.isEmpty(carSelectEvent.mFilterCarInfo.carSpec) &&
                        carSelectEvent.mFilterCarInfo.brandId == -1 &&
                        StringUtil.isEmpty(carSelectEvent.mFilterCarInfo.level)) {
                    mCarSelectTv.setSelected(false);
                    mFilterCarInfo = null;
                } else {
                    mCarSelectTv.setSelected(true);
                    mFilterCarInfo = carSelectEvent.mFilterCarInfo;
                }
            } else {
                mFilterCarInfo = null;
                mSelectCarBtn.setSelected(false);
            }
            reloadData();
        });
        // The subscription goes into the base class's mPendingSubscriptions together with the
        // subscriptions made in loadData.
        mPendingSubscriptions.add(event);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_home_auction, container, false);
        mAnchorView = contentView.findViewById(R.id.ll_anchor_view);
        mSortBtn = contentView.findViewById(R.id.btn_sort);
        mSortTv = contentView.findViewById(R.id.tv_sort);
        mCarStatusBtn = contentView.findViewById(R.id.btn_car_status);
        mCarStatusTv = contentView.findViewById(R.id.tv_car_status);
        mSelectCarBtn = contentView.findViewById(R.id.btn_car_select);
        mCarSelectTv = contentView.findViewById(R.id.tv_car_select);
        mRv = contentView.findViewById(R.id.rv_list);
        // initView must run before reloadData, because reloadData does nothing until mRv and
        // mAdapter are both set.
        initView();
        reloadData();
        return contentView;
    }

    private void initView() {
        mSortBtn.setOnClickListener(v -> {
            // The flag must be set before showFilterWindow, which reads it to choose the list. The
            // window callback also reads it to decide which selection to update.
            isUsualSort = true;
            showFilterWindow();
        });
        mCarStatusBtn.setOnClickListener(v -> {
            isUsualSort = false;
            showFilterWindow();
        });
        // The brand and spec lists come only from earlier responses, so they are null until a page
        // with non-empty lists has loaded.
        mSelectCarBtn.setOnClickListener(v ->
                getActivity().startActivity(
                        CarSelectActivity.createIntent(getContext(), mCarBrandInfoList, mCarSpecInfoList, mFilterCarInfo)));
        mRv.setLayoutManager(getLinearLayoutManager());
        mRv.setProgressView(R.layout.view_progress);
        mRv.setEmptyView(R.layout.view_empty_data);
        mRv.setErrorView(R.layout.view_error);
        mAdapter = new AuctionListAdapter(getContext(), 3);
        mAdapter.setMore(R.layout.view_load_more, this);
        mAdapter.setNoMore(R.layout.view_no_more);
        mRv.setAdapter(mAdapter);
        mRv.setRefreshListener(this);
    }

    private void showFilterWindow() {
        if (mFilterWindow == null) {
            // The window is created once and reused for both lists. The sort label is highlighted
            // only when a non-default sort is chosen (filterType != 0). The state label is
            // highlighted on any choice.
            mFilterWindow = new FilterWindow(getActivity(), (info, selectPos) -> {
                if (isUsualSort) {
                    mUsualSelectPos = selectPos;
                    this.mUsualFilterInfo = info;
                    mSortTv.setText(info.filterName);
                    mSortTv.setSelected(info.filterType != 0);
                } else {
                    mStateSelectPos = selectPos;
                    this.mCarStatusFilterInfo = info;
                    mCarStatusTv.setText(info.filterName);
                    mCarStatusTv.setSelected(true);
                }
                reloadData();
            });
        }
        // Tapping the button for the list already on show closes the window. Tapping the other
        // button swaps the list in place. For example, with the sort list open, tapping the state
        // button shows mCarStatusFilter with mStateSelectPos preselected.
        if (mFilterWindow.isShowing()) {
            if (isCurrentUsualSort == isUsualSort) {
                mFilterWindow.dismiss();
                isCurrentUsualSort = false;
            } else {
                if (isUsualSort) {
                    isCurrentUsualSort = true;
                    mFilterWindow.setFilterInfo(mUsualSortFilter, mAnchorView, mUsualSelectPos);
                } else {
                    isCurrentUsualSort = false;
                    mFilterWindow.setFilterInfo(mCarStatusFilter, mAnchorView, mStateSelectPos);
                }
            }
        } else {
            if (isUsualSort) {
                isCurrentUsualSort = true;
                mFilterWindow.setFilterInfo(mUsualSortFilter, mAnchorView, mUsualSelectPos);
            } else {
                isCurrentUsualSort = false;
                mFilterWindow.setFilterInfo(mCarStatusFilter, mAnchorView, mStateSelectPos);
            }
        }
    }

    /**
     * Public so that code outside this class can refresh the list. Before the view exists it does
     * nothing.
     */
    public void reloadData() {
        if (mRv != null && mAdapter != null) {
            mStart = 0;
            loadData();
        }
    }

    private void loadData() {
        if (mStart == 0) {
            mRv.showProgress();
        }
        Map<String, String> request = new HashMap<>();
        // Car state is sent only after a state has been picked. The sort order always goes, and
        // defaults to "0" when no sort has been chosen.
        if (mCarStatusFilterInfo != null) {
            request.put("carState", String.valueOf(mCarStatusFilterInfo.filterType));
        }

        request.put("pageParam.sortOrderBy", mUsualFilterInfo == null ? "0" : String.valueOf(mUsualFilterInfo.filterType));
        if (mFilterCarInfo != null) {
            if (StringUtil.isNotEmpty(mFilterCarInfo.carSpec)) {
                request.put("carSpecs", mFilterCarInfo.carSpec);
            }
            if (mFilterCarInfo.brandId != -1) {
                request.put("brandIds", String.valueOf(mFilterCarInfo.brandId));
            }
            if (StringUtil.isNotEmpty(mFilterCarInfo.level)) {
                request.put("levels", mFilterCarInfo.level);
            }
        }
        // mStart is read again inside the callbacks when the response arrives, not captured when
        // the request is made.
        request.put("pageParam.pageNo", String.valueOf(mStart));
        Subscription s = DataLoader.getInstance().getAuctionList(request)
                .compose(RxTransformerHelper.applySchedulersAndAllFilter(getContext(), new ErrorVerify() {

                    @Override
                    public void call(String code, String desc) {
                        // mStart == 0 tells the list whether the failure happened on the first
                        // page or during load-more.
                        mRv.showServerError(mStart == 0, desc);
                    }

                    @Override
                    public void netError(Throwable throwable) {
                        mRv.showNetError(mStart == 0);
                    }
                }))
                .subscribe(response -> {
                    if (mStart == 0) {
                        // Only a first-page response clears the adapter. Later pages are appended
                        // to the rows already shown.
                        mAdapter.clear();
                    }
                    // An empty or missing list keeps the earlier cache, so a filtered page that
                    // returns no brands does not wipe the choices passed to CarSelectActivity.
                    if (response.result.mCarBrandInfoList != null && response.result.mCarBrandInfoList.size() > 0) {
                        mCarBrandInfoList = response.result.mCarBrandInfoList;
                    }
                    if (response.result.mCarSpecInfoList != null && response.result.mCarSpecInfoList.size() > 0) {
                        mCarSpecInfoList = response.result.mCarSpecInfoList;
                    }
                    if (response.result.mPageResultInfo.dataList == null || response.result.mPageResultInfo.dataList.size() == 0) {
                        // An empty page shows the empty view only when nothing has loaded yet.
                        // Otherwise it ends load-more on the rows already shown.
                        if (mAdapter.getCount() == 0) {
                            mRv.showEmpty();
                        } else {
                            mAdapter.stopMore();
                        }
                    } else {
                        mAdapter.addAll(response.result.mPageResultInfo.dataList);
                        mRv.showNoMoreViewIfDefaultPageSize();
                    }
                });
        mPendingSubscriptions.add(s);
    }

    @Override
    public void onRefresh() {
        mAdapter.clear();
        reloadData();
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page before loading. For example, after page 0 has loaded, the
        // first load-more sends pageNo "1".
        mStart++;
        loadData();
    }
}
