/*
 * Base list adapter over mDatas. getView reuses the ViewHolder stored in a recycled row's tag, or
 * inflates a new one, then hands that holder and the item at the position to the subclass's
 * convert.
 */
package com.quarafen.activitys.PhotoAlbum.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：每项用itemLayoutId布局，子类在convert里填一项
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row must have been created by ViewHolder, which stores itself as the view's
		// tag; the cast relies on that.
		ViewHolder holder = convertView == null ? new ViewHolder(mContext, parent, mItemLayoutId)
				: (ViewHolder) convertView.getTag();
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * Called on every bind, including recycled rows, so an implementation has to set every part of
	 * the row it changes.
	 */
	public abstract void convert(ViewHolder helper, T item);
}
