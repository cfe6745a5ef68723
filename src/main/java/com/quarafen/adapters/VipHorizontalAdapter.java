/*
 * Shows a horizontal list of strings in item_activity_vip_list rows. getView gives the item at
 * selectedIndex the select background and every other item the unselect background.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.R;

import java.util.List;

/**
 * 开通会员页横向的时长或价格列表，选中的一项高亮
 */
public class VipHorizontalAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	/**
	 * Defaults to the first item. Changing it or the data does not redraw the list by itself.
	 */
	private int selectedIndex = 0;

	public VipHorizontalAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<String> list) {
		this.list = list;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		// Reports zero items until setData is called.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_vip_list, parent, false);
		}
		TextView vip_time_list = (TextView) convertView.findViewById(R.id.vip_time_list);
		vip_time_list.setText(list.get(position));
		// The background is set on every bind, so a recycled row loses an old highlight.
		vip_time_list.setBackgroundResource(position == selectedIndex ? R.drawable.vip_degree_select : R.drawable.vip_degree_unselect);
		return convertView;
	}
}
