/*
 * Header view for the pull-to-refresh library. The library calls its state callbacks, which change
 * the label text, fade the label with the pull distance and show the spinner only while
 * refreshing. The reset callback hides the spinner again.
 */
package com.quarafen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.quarafen.R;

/**
 * 首页下拉刷新的头部：下拉、松开、刷新中三种提示
 */
public class PullRefreshScrollViewHeaderLayout extends LoadingLayoutBase {

	private TextView mHeaderText;
	private ProgressBar mHeaderProgress;

	public PullRefreshScrollViewHeaderLayout(Context context) {
		super(context);
		// Inflates into this layout itself, so the two findViewById calls below find views inside
		// it.
		LayoutInflater.from(context).inflate(R.layout.pullrefreshscrollviewheader_layout, this);
		mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
	}

	@Override
	public void onPull(float scaleOfLayout) {
		// Values above 1 are clamped: 1.4 gives full opacity, while 0.5 gives half.
		mHeaderText.setAlpha(Math.min(1f, scaleOfLayout));
	}

	@Override
	public void pullToRefresh() {
		mHeaderText.setText(R.string.pull_to_refresh_pull_label);
	}

	@Override
	public void releaseToRefresh() {
		mHeaderText.setText(R.string.pull_to_refresh_release_label);
	}

	@Override
	public void refreshing() {
		// Sets the opacity back to full, because the pull may have ended with the label still
		// faded.
		mHeaderText.setAlpha(1f);
		mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void reset() {
		mHeaderText.setText(R.string.pull_to_refresh_pull_label);
		// Hides the spinner that refreshing showed.
		mHeaderProgress.setVisibility(View.GONE);
	}
}
