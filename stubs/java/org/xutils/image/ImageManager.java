/*
 * Stand-in for xUtils3's image manager (x.image()): bind hands the image on to Universal Image
 * Loader (initialised with its default configuration if the app has not done so), with the
 * ImageOptions turned into UIL display options.
 */
package org.xutils.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public final class ImageManager {

    public ImageManager() {
    }

    public void bind(ImageView view, String url) {
        bind(view, url, null);
    }

    public void bind(ImageView view, String url, ImageOptions options) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        ImageSize size = null;
        if (options != null) {
            if (options.scaleType != null) {
                view.setScaleType(options.scaleType);
            }
            if (options.loadingDrawableId != 0) {
                builder.showImageOnLoading(options.loadingDrawableId);
            }
            if (options.failureDrawableId != 0) {
                builder.showImageOnFail(options.failureDrawableId).showImageForEmptyUri(options.failureDrawableId);
            }
            if (options.radius > 0) {
                builder.displayer(new RoundedBitmapDisplayer(options.radius));
            }
            if (options.width > 0 && options.height > 0) {
                size = new ImageSize(options.width, options.height);
            }
        }
        loader.displayImage(url, new ImageViewAware(view), builder.build(), size, null, null);
    }
}
