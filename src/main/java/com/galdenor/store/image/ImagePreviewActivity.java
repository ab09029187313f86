package com.galdenor.store.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MotionEvent;

import com.galdenor.store.R;
import com.galdenor.store.base.AbsActivity;

import java.util.ArrayList;

/**
 * Shows a list of image URLs in a full-screen pager, one ImagePreviewFragment per page. On a first
 * launch the URLs and the starting page come from the intent that createIntent builds. After
 * recreation they come from the saved state instead. The same two keys name both the intent extras
 * and the saved-state entries.
 */
public class ImagePreviewActivity extends AbsActivity {

    private static String EXTRA_IMG_URLS_LIST = "img_urls_list";
    private static String EXTRA_CURRENT_POSITION = "current_position";

    private ArrayList<String> mImgUrlsList;
    private ImageViewPager mImageViewPager;
    private int mCurrentPos;

    public static Intent createIntent(Context context, ArrayList<String> imgUrlsList, int currentPos) {
        return new Intent(context, ImagePreviewActivity.class)
                .putExtra(EXTRA_IMG_URLS_LIST, imgUrlsList)
                .putExtra(EXTRA_CURRENT_POSITION, currentPos);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        hideToolbar();

        mImageViewPager = $(R.id.vp_image);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        // A saved state takes priority over the intent, so the page the user was viewing survives
        // recreation rather than resetting to the page first requested.
        if (savedInstanceState != null) {
            mImgUrlsList = savedInstanceState.getStringArrayList(EXTRA_IMG_URLS_LIST);
            mCurrentPos = savedInstanceState.getInt(EXTRA_CURRENT_POSITION, 0);
        } else {
            handleIntent();
        }
        initView();
    }

    private void initView() {
        mImageViewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), mImgUrlsList));
        // Keeps two pages on each side of the current one alive, so a neighbouring image is
        // usually already loaded when the user swipes to it.
        mImageViewPager.setOffscreenPageLimit(2);
        mImageViewPager.setCurrentItem(mCurrentPos);
    }

    private void handleIntent() {
        mImgUrlsList = getIntent().getStringArrayListExtra(EXTRA_IMG_URLS_LIST);
        mCurrentPos = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(EXTRA_IMG_URLS_LIST, mImgUrlsList);
        // Saves the pager's live position rather than mCurrentPos. Example: opened at page 0 and
        // swiped to page 3, the activity is recreated on page 3.
        outState.putInt(EXTRA_CURRENT_POSITION, mImageViewPager.getCurrentItem());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sends the event straight to the window and falls back to onTouchEvent when no view
        // consumes it. Unlike the Activity default, it does not call onUserInteraction.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<String> mUrls;

        ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            this.mUrls = urls;
        }

        @Override
        public int getCount() {
            // A missing URL list gives zero pages instead of throwing.
            return mUrls == null ? 0 : mUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // 初始化fragments
            String url = mUrls.get(position);
            // FragmentStatePagerAdapter may destroy this fragment off screen and ask for it again,
            // so each page is rebuilt from its URL alone.
            return ImagePreviewFragment.newInstance(url);
        }
    }
}
