/*
 * Stand-in for the Android-PullToRefresh library's com.handmark.pulltorefresh.library.
 * PullToRefreshScrollView: PullToRefreshBase around a ScrollView, usable from XML layouts (its
 * child views go into the ScrollView).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }
}
