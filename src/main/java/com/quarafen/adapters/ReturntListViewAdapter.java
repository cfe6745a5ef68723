/*
 * Binds repayment records into rows that show the borrow name, whether payment is received or
 * pending, the dates and the amounts. getView recycles rows through a ViewHolder in the view tag
 * and rewrites every text on each bind. Because of that, rows for status 1 and for other statuses
 * can share recycled views without keeping stale text. Dates are epoch millisecond values
 * formatted as year-month-day, and money is cut to two decimals rather than rounded.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.ReturnList_Bean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReturntListViewAdapter extends BaseAdapter {

	private Context context;
	private List<ReturnList_Bean> list;

	/**
	 * Leaves context and list unset, yet getView needs the context to inflate a row and the list
	 * to read the records.
	 */
	public ReturntListViewAdapter() {
	}

	public ReturntListViewAdapter(Context context, List<ReturnList_Bean> list) {
		this.context = context;
		this.list = list;
	}

	public List<ReturnList_Bean> getHasInvestList() {
		return list;
	}

	/**
	 * Replaces the list reference only; the caller still has to notify the adapter before the rows
	 * redraw.
	 */
	public void setHasInvestList(List<ReturnList_Bean> returnList) {
		this.list = returnList;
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
		ViewHolder holder;
		// The inflater is fetched from the context only when a new row has to be built.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.item_activity_investmanage_return, null);
			holder.investmanage_return_name = (TextView) convertView
					.findViewById(R.id.investmanage_return_name);
			holder.investmanage_return_status = (TextView) convertView
					.findViewById(R.id.investmanage_return_status);
			holder.investmanage_return_benxi = (TextView) convertView
					.findViewById(R.id.investmanage_return_benxi);
			holder.investmanage_return_shouyi = (TextView) convertView
					.findViewById(R.id.investmanage_return_shouyi);
			holder.investmanage_return_tenderTime = (TextView) convertView
					.findViewById(R.id.investmanage_return_tenderTime);
			holder.investmanage_return_returnTime = (TextView) convertView
					.findViewById(R.id.investmanage_return_returnTime);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ReturnList_Bean has_bean = list.get(position);
		
		holder.investmanage_return_name.setText(has_bean.getBorrowName());

		// Both formatters are created on each bind; with RoundingMode.DOWN a capital of 1000.999
		// shows as "1000.99" and an interest of 12.5 as "12.50".
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		DecimalFormat df = new DecimalFormat("######0.00");
		df.setRoundingMode(RoundingMode.DOWN);
		// Status 1 means received and shows repaymentYesTime; any other status is treated as
		// pending and shows repaymentTime instead.
		if(has_bean.getStatus() == 1) {
			holder.investmanage_return_status.setText("已回款");
			holder.investmanage_return_tenderTime.setText("投资时间 "+ sf.format(new Date(has_bean.getTenderTime())));
			holder.investmanage_return_returnTime.setText("回款时间 "+ sf.format(new Date(has_bean.getRepaymentYesTime())));
			holder.investmanage_return_benxi.setText("已回本金 "+df.format(has_bean.getCapital())+"元");
			// Html.fromHtml turns the font tag into a colored span, so only the interest figure
			// takes that color.
			holder.investmanage_return_shouyi.setText(Html.fromHtml("已回收益 "+" <font color=\"#FE7800\">"+df.format(has_bean.getInterest())+"</font>元"));
		} else {
			holder.investmanage_return_status.setText("待回款");
			holder.investmanage_return_tenderTime.setText("投资时间 "+ sf.format(new Date(has_bean.getTenderTime())));
			holder.investmanage_return_returnTime.setText("待回款时间 "+ sf.format(new Date(has_bean.getRepaymentTime())));
			holder.investmanage_return_benxi.setText("待回本金 "+df.format(has_bean.getCapital())+"元");
			holder.investmanage_return_shouyi.setText(Html.fromHtml("待回收益 "+" <font color=\"#FE7800\">"+df.format(has_bean.getInterest())+"</font>元"));
		}
		
		return convertView;
	}

	private class ViewHolder {
		private TextView investmanage_return_name, investmanage_return_status,
				investmanage_return_benxi, investmanage_return_tenderTime,
				investmanage_return_shouyi, investmanage_return_returnTime;
		private ImageView item_investmanage_has_type;
	}

}
