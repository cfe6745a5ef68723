/*
 * Splash screen shown at startup. On a first launch, as read from the isFirst preference, it goes
 * straight to Guide_Activity. Otherwise setWelcomePageData shows a random cached image from the
 * splash folder, or the built-in background, and asks the server for the splash configuration
 * using the cached version number. The reply is cached, and WelcomePageService is started when the
 * server's version is newer. Three seconds after setup the handler posts runnable, which opens
 * MainActivity and closes this screen.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.base.MainActivity;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.WelcomePageMap_Bean;
import com.quarafen.presenter.AboutImplements;
import com.quarafen.service.WelcomePageService;
import com.quarafen.tools.Tools;
import com.quarafen.utils.FileUtils;
import com.quarafen.utils.L;
import com.quarafen.utils.Public;
import com.quarafen.utils.SharedPreferencesUtil;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.io.File;
import java.util.List;

/**
 * 欢迎界面
 */
public class Welcome_Activity extends BasicActivity {
	Bundle bundle;
	private ImageView page;
	private Context context;
	Bitmap pageBitmap;

	AboutImplements aboutImplements = new AboutImplements();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		bundle=this.getIntent().getExtras();
		Tools.getDisplay(this);
		// Defaults to true, so with no stored value the guide screen is shown.
		boolean ifFirst=SharedPreferencesUtil.getBoolean(GlobalConfig.sp_name, "isFirst", true, this);
		TalkingDataAppCpa.onCustEvent1();
		if(ifFirst){
			Intent intent = new Intent(this, Guide_Activity.class);
			startActivity(intent);
			this.finish();
		}else{
			setContentView(R.layout.activity_welcome);
			page=(ImageView) findViewById(R.id.page);
			setWelcomePageData();
		}

	}

	/**
	 * 请求启动页图片列表 远程或本地 更新
	 */
	private void requestPageList(final int latestVersion){
		// The version is sent to the server as a string; 0 means no cached configuration was
		// usable.
		Base_HttpProtocol.getInstance(context).dynamicAllocation(latestVersion+"", new ResultListener() {

			@Override
			public void onResult(boolean isSucc, ResulCodeEnum arg1, Object arg2) {
				if (isSucc) {
					Request_Bean errorBean = (Request_Bean) arg2;
					WelcomePageMap_Bean  map_Bean = JSONObject.parseObject(errorBean.getData().toString(), WelcomePageMap_Bean.class);
					// The reply overwrites the cached configuration before the version check, so
					// the next launch compares against this version.
					SharedPreferencesUtil.putString(GlobalConfig.sp_cache_name, Public.welcomePageList, JSON.toJSONString(map_Bean), context);
					//与先前获取的版本进行对比决定是否需要获取新的图片
					if(map_Bean.getVersion()>latestVersion){
						L.e("启动WelcomePageService","启动WelcomePageService");
						Intent intent = new Intent(context, WelcomePageService.class);
						context.startService(intent);
					}
				} else {
					// A failure is logged only when there was no cached configuration.
					if(latestVersion==0){
						L.e("app初始化动态配置启动页图片加载失败");
					}
				}
			}
		});
	}

	/**
	 * 设置启动页
	 */
	private void setWelcomePageData(){
		List<String>  filePaths= FileUtils.getFileName(new File(Public.sdcardDir+Public.welcomePagePath).listFiles());
		if(filePaths!=null&&filePaths.size()>0){
			// Math.random() is below 1, so the index stays within 0..size-1; e.g. size 3 and
			// random 0.7 give 2.1, which truncates to 2.
			int index=(int) (Math.random()*filePaths.size());
			L.e("filePaths.get(index):",filePaths.get(index));
			pageBitmap = BitmapFactory.decodeFile(filePaths.get(index));
			page.setImageBitmap(pageBitmap);
			//需要获取服务端的动态配置加载图片
			String WelcomePageListStr=SharedPreferencesUtil.getString(GlobalConfig.sp_cache_name, Public.welcomePageList, "", context);
			// With no cached configuration, the random image is replaced by the default background
			// and version 0 is requested.
			if(WelcomePageListStr==null||"".equals(WelcomePageListStr)){
				page.setImageDrawable(getResources().getDrawable(R.drawable.bg_lancher));
				requestPageList(0);
			}else{
				try{
					WelcomePageMap_Bean bean=JSONObject.parseObject(WelcomePageListStr, WelcomePageMap_Bean.class);
					requestPageList(bean.getVersion());
				}catch(Exception e){
					e.printStackTrace();
					//本地缓存文件数据出错或异常的时候，重新请求最新的服务端图片列表
					page.setImageDrawable(getResources().getDrawable(R.drawable.bg_lancher));
					requestPageList(0);
				}
			}
		}else{
			page.setImageDrawable(getResources().getDrawable(R.drawable.bg_lancher));
			requestPageList(0);
		}

		Message message = handler.obtainMessage();
		// Fires once after 3000 ms; onDestroy removes it if the screen is left earlier.
		handler.sendMessageDelayed(message, 3000);
	}


	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The jump to the main screen is queued as a separate step.
			// removeCallbacksAndMessages(null) in onDestroy clears both the delayed message and
			// this posted runnable.
			handler.post(runnable);
		}
	};

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			intentMainActivity();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		if(pageBitmap!=null){
			// Frees the decoded splash image's pixel memory once the screen is gone.
			pageBitmap.recycle();
		}
	}

	/**
	 * 跳转到主界面
	 */
	private void intentMainActivity() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		// Build.VERSION.SDK is the API level as a string; the fade transition is applied only from
		// level 5.
		if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
		this.finish();
	}
	
}
