/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.ShareAction. Sharing is a service not
 * rebuilt here: open() reaches no platform and answers onCancel on the main looper (no platform
 * chosen, so null), unless a test has called shareNextTo: then the next open() answers onResult
 * for that platform.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private static SHARE_MEDIA nextSharedTo;
    private String title;
    private String targetUrl;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    /** Test-only: the next open() answers that the share to platform succeeded. */
    public static void shareNextTo(SHARE_MEDIA platform) {
        nextSharedTo = platform;
    }

    /** No share board is shown and nothing is sent: the list, text and picture are not kept. */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        final SHARE_MEDIA platform = nextSharedTo;
        nextSharedTo = null;
        Log.d("ShareAction", "share \"" + title + "\" " + targetUrl + " to " + (platform == null ? "no platform" : platform));
        if (callback == null) {
            return;
        }
        final UMShareListener listener = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (platform == null) {
                listener.onCancel(null);
            } else {
                listener.onResult(platform);
            }
        });
    }
}
