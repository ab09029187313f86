package com.youth.banner.loader;

// Stand-in for the image loader base of the Banner 1.x library (com.youth.banner), which no
// registry serves. The app's BannerViewImageLoader extends it.

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
