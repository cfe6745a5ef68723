/*
 * Shows a product description page in a web view, with the URL built from the index and type set
 * on the fragment; both values are kept across saved state. Page JavaScript calls back through the
 * JSInterface registered as "android". That callback opens the login screen when no uid is stored,
 * and otherwise opens a user-specific details page in MyWebView_Activity.
 */
package com.quarafen.fragments.inner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarafen.R;
import com.quarafen.activitys.MyWebView_Activity;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.model.JSInterface;
import com.quarafen.utils.L;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.view.BaseWebView;

public class TenderDetails_1_Fragment extends Fragment{
	private BaseWebView webView;
	private Activity mActivity;
	private int index;
	private View rootView;
	private JSInterface mJsInterface;
	private String type;
	private String url;
	
	public TenderDetails_1_Fragment() {
		super();
	}
	
	/**
	 * setIndex and setType must be called before the view is created, because onCreateView builds
	 * the URL from them.
	 */
	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setType(String type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity=getActivity();
		// Saved values take precedence, and the setter values act as defaults when a key is
		// missing.
		if (savedInstanceState != null) {
			index = savedInstanceState.getInt("index", index);
			type = savedInstanceState.getString("type", type);
		}
		rootView = inflater.inflate(
				R.layout.fragment_tenderdetails, container, false);
		webView = (BaseWebView) rootView.findViewById(R.id.fragmentTenderDetails_webView);
		initProductInstroUrl();
		initWebView();
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", index);
		outState.putString("type", type);
	}

	private void initProductInstroUrl() {
		// Only the exact type "1" adds the type parameter to the description URL.
		if("1".equals(type)){
			url="http://oldwx.lending.example/detailsPro.html?app=app&&id="
					+ index + "&&type=" + type;
		}else{
			url="http://oldwx.lending.example/detailsPro.html?app=app&&id="
					+ index;
		}
		L.e("url", url);
	}

	private void initWebView() {
		mJsInterface=new JSInterface();
		mJsInterface.setOnLoadProductInstructionListener(new JSInterface.LoadProductInstructionListener() {
			
			@Override
			public void LoadProductInstruction(String borrowId) {
				String uid = SharedPreferencesUtil.getString(GlobalConfig.sp_name,
						"uid", "", mActivity);
				if(TextUtils.isEmpty(uid)){
					startActivity(new Intent(mActivity, UserLogin_Activity.class));
				}else{
					// Here any type containing "1" uses the borrowId passed in from the page, and
					// other types use the fragment's index; either way the url field is
					// overwritten.
					if(!TextUtils.isEmpty(type)&&type.contains("1")){
						url = "http://oldwx.lending.example/details_user.html?app=app&id="
								+ borrowId + "&type=" + type+"&uid="+uid;
					}else{
						url = "http://oldwx.lending.example/details_user.html?app=app&id="
								+ index + "&uid="+uid;
					}
					L.e("url", url);
					Intent intent = new Intent(mActivity, MyWebView_Activity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			}
		});
		// The interface is registered before loadUrl so the page's script can reach it from the
		// first load.
		webView.addJavascriptInterface(mJsInterface, "android");
		webView.loadUrl(url);
	}
}
