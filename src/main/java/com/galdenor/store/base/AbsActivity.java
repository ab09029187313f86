/*
 * Base screen whose content frame holds the subclass layout plus progress, empty and error views,
 * with showOnly keeping exactly one of the four visible. onCreate builds the header references and
 * the frame, shows the content, and only then calls afterCreate so subclasses find their own
 * views. Clicking the error view's reload control, or the whole error view when there is none,
 * calls reloadData.
 */
package com.galdenor.store.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdenor.store.R;

/**
 * 带标题栏和加载状态的页面基类。内容区里依次是页面内容、进度、空数据、错误视图，同一时间只显示其中一个；
 * 状态视图放在页面内容之后，findViewById 先找到页面自己的控件。
 */
public abstract class AbsActivity extends BaseFragmentActivity {

    private View mHeader;
    private TextView mTitleTv;
    private TextView mRightTv;

    private View mContentView;
    private View mProgressView;
    private View mEmptyView;
    private View mErrorView;
    private TextView mErrorTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abs);
        mHeader = $(R.id.abs_header);
        mTitleTv = $(R.id.abs_title);
        mRightTv = $(R.id.abs_right);

        FrameLayout frame = $(R.id.abs_frame);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated against the frame without attaching so it gets FrameLayout params; each later
        // state view is added after it and so draws above it.
        mContentView = inflater.inflate(getContentViewId(), frame, false);
        frame.addView(mContentView);
        mProgressView = inflater.inflate(R.layout.view_progress, frame, false);
        frame.addView(mProgressView);
        mEmptyView = inflater.inflate(R.layout.view_empty_data, frame, false);
        frame.addView(mEmptyView);
        mErrorView = inflater.inflate(R.layout.view_error, frame, false);
        frame.addView(mErrorView);
        mErrorTv = mErrorView.findViewById(R.id.tv_error);
        View reload = mErrorView.findViewById(R.id.reload);
        (reload != null ? reload : mErrorView).setOnClickListener(v -> reloadData());
        // Content is shown first; subclasses switch to progress or error once they start loading.
        showContentView();

        // Called last, after header, frame and all four views exist.
        afterCreate(savedInstanceState);
    }

    /**
     * 页面内容的布局 id
     */
    protected abstract int getContentViewId();

    /**
     * 基础布局准备好之后调用，子类在此绑定控件、发起请求
     */
    protected void afterCreate(Bundle savedInstanceState) {
    }

    /**
     * 错误视图点击重试时调用，子类重新请求数据
     */
    protected void reloadData() {
    }

    protected void initializeHeader(String title) {
        mHeader.setVisibility(View.VISIBLE);
        mTitleTv.setText(title);
        // The back arrow gets its listener only here, so it does nothing until a subclass calls
        // this.
        $(R.id.abs_back).setOnClickListener(v -> finish());
    }

    protected void hideToolbar() {
        mHeader.setVisibility(View.GONE);
    }

    protected void setToolRightText(String text, View.OnClickListener listener) {
        mRightTv.setText(text);
        mRightTv.setOnClickListener(listener);
        mRightTv.setVisibility(View.VISIBLE);
    }

    protected void setToolRightTextGone() {
        mRightTv.setVisibility(View.GONE);
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with ClassCastException where
     * the result is assigned, not inside this method.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    protected LinearLayoutManager getLinearLayoutManager() {
        // A new manager on every call, because a RecyclerView cannot share its layout manager with
        // another list.
        return new LinearLayoutManager(this);
    }

    protected void showProgressView() {
        showOnly(mProgressView);
    }

    protected void showContentView() {
        showOnly(mContentView);
    }

    protected void showEmptyView() {
        showOnly(mEmptyView);
    }

    protected void showNetErrorView() {
        showServerErrorView("网络连接失败，点击重试");
    }

    protected void showServerErrorView(String msg) {
        // tv_error may be absent from the error layout; then only the view switch happens.
        if (mErrorTv != null) {
            mErrorTv.setText(msg);
        }
        showOnly(mErrorView);
    }

    /**
     * Compares by identity; a view other than the four hides all of them.
     */
    private void showOnly(View shown) {
        mContentView.setVisibility(shown == mContentView ? View.VISIBLE : View.GONE);
        mProgressView.setVisibility(shown == mProgressView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(shown == mEmptyView ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(shown == mErrorView ? View.VISIBLE : View.GONE);
    }
}
