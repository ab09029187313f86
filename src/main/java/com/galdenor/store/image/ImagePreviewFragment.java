package com.galdenor.store.image;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galdenor.store.R;
import com.galdenor.store.utils.ImageLoader;
import com.galdenor.store.utils.StringUtil;

/**
 * Displays one full-size image from a URL and shows a progress bar while it loads. newInstance
 * stores the URL in the fragment arguments, which the framework keeps across recreation. onCreate
 * reads the URL back, and onCreateView binds the image and progress views. onActivityCreated then
 * starts the load through a Glide ImageViewTarget that hides the progress bar when the load
 * finishes.
 */
public class ImagePreviewFragment extends Fragment {

    private static final String EXTRA_URL = "url";

    private String mUrl;
    ImageView mDetailIv;
    ProgressBar mIvProgress;

    public static ImagePreviewFragment newInstance(String imageUrl) {
        final ImagePreviewFragment f = new ImagePreviewFragment();
        final Bundle args = new Bundle();
        args.putString(EXTRA_URL, imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are absent when the fragment is created without newInstance, and mUrl then
        // stays null.
        if (bundle != null) {
            mUrl = bundle.getString(EXTRA_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_image_detail, container, false);
        mDetailIv = contentView.findViewById(R.id.iv_detail);
        mIvProgress = contentView.findViewById(R.id.iv_progress);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null or empty URL starts no load and leaves the progress view in whatever state the
        // layout gives it.
        if (StringUtil.isNotEmpty(mUrl)) {
            mIvProgress.setVisibility(View.VISIBLE);
            ImageLoader.withCallback(getActivity(), mUrl, R.color.no_color, new ImageViewTarget<Drawable>(mDetailIv) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    // Glide calls this from the base onResourceReady, so the drawable reaches the
                    // view before the progress bar is hidden.
                    mDetailIv.setImageDrawable(resource);
                }

                @Override
                public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    super.onResourceReady(resource, transition);
                    // The progress bar is hidden once a resource is ready, or the load failed.
                    mIvProgress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // The base class still applies Glide's error drawable to the image view before
                    // the progress bar is hidden.
                    super.onLoadFailed(errorDrawable);
                    mIvProgress.setVisibility(View.GONE);
                }
            });
        }
    }
}
