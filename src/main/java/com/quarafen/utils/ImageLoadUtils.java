/*
 * Thin wrappers over a passed-in Universal Image Loader instance. The plain overload uses the
 * loader's defaults, and the other builds per-call options with a placeholder and caching.
 */
package com.quarafen.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片加载（Universal Image Loader）
 */
public class ImageLoadUtils {

    public static void displayImage(ImageLoader imageLoader, String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView);
    }

    /** 加载中、地址为空或失败时显示 defaultImage */
    public static void displayImage(ImageLoader imageLoader, String url, ImageView imageView, int defaultImage) {
        // Options are rebuilt on every call, so each view can get its own placeholder image.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        imageLoader.displayImage(url, imageView, options);
    }
}
