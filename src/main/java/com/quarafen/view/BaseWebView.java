/*
 * WebView with JavaScript on. It installs one WebViewClient and one WebChromeClient whose
 * callbacks pass page start, page finish, SSL errors and received titles to optional listeners
 * held in fields. Each callback reads its field when it fires, so listeners can be set or replaced
 * at any time, and an unset listener is skipped. Calling setWebViewClient or setWebChromeClient
 * later would replace these clients and silence the listeners.
 */
package com.quarafen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 应用内网页：开启JavaScript（页面通过JS接口调用应用），链接在本控件内打开，
 * 标题、开始加载、加载完成、SSL错误通过各自的监听通知界面。
 */
public class BaseWebView extends WebView {

	private ActionBarTitleListener actionBarTitleListener;
	private PageFinishedListener pageFinishedListener;
	private MyPageStartedListener pageStartedListener;
	private MyReceivedSslErrorListener sslErrorListener;

	public BaseWebView(Context context) {
		super(context);
		init();
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * SuppressLint only silences the lint warning about turning on JavaScript; it has no effect at
	 * run time.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The super call runs first so the default handling is kept before the listener is
				// told.
				super.onPageStarted(view, url, favicon);
				if (pageStartedListener != null) {
					pageStartedListener.doOnPageStart(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (pageFinishedListener != null) {
					pageFinishedListener.doAfterFinished(view, url);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// When a listener is set, it alone decides: it must call proceed or cancel on the
				// handler. Without one, the default WebViewClient handling runs, and that cancels
				// the load.
				if (sslErrorListener != null) {
					sslErrorListener.doAfterReceivedSslError(view, handler, error);
				} else {
					super.onReceivedSslError(view, handler, error);
				}
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The title reaches the listener each time the page reports one, so it can change
				// several times per page.
				super.onReceivedTitle(view, title);
				if (actionBarTitleListener != null) {
					actionBarTitleListener.setActionBarTitle(title);
				}
			}
		});
	}

	public void setOnActionBarTitleListener(ActionBarTitleListener listener) {
		this.actionBarTitleListener = listener;
	}

	public void setOnPageFinishedListener(PageFinishedListener listener) {
		this.pageFinishedListener = listener;
	}

	public void setOnMyPageStartedListener(MyPageStartedListener listener) {
		this.pageStartedListener = listener;
	}

	public void setOnMyReceivedSslErrorListener(MyReceivedSslErrorListener listener) {
		this.sslErrorListener = listener;
	}

	/** 网页标题 */
	public interface ActionBarTitleListener {
		void setActionBarTitle(String title);
	}

	/** 网页加载完成 */
	public interface PageFinishedListener {
		void doAfterFinished(WebView view, String url);
	}

	/** 网页开始加载 */
	public interface MyPageStartedListener {
		void doOnPageStart(WebView view, String url, Bitmap favicon);
	}

	/** SSL证书错误 */
	public interface MyReceivedSslErrorListener {
		void doAfterReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
	}
}
