/*
 * Stand-in for the Android-PullToRefresh library's com.handmark.pulltorefresh.library.
 * PullToRefreshBase: a vertical container holding the refreshable view (views declared inside it
 * in XML go into that view) under a header (setHeaderLayout). Dragging down at the top of the
 * refreshable view shows the header as far as it is pulled; letting go past the header's height
 * refreshes. In Mode.BOTH, dragging up as far at the bottom refreshes too. setRefreshing starts a
 * refresh from code. A refresh calls the OnRefreshListener (or onPullDownToRefresh /
 * onPullUpToRefresh of an OnRefreshListener2) and lasts until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only PULL_FROM_START and BOTH exist in this stub, while the library's Mode also has
     * DISABLED, PULL_FROM_END and MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;
    private static final int DEFAULT_THRESHOLD_DP = 60;

    private final T mRefreshableView;
    private final int mTouchSlop;
    private LoadingLayoutBase mHeader;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private float mInitialY;
    /** 1 while pulled down from the start, -1 while pulled up from the end, 0 otherwise. */
    private int mPulling;
    private int mThreshold;
    private int mDistance;
    private boolean mReleaseReady;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** Children added from XML (or by addView) go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public void setHeaderLayout(LoadingLayoutBase header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        super.addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        header.reset();
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Starts a refresh from the start, as a pull would; doScroll shows the header meanwhile. */
    public void setRefreshing(boolean doScroll) {
        if (!mRefreshing) {
            startRefresh(true, doScroll);
        }
    }

    public void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            // The header collapses to zero height at once here, whereas the library scrolls it
            // back smoothly on completion.
            setHeaderHeight(0);
            if (mHeader != null) {
                mHeader.reset();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mPulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == 0) {
                    float dy = ev.getY() - mInitialY;
                    if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
                        startPull(1);
                    } else if (dy < -mTouchSlop && mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1)) {
                        startPull(-1);
                    }
                }
                break;
            default:
                break;
        }
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                return !mRefreshing;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == 0 && !mRefreshing) {
                    onInterceptTouchEvent(ev);
                }
                if (mPulling != 0) {
                    pullTo((int) Math.max(0, mPulling * (ev.getY() - mInitialY) / FRICTION));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling != 0) {
                    int from = mPulling;
                    mPulling = 0;
                    if (mDistance >= mThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh(from == 1, true);
                    } else {
                        setHeaderHeight(0);
                        if (mHeader != null) {
                            mHeader.reset();
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void startPull(int direction) {
        mPulling = direction;
        mThreshold = threshold();
        mDistance = 0;
        mReleaseReady = false;
        if (direction == 1 && mHeader != null) {
            mHeader.pullToRefresh();
        }
    }

    private void pullTo(int distance) {
        mDistance = distance;
        // A pull up from the end shows nothing in this stub, which has no footer, whereas the
        // library shows a footer loading view while pulling from the end.
        if (mPulling != 1 || mHeader == null) {
            return;
        }
        setHeaderHeight(distance);
        mHeader.onPull(distance / (float) mThreshold);
        boolean ready = distance >= mThreshold;
        if (ready != mReleaseReady) {
            mReleaseReady = ready;
            if (ready) {
                mHeader.releaseToRefresh();
            } else {
                mHeader.pullToRefresh();
            }
        }
    }

    private void startRefresh(boolean fromStart, boolean showHeader) {
        mRefreshing = true;
        if (fromStart && mHeader != null) {
            setHeaderHeight(showHeader ? threshold() : 0);
            mHeader.refreshing();
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** The header's own height (measured unbounded), or 60dp without a header. */
    private int threshold() {
        int height = 0;
        if (mHeader != null) {
            int width = getWidth();
            mHeader.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = mHeader.getMeasuredHeight();
        }
        return height > 0 ? height : (int) (DEFAULT_THRESHOLD_DP * getResources().getDisplayMetrics().density);
    }

    private void setHeaderHeight(int height) {
        if (mHeader != null) {
            ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
            lp.height = height;
            mHeader.setLayoutParams(lp);
        }
    }
}
