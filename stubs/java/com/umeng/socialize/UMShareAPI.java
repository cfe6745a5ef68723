/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.UMShareAPI (third-party sign-in). Sign-in
 * is a service not rebuilt here: doOauthVerify and getPlatformInfo answer onCancel on the main
 * looper, as when the user backs out of the platform's page, unless a test has called
 * completeNextAuthWith: then the next doOauthVerify and the getPlatformInfo after it complete with
 * that data.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static Map<String, String> nextAuthData;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    /** Test-only: the next sign-in (doOauthVerify, then getPlatformInfo) completes with data. */
    public static void completeNextAuthWith(Map<String, String> data) {
        nextAuthData = data;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, nextAuthData, listener);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Map<String, String> data = nextAuthData;
        nextAuthData = null;
        answer(platform, ACTION_GET_PROFILE, data, listener);
    }

    /** No platform page is ever opened, so there is no result to read. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                               final UMAuthListener listener) {
        Log.d("UMShareAPI", platform + (data == null ? ": not signed in" : ": signed in with test data"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (data == null) {
                listener.onCancel(platform, action);
            } else {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
