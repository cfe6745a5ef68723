/*
 * A ListView with a pull-to-refresh header and a paging footer. Touch moves drive a small state
 * machine (NONE, PULL, RELEASE, REFRESHING) that moves the header by changing its top padding.
 * Stopping a scroll at the footer calls OnLoadListener. The owner closes each cycle with
 * onRefreshComplete or onLoadComplete and reports each page size through setResultSize, which
 * decides whether more pages may load.
 */
package com.quarafen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滑到底部自动加载下一页的ListView。头部占第0行，尾部显示加载状态。
 * 请求结束后调用onRefreshComplete / onLoadComplete，并用setResultSize告知本页条数：
 * 0条显示“暂无数据”，不满一页显示“已加载全部”，之后不再加载。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	/** 每页条数 */
	private static final int PAGE_SIZE = 10;
	/** 拉动距离与头部下移距离之比 */
	private static final int RATIO = 2;
	/**
	 * NONE hides the header with a negative top padding. PULL and RELEASE follow the finger, and
	 * REFRESHING pins the header fully open until onRefreshComplete.
	 */
	private static final int NONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private View header;
	private ImageView arrow;
	private TextView tip, lastUpdate;
	private int headerHeight;
	private int state = NONE;
	/**
	 * The Y of the touch where a pull began. A value of -1 means no pull is tracked, because the
	 * list was not at its top.
	 */
	private float startY = -1;

	private View footMore;
	private TextView loadFull, noData;
	/**
	 * Set when onLoad is called and cleared only by onLoadComplete, so no second page request goes
	 * out while one is pending.
	 */
	private boolean isLoading;
	/**
	 * True after a page shorter than PAGE_SIZE. It blocks further loads until setResultSize
	 * reports a full page again.
	 */
	private boolean isLoadFull;
	private boolean loadEnable = true;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public AutoListView(Context context) {
		super(context);
		initView(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		arrow = (ImageView) header.findViewById(R.id.arrow);
		tip = (TextView) header.findViewById(R.id.tip);
		lastUpdate = (TextView) header.findViewById(R.id.lastUpdate);
		// The header is measured with unspecified specs before any layout so its natural height is
		// known; it is then hidden by a top padding of minus that height.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		setHeaderPadding(-headerHeight);
		// Added as a non-selectable header, so it is position 0 and counts in getCount, as does
		// the footer.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.listview_footer, this, false);
		footMore = footer.findViewById(R.id.footMore);
		loadFull = (TextView) footer.findViewById(R.id.loadFull);
		noData = (TextView) footer.findViewById(R.id.noData);
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/** 刷新结束：收起头部，记下更新时间 */
	public void onRefreshComplete() {
		lastUpdate.setText(getResources().getString(R.string.lastUpdateTime)
				+ new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		setState(NONE);
	}

	/** 加载下一页结束 */
	public void onLoadComplete() {
		isLoading = false;
	}

	/** false：滑到底部不加载下一页（只有一页的列表） */
	public void setLoadEnable(boolean loadEnable) {
		this.loadEnable = loadEnable;
	}

	/** 本页返回的条数：决定尾部显示和能否继续加载 */
	public void setResultSize(int resultSize) {
		// Example: 10 results keep loading on and show the more row; 4 results show the loaded-all
		// text and hide the more row; 0 results show the no-data text and hide both others.
		isLoadFull = resultSize < PAGE_SIZE;
		noData.setVisibility(resultSize == 0 ? VISIBLE : GONE);
		loadFull.setVisibility(resultSize > 0 && isLoadFull ? VISIBLE : GONE);
		footMore.setVisibility(isLoadFull || !loadEnable ? GONE : VISIBLE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在底部（尾部可见）时加载下一页
		if (scrollState == SCROLL_STATE_IDLE && loadEnable && !isLoading && !isLoadFull && state != REFRESHING
				&& onLoadListener != null && getLastVisiblePosition() == getCount() - 1) {
			isLoading = true;
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can only begin at the top. Otherwise startY stays -1 until a move reaches the
			// top.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			if (startY >= 0 && state != REFRESHING && onRefreshListener != null) {
				// Example: the finger moves 300px down, so space is 150. With a headerHeight of
				// 120 the state is RELEASE and the header padding becomes 30.
				int space = (int) (ev.getY() - startY) / RATIO;
				if (space <= 0) {
					setState(NONE);
				} else {
					setState(space >= headerHeight ? RELEASE : PULL);
					setHeaderPadding(space - headerHeight);
					setSelection(0);
					// Consuming the move keeps the list from scrolling while the header is pulled,
					// and setSelection(0) holds the list at the header.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			// State can only reach RELEASE during a move made with a refresh listener present.
			// Releasing past the header height starts the refresh, and releasing short collapses
			// the header.
			if (state == RELEASE) {
				setState(REFRESHING);
				onRefreshListener.onRefresh();
			} else if (state == PULL) {
				setState(NONE);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setState(int newState) {
		// Repeated calls with the same state return early, so moves within one state don't reset
		// the tip or the padding.
		if (state == newState) {
			return;
		}
		state = newState;
		arrow.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		// In RELEASE the arrow is flipped 180 degrees to show that letting go will refresh.
		arrow.setRotation(state == RELEASE ? 180 : 0);
		switch (state) {
		case NONE:
			setHeaderPadding(-headerHeight);
			break;
		case PULL:
			tip.setText(R.string.pull_to_refresh);
			break;
		case RELEASE:
			tip.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			setHeaderPadding(0);
			tip.setText(R.string.now_refresh);
			break;
		}
	}

	private void setHeaderPadding(int top) {
		header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(), header.getPaddingBottom());
	}

	/** 下拉刷新监听 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 加载下一页监听 */
	public interface OnLoadListener {
		void onLoad();
	}
}
