/*
 * Contract for a version check whose outcome arrives through a ResultListener.
 */
package com.quarafen.presenter;

import android.content.Context;

import com.quarafen.http.ResultListener;

public interface AboutInterface {

	void conVersion(Context context, String currentApkVersions,ResultListener listener);

}
