/*
 * Downloads the guide page images listed in cached JSON, one at a time, into Public.guidPagePath.
 * onHandleIntent parses the list from shared preferences and fills in image addresses for the
 * first four entries. sendHander then puts the current entry's address on the handler, which posts
 * runnable, which calls down. Each successful download increments count and chains the next one
 * until the list is done. The fields count, bean and uploadPath are shared by every step, and
 * count also decides when the folder is cleared.
 */
package com.quarafen.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.model.GuidPageMap_Bean;
import com.quarafen.model.GuidPage_Bean;
import com.quarafen.utils.FileUtils;
import com.quarafen.utils.L;
import com.quarafen.utils.Public;
import com.quarafen.utils.SharedPreferencesUtil;

import java.io.File;

/**
 * @类名:GuidPageService
 * @功能描述:访问网络的后台服务，用作下载引导页
 */
public class GuidPageService extends IntentService {

	static final String TAG = "GuidPageService";

	/**
	 * Index of the next module to fetch; it is reset to 0 after the last one so a later run starts
	 * over.
	 */
	int count = 0;
	private String uploadPath = "";

	GuidPageMap_Bean bean;

	public GuidPageService() {
		super("com.quarafen.service.GuidPageService");

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			String GuidPageListStr = SharedPreferencesUtil.getString(
					GlobalConfig.sp_cache_name, Public.guidPageList, "", this);
			bean = JSONObject.parseObject(GuidPageListStr,
					GuidPageMap_Bean.class);
			// If parsing fails or gives a null bean, the exception lands in the catch below, which
			// stops the service.
			if (bean.getModules() != null && count < bean.getModules().size()) {

				module(0)
						.setIcon(
								"http://img.zcool.cn/community/012948558236850000001fa3bcbf33.png");
				module(1)
						.setIcon(
								"http://img.zcool.cn/community/012ecd5589454f0000001fa317f2f6.png");
				module(2)
						.setIcon(
								"http://img.zcool.cn/community/01c6455586c06b0000001fa3a879e3.png");
				module(3)
						.setIcon(
								"http://img.zcool.cn/community/01fc0b5600b9e132f875a1325b6f2d.jpg");
				sendHander();
			}
		} catch (Exception e) {
			e.printStackTrace();
			stopSelf();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		L.e("onDestroy:", "onDestroy");
		stopSelf();
	}

	private void down(String saveFilePath, String uploadFilePath) {
		File ff = new File(Public.sdcardDir + saveFilePath);

		if (!ff.exists()) {
			L.e("创建文件夹:", Public.sdcardDir + saveFilePath);
			// 若文件夹不存在，则创建文件夹
			try {
				FileUtils.createSDCardDir(saveFilePath);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		} else {
			// The folder is cleared only before the first file of a run, so images saved earlier
			// in the same chain are kept.
			if (count == 0) {
				FileUtils.deleteFile(Public.sdcardDir + saveFilePath);
			}

		}

		String[] suffix = uploadFilePath.split("/");
		String filePath = Public.sdcardDir + saveFilePath + "/"
				+ suffix[suffix.length - 1];

		Base_HttpProtocol.getInstance(this).downloadHomePage(filePath,
				uploadFilePath, new ResultListener() {

					@Override
					public void onResult(boolean isSucc,
							ResulCodeEnum resulCodeEnum, Object object) {
						if (isSucc) {
							count++;
							/**
							 * 判断下载数量是否小于列表数量
							 */
							if (bean.getModules() != null
									&& count < bean.getModules().size()) {
								sendHander();
							} else {
								count = 0;

								stopSelf();
							}

						} else {
							stopSelf();
						}

					}
				});
	}

	/**
	 * Returns the listed module only if it exists and has no icon yet. Otherwise a new, detached
	 * GuidPage_Bean comes back, so calling setIcon on it leaves the list untouched. With two
	 * modules, module(2) and module(3) are such throwaway beans.
	 */
	private GuidPage_Bean module(int index) {
		if (index < bean.getModules().size()) {
			GuidPage_Bean module = bean.getModules().get(index);
			if (module.getIcon() == null || module.getIcon().length() == 0) {
				return module;
			}
		}
		return new GuidPage_Bean();
	}

	private void sendHander() {
		uploadPath = bean.getModules().get(count).getIcon();
		Message message = Message.obtain();
		message.obj = uploadPath;
		handler.sendMessage(message);
	}

	/**
	 * This handler is created with no Looper argument while the service is being constructed, so
	 * it runs on the main thread. The download chain continues there after onHandleIntent has
	 * returned.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			GuidPageService.this.uploadPath = (String) msg.obj;
			GuidPageService.this.handler.post(GuidPageService.this.runnable);

		};
	};

	Runnable runnable = new Runnable() {
		public void run() {
			down(Public.guidPagePath, GuidPageService.this.uploadPath);

		};
	};

}
