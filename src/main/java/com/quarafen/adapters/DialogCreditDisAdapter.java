/*
 * Shows each coefficient string as a whole percentage in a dialog_credit_dis_item row, reusing
 * recycled rows.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 转让系数选择列表的适配器：每项是接口返回的系数（如 "0.98"），按百分比显示（98%）
 */
public class DialogCreditDisAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public DialogCreditDisAdapter(Context context, List<String> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_credit_dis_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.dialog_credit_dis_item_text);
		// 与详情页的系数显示一致：截去小数
		DecimalFormat df = new DecimalFormat("######0");
		df.setRoundingMode(RoundingMode.DOWN);
		// The string is parsed to a double, multiplied by 100 as a BigDecimal and formatted with
		// no decimals, rounding down, e.g. "0.985" gives 98.5 and shows 98%. A non-numeric string
		// throws NumberFormatException.
		tv.setText(df.format(BigDecimal.valueOf(Double.valueOf(list.get(position))).multiply(BigDecimal.valueOf(100))) + "%");
		return convertView;
	}
}
