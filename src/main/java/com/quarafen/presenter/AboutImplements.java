/*
 * Passes a version check straight through to RequestHttpImplements, handing over the context,
 * current version string and listener unchanged. Each instance creates its own
 * RequestHttpImplements when constructed.
 */
package com.quarafen.presenter;

import android.content.Context;

import com.quarafen.http.ResultListener;
import com.quarafen.presenter.requestHttp.RequestHttpImplements;

public class AboutImplements implements AboutInterface {

	RequestHttpImplements requestHttpImplements = new RequestHttpImplements();
	
	@Override
	public void conVersion(Context context, String currentApkVersions,ResultListener listener) {
		requestHttpImplements.requestConVersion(context, currentApkVersions, listener);
	}

}
