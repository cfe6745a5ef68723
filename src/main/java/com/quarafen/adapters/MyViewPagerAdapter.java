/*
 * A PagerAdapter whose pages are prebuilt Views. instantiateItem adds the list's View at that
 * position to the container, and destroyItem removes it, so each View serves as its own page key.
 */
package com.quarafen.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播图/引导页的ViewPager适配器，每页是列表中的一个View
 */
public class MyViewPagerAdapter extends PagerAdapter {

	private List<View> list;

	public MyViewPagerAdapter(List<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity check works because instantiateItem returns the View itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = list.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * 列表在原地清空重填后notifyDataSetChanged，旧页面全部重建
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
