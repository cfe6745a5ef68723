/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.media.UMImage: the picture of a share.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }
}
