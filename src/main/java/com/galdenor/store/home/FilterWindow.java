/*
 * Shows a popup list of FilterInfo entries directly below an anchor view, spanning the full screen
 * width. Choosing an entry forwards it to the OnItemSelectListener and dismisses the popup.
 * setFilterInfo clears the adapter, sets the selected position, adds the entries and shows the
 * popup. dismiss empties the adapter again, so each showing starts from the list passed in.
 */
package com.galdenor.store.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.galdenor.store.R;
import com.galdenor.store.domain.bean.FilterInfo;

import java.util.List;

public class FilterWindow extends PopupWindow {

    private Activity mContext;
    private FilterAdapter    mAdapter;

    private OnItemSelectListener mListener;

    public FilterWindow(Activity context, OnItemSelectListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
        initView();
    }

    /**
     * mAdapter is created only inside this branch, and setFilterInfo and dismiss both depend on
     * it.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View inflate = inflater.inflate(R.layout.view_filter, null);
            RecyclerView rv = inflate.findViewById(R.id.rv_filter);
            // Both the fold-up button and the layout's outside area close the popup. Since the
            // popup is neither focusable nor outside-touchable, taps outside it are handled by
            // that area view.
            inflate.findViewById(R.id.btn_fold_up).setOnClickListener(v -> dismiss());
            inflate.findViewById(R.id.view_outSide).setOnClickListener(v -> dismiss());
            Point point = new Point();
            rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mAdapter = new FilterAdapter(mContext);
            // Dismisses only when a listener exists; without one, a tap changes only the
            // highlighted row.
            mAdapter.setOnItemClickListener((filterInfo, selectPos) -> {
                if (mListener != null) {
                    mListener.onClick(filterInfo, selectPos);
                    dismiss();
                }
            });
            rv.setAdapter(mAdapter);
            setContentView(inflate);
            mContext.getWindowManager().getDefaultDisplay().getSize(point);
            setWidth(point.x);
            // The height is the display height minus 340 pixels; for example, a display 1920
            // pixels tall gives 1580.
            setHeight(point.y - 340);
            setFocusable(false);
            setOutsideTouchable(false);
            // A transparent background keeps the popup's outer frame invisible.
            setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.color.transparent));
        }
    }

    /**
     * The order matters: the selection is set before addAll, so the first bind of the new rows
     * already highlights it.
     */
    public void setFilterInfo(List<FilterInfo> filterInfoList, View anchorView, int selectPos) {
        mAdapter.clear();
        mAdapter.setSelectPos(selectPos);
        mAdapter.addAll(filterInfoList);
        showPopWindow(anchorView);
    }

    private void showPopWindow(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // location[1] is the anchor's top edge on screen. Adding the anchor's height places the
        // popup's top at the anchor's bottom edge, at x 0.
        int y = location[1];
        showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
    }

    public interface OnItemSelectListener {

        void onClick(FilterInfo filterInfo, int selectPos);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mAdapter != null) {
            // Clears the entries on every dismiss, including one from an item tap. The null check
            // covers the case where initView never created the adapter.
            mAdapter.clear();
        }
    }
}
