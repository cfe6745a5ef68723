/*
 * Shows a horizontal row of product categories. setData supplies the Products_Bean list and
 * selectedIndex picks the highlighted title. getView colours that title with app_color and the
 * rest gray.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.Products_Bean;

import java.util.List;

/**
 * 理财页顶部横向的产品类别，选中的类别高亮
 */
public class HorizontalAdapter extends BaseAdapter {

	private Context context;
	private List<Products_Bean> list;
	/**
	 * Starts at 0, so the first category is highlighted. Neither setter calls
	 * notifyDataSetChanged, so the row redraws only when the caller triggers it.
	 */
	private int selectedIndex = 0;

	public HorizontalAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<Products_Bean> list) {
		this.list = list;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public int getCount() {
		// Before setData is called the adapter reports zero items instead of reading the null
		// list.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_product_type_list, parent, false);
		}
		TextView tv_productType = (TextView) convertView.findViewById(R.id.tv_productType);
		tv_productType.setText(list.get(position).getTitle());
		tv_productType.setTextColor(context.getResources().getColor(
				position == selectedIndex ? R.color.app_color : R.color.gray));
		return convertView;
	}
}
