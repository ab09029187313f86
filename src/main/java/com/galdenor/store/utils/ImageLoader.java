/*
 * Wraps Glide loads by URL or resource id, with a circle-crop variant and one that loads into a
 * custom target. Each call first checks isDestroyed and silently skips the load, because Glide
 * refuses to start a load for a destroyed activity.
 */
package com.galdenor.store.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Glide 图片加载；页面已销毁时不再加载。
 */
public class ImageLoader {

    public static void with(Context context, String url, ImageView imageView) {
        // Skipping leaves the image view showing whatever it had.
        if (isDestroyed(context)) return;
        Glide.with(context).load(url).into(imageView);
    }

    public static void with(Context context, int resId, ImageView imageView) {
        if (isDestroyed(context)) return;
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * 圆形裁剪，加载中和失败时显示 holderResId
     */
    public static void withCircleAndHolder(Context context, String url, int holderResId, ImageView imageView) {
        if (isDestroyed(context)) return;
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(holderResId).error(holderResId))
                .into(imageView);
    }

    public static void withCallback(Context context, String url, int placeholderResId, Target<Drawable> target) {
        if (isDestroyed(context)) return;
        // Only a placeholder is set, no error drawable; the target learns of a failure through its
        // own callbacks.
        Glide.with(context).load(url)
                .apply(RequestOptions.placeholderOf(placeholderResId))
                .into(target);
    }

    /**
     * Null counts as destroyed; only Activity contexts are checked for finishing, so any other
     * non-null context always loads.
     */
    private static boolean isDestroyed(Context context) {
        if (context == null) return true;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
