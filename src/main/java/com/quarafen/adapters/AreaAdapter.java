/*
 * Lists area choices in dialog_area_listitem rows. Each row shows the AreaBean name, recycled rows
 * are reused, and the text colour marks the selected area.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.AreaBean;

import java.util.List;

/**
 * 地区选择列表的适配器，status为1的一项（已选中）用主题色显示
 */
public class AreaAdapter extends BaseAdapter {
	private Context context;
	private List<AreaBean> list;

	public AreaAdapter(Context context, List<AreaBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_area_listitem, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.itemlist_area_tv);
		AreaBean bean = list.get(position);
		tv.setText(bean.getName());
		// The colour is set on every bind, not only on new rows, so a reused row that was
		// highlighted turns black again when its new item has any status other than 1.
		tv.setTextColor(context.getResources().getColor(bean.getStatus() == 1 ? R.color.app_color : R.color.black));
		return convertView;
	}
}
