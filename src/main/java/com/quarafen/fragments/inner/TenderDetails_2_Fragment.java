/*
 * Loads a fixed details page in a web view. When the page's script reports a click with an image
 * URL, it downloads that image and shows it in a draggable overlay. The overlay views (div_bg,
 * rl_container, iv_cancel) are looked up on TenderDetails_Activity, not in this fragment's layout,
 * so the fragment needs that host. The chain is: page finished, click listener attached, click,
 * progress dialog and download, then setDragImageView shows the container and sizes the drag view
 * to the window.
 */
package com.quarafen.fragments.inner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarafen.R;
import com.quarafen.activitys.tenderdetails.TenderDetails_Activity;
import com.quarafen.model.JSInterface;
import com.quarafen.utils.NetBitmapUtil;
import com.quarafen.utils.WebViewDialogUtils;
import com.quarafen.view.BaseWebView;
import com.quarafen.view.DragImageView;

public class TenderDetails_2_Fragment extends Fragment {
	private TenderDetails_Activity mActivity;
	private JSInterface mJsInterface;
	private static final String ARG_SECTION_NUMBER = "section_number";
	private View rootView;
	private BaseWebView webView;
	private RelativeLayout rl_container;
	private ImageView iv_cancel;
	/**
	 * Status bar height; it stays 0 until the first layout pass after an image is shown measures
	 * it.
	 */
	private int state_height;
	private int window_width, window_height;// 当前窗口的宽和高
	private WebViewDialogUtils utils;
	private DragImageView dragImageView;
	private ViewTreeObserver viewTreeObserver;
	private NetBitmapUtil mNetBitmapUtil;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public TenderDetails_2_Fragment() {
	}

	/**
	 * 获取Fragment实例
	 * 
	 * @param sectionNumber
	 *            当前Tab索引
	 */
	public static TenderDetails_2_Fragment newInstance(int sectionNumber) {
		TenderDetails_2_Fragment fragment = new TenderDetails_2_Fragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = (TenderDetails_Activity) getActivity();
		WindowManager manager = mActivity.getWindowManager();
		// Display width and height in pixels, taken once here and later used to size both the
		// downloader and the drag view.
		window_width = manager.getDefaultDisplay().getWidth();
		window_height = manager.getDefaultDisplay().getHeight();
		rootView = inflater.inflate(R.layout.fragment_tenderdetails, container,
				false);
		webView = (BaseWebView) rootView
				.findViewById(R.id.fragmentTenderDetails_webView);
		dragImageView = (DragImageView) mActivity.findViewById(R.id.div_bg);

		dragImageView
				.setOnTouchUpListener(new DragImageView.TouchUpListener() {

					@Override
					public void doAfterTouchUp() {
						// Redraws the overlay container after the user lifts a finger from the
						// image.
						rl_container.invalidate();
					}
				});
		rl_container = (RelativeLayout) mActivity
				.findViewById(R.id.rl_container);
		iv_cancel = (ImageView) mActivity.findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_container.setVisibility(View.GONE);
			}
		});
		// The downloader gets the window size; its callback hides the progress dialog shown on
		// click and passes the bitmap to setDragImageView.
		mNetBitmapUtil = new NetBitmapUtil(window_width, window_height);
		mNetBitmapUtil
				.setOnAfterBitmapDownLoadListener(new NetBitmapUtil.AfterBitmapDownLoadListener() {

					@Override
					public void doAfterBitmapDownLoad(Bitmap result) {
						mActivity.hideProgressDialog();
						setDragImageView(result);
					}
				});
		initWebView();
		return rootView;
	}

	private void initWebView() {
		mJsInterface = new JSInterface();
		webView.addJavascriptInterface(mJsInterface, "android");
		webView.setOnPageFinishedListener(new BaseWebView.PageFinishedListener() {

			@Override
			public void doAfterFinished(WebView view, String url) {
				// The click listener is attached each time a page finishes loading, so it is in
				// place only after the first load completes.
				mJsInterface
						.setOnRiskCtrlDiologListener(new JSInterface.RiskCtrlDiologListener() {

							@Override
							public void onRiskCtrlDiologClick(String url) {
								mActivity.showProgressDialog("加载中...");
								mNetBitmapUtil.getBitmapFromNet(dragImageView,
										url);
							}
						});
			}
		});
		webView.loadUrl("http://oldwx.lending.example/detailsDan.html?app=app");
	}

	/**
	 * Runs from the download callback and relies on the views and window size found in
	 * onCreateView.
	 */
	protected void setDragImageView(Bitmap bmp) {
		rl_container.setVisibility(View.VISIBLE);
		dragImageView.setImageBitmap(bmp);
		dragImageView.setmActivity(mActivity);
		viewTreeObserver = dragImageView.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Measured once per fragment: the top of the visible frame is the status
						// bar height, and the drag view gets the rest of the window. For example,
						// a 1920-pixel window with a 72-pixel status bar leaves 1848.
						if (state_height == 0) {
							// 获取状况栏高度
							Rect frame = new Rect();
							mActivity.getWindow().getDecorView()
									.getWindowVisibleDisplayFrame(frame);
							state_height = frame.top;
							dragImageView.setScreen_H(window_height
									- state_height);
							dragImageView.setScreen_W(window_width);
						}
						// The listener removes itself after its first call, so later layouts do
						// not run it again.
						dragImageView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
	}
}
