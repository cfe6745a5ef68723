/*
 * List adapter over ShangChengPrize_Bean records. Rows from item_fragment_shangcheng_prize are
 * reused, and every bind sets the time, the signed amount and the status text.
 */
package com.quarafen.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.activitys.ShangChengBiActivity;
import com.quarafen.model.ShangChengPrize_Bean;
import com.quarafen.tools.Tools;

import java.util.List;

/**
 * 商城币中奖兑换和兑换记录的列表：每行时间、数量（useType 2 收入为正，1 支出为负）和状态
 * （consumeStatus 为 1 的还可兑换，其余已兑换）
 */
public class ShangChengPrizeExchange_RecordFragment_Adatper extends BaseAdapter {
	private ShangChengBiActivity mActivity;
	private List<ShangChengPrize_Bean> listBean;

	public ShangChengPrizeExchange_RecordFragment_Adatper(ShangChengBiActivity mActivity, List<ShangChengPrize_Bean> listBean) {
		this.mActivity = mActivity;
		this.listBean = listBean;
	}

	public void setListBean(List<ShangChengPrize_Bean> listBean) {
		this.listBean = listBean;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before data arrives.
		// setListBean alone does not redraw.
		return listBean == null ? 0 : listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the layout_* attributes on the row's root are not
			// applied against the list.
			convertView = View.inflate(mActivity, R.layout.item_fragment_shangcheng_prize, null);
		}
		// The sign depends only on useType: 2 gives e.g. +50 for an account of 50, and any other
		// value, not only 1, gives -50. The status text picks the exchange string only for
		// consumeStatus 1.
		ShangChengPrize_Bean bean = listBean.get(position);
		((TextView) convertView.findViewById(R.id.ItemShangchengYue_Time)).setText(Tools.getTimeDate(bean.getAddTime()));
		((TextView) convertView.findViewById(R.id.ItemShangchengYue_Money)).setText((bean.getUseType() == 2 ? "+" : "-") + bean.getAccount());
		((TextView) convertView.findViewById(R.id.ItemShangchengYue_Remark)).setText(
				bean.getConsumeStatus() == 1 ? R.string.shangchengbi_exchange : R.string.shangchengbi_exchanged);
		return convertView;
	}
}
