/*
 * Bridges presenter calls to Base_HttpProtocol. Version checks are forwarded as they come, while
 * down first prepares a folder under Public.sdcardDir and then starts a download with progress
 * into it.
 */
package com.quarafen.presenter.requestHttp;

import android.content.Context;

import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResultListener;
import com.quarafen.http.ResultUploadListener;
import com.quarafen.utils.FileUtils;
import com.quarafen.utils.L;
import com.quarafen.utils.Public;

import java.io.File;

/**
 * 
 * @Title: RequestHttpImplements.java
 * @Package com.quarafen.presenter.requestHttp
 * @Description: http请求实现类
 */
public class RequestHttpImplements implements RequestHttpInterface {

	@Override
	public void requestConVersion(Context context, String currentApkVersions,ResultListener listener) {
		Base_HttpProtocol.getInstance(context).conVersion(currentApkVersions, listener);
	}

	@Override
	public void down(Context context, String saveFilePath,String uploadFilePath, ResultUploadListener listener) {
		File ff = new File(Public.sdcardDir + saveFilePath);
		
		// A missing folder is created first; an existing one is passed to FileUtils.deleteFile
		// before the download starts.
		if (!ff.exists()) {
			L.e("创建文件夹:", Public.sdcardDir + saveFilePath);
			// 若文件夹不存在，则创建文件夹
			FileUtils.createSDCardDir(saveFilePath);
		}
		else{
			FileUtils.deleteFile(Public.sdcardDir + saveFilePath);
		}
		
		// The local name is the last path segment of the source, so x/y/app.apk is saved as
		// sdcardDir + saveFilePath + /app.apk.
		String []suffix =uploadFilePath.split("/");
		String filePath = Public.sdcardDir + saveFilePath + "/"+suffix[suffix.length-1];
		
		Base_HttpProtocol.getInstance(context).downloadProgress(filePath,
				uploadFilePath, listener);		
	}

}
