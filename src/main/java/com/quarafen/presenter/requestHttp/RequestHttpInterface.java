/*
 * Declares the two HTTP actions the presenters use: a version check reporting to a ResultListener,
 * and a file download reporting progress to a ResultUploadListener.
 */
package com.quarafen.presenter.requestHttp;

import android.content.Context;

import com.quarafen.http.ResultListener;
import com.quarafen.http.ResultUploadListener;

public interface RequestHttpInterface {

	void requestConVersion(Context context, String currentApkVersions,
			ResultListener listener);

	void down(Context context, String saveFilePath, String uploadFilePath,
			ResultUploadListener listener);

}
