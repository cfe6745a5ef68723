/*
 * Attaches an image-and-text empty view to a ListView and keeps chosen views' visibility in step
 * with the list. The empty view is created once per list and reused on later calls. The three
 * setEmptyView overloads all end in the list version. The last empty view configured is held
 * weakly in a static field so getRefreshBtn can hand it to a click handler. The layout listener
 * reads its hide list from the empty view's tag, so each call's list replaces the previous one.
 */
package com.quarafen.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 列表的空布局：图片加文字，列表没有数据时代替列表显示，点击可重新加载（getRefreshBtn）
 */
public class AutoListViewUtils {
    /**
     * Weak so this static field does not keep a screen's views alive; getRefreshBtn returns null
     * once the view is collected.
     */
    private static WeakReference<View> refreshBtn;

    public static void setEmptyView(Context context, ListView listView, int imageRes, String msg) {
        setEmptyView(context, listView, imageRes, msg, new ArrayList<View>());
    }

    /** hideView 只在列表有数据时显示（如列表的表头） */
    public static void setEmptyView(Context context, ListView listView, int imageRes, String msg, View hideView) {
        setEmptyView(context, listView, imageRes, msg, Collections.singletonList(hideView));
    }

    /**
     * 同一个列表只建一次空布局，放在列表旁边（同一父布局、同样的布局参数），之后只换图片和文字。
     * hideViews 随列表一起显示或隐藏。
     */
    public static void setEmptyView(Context context, final ListView listView, int imageRes, String msg,
                                    List<View> hideViews) {
        // A list that already has an empty view skips creation and listener setup; only the tag,
        // image and text change below.
        View emptyView = listView.getEmptyView();
        if (emptyView == null) {
            emptyView = LayoutInflater.from(context).inflate(R.layout.listview_empty_layout, null);
            ViewGroup parent = (ViewGroup) listView.getParent();
            // Inserted right after the list with the list's own layout params so it takes the same
            // slot in the parent; the list must already have a ViewGroup parent.
            parent.addView(emptyView, parent.indexOfChild(listView) + 1, listView.getLayoutParams());
            final View tagView = emptyView;
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs on every layout pass. ListView sets itself GONE while its adapter is
                    // empty, and the hide views follow it. Visibility is only set when it differs,
                    // which avoids extra layout requests.
                    int visibility = listView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE;
                    for (View view : (List<View>) tagView.getTag()) {
                        if (view.getVisibility() != visibility) {
                            view.setVisibility(visibility);
                        }
                    }
                }
            });
        }
        // The tag is what the listener reads at layout time, so it is set before setEmptyView
        // triggers the next pass.
        emptyView.setTag(hideViews);
        // 每次都交给列表：列表据此按当前数据重新判断是否为空
        listView.setEmptyView(emptyView);
        ((ImageView) emptyView.findViewById(R.id.img)).setImageResource(imageRes);
        ((TextView) emptyView.findViewById(R.id.msg)).setText(msg);
        refreshBtn = new WeakReference<View>(emptyView);
    }

    /** 最近一次设置的空布局，点击它重新加载 */
    public static View getRefreshBtn() {
        return refreshBtn == null ? null : refreshBtn.get();
    }
}
