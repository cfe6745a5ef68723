/*
 * Adds no behaviour to MyViewPagerAdapter, so its pages work exactly as they do there.
 */
package com.quarafen.adapters;

import android.view.View;

import java.util.List;

/**
 * 首页菜单的ViewPager适配器，每页是一个菜单GridView
 */
public class HomeMenuViewPageerAdapter extends MyViewPagerAdapter {

	public HomeMenuViewPageerAdapter(List<View> list) {
		super(list);
	}
}
