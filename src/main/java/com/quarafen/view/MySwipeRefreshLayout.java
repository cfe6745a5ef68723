package com.quarafen.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout that can start a refresh from code: autoRefresh shows the spinner and calls
 * the refresh listener as a pull would.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

	private OnRefreshListener listener;

	public MySwipeRefreshLayout(Context context) {
		super(context);
	}

	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnRefreshListener(OnRefreshListener listener) {
		super.setOnRefreshListener(listener);
		this.listener = listener;
	}

	/** 界面主动刷新：显示刷新动画并回调onRefresh */
	public void autoRefresh() {
		setRefreshing(true);
		if (listener != null) {
			listener.onRefresh();
		}
	}
}
