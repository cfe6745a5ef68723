/*
 * Stand-in for xUtils3's org.xutils.image.ImageOptions: size, corner radius, scale type and the
 * loading and failure drawables that x.image().bind passes on to Universal Image Loader.
 */
package org.xutils.image;

import android.widget.ImageView;

public class ImageOptions {

    int width;
    int height;
    int radius;
    ImageView.ScaleType scaleType;
    int loadingDrawableId;
    int failureDrawableId;

    private ImageOptions() {
    }

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        public Builder setSize(int width, int height) {
            options.width = width;
            options.height = height;
            return this;
        }

        public Builder setRadius(int radius) {
            options.radius = radius;
            return this;
        }

        public Builder setImageScaleType(ImageView.ScaleType scaleType) {
            options.scaleType = scaleType;
            return this;
        }

        public Builder setLoadingDrawableId(int loadingDrawableId) {
            options.loadingDrawableId = loadingDrawableId;
            return this;
        }

        public Builder setFailureDrawableId(int failureDrawableId) {
            options.failureDrawableId = failureDrawableId;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
