/*
 * Lets the banner library load its images through the app's ImageLoader, casting each banner path
 * to a String.
 */
package com.galdenor.store.utils;

import android.content.Context;
import android.widget.ImageView;

public class BannerViewImageLoader extends com.youth.banner.loader.ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoader.with(context, (String) path, imageView);
    }
}
