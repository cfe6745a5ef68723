/*
 * Stand-in for the header type of the Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library.LoadingLayoutBase): the view shown above the content while
 * it is pulled down and while it refreshes. PullToRefreshBase tells it each step.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class LoadingLayoutBase extends FrameLayout {

    public LoadingLayoutBase(Context context) {
        super(context);
    }

    /** While pulled: scaleOfLayout is the pulled distance over the distance that starts a refresh. */
    public abstract void onPull(float scaleOfLayout);

    /** Pulled, not yet far enough: letting go now does not refresh. */
    public abstract void pullToRefresh();

    /** Pulled far enough: letting go now refreshes. */
    public abstract void releaseToRefresh();

    public abstract void refreshing();

    /** Back at rest, hidden. */
    public abstract void reset();
}
