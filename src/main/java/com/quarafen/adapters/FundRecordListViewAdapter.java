/*
 * Shows fund records, one row per bean, with the add time split into a date column and a time
 * column. Each row also shows the record's type name, a signed amount and a balance. Rows are
 * recycled through a ViewHolder kept in the tag. The backing list can be replaced through the
 * getter/setter pair, and it must be non-null before getCount runs. Both amounts are truncated,
 * not rounded, to two decimals.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.FundRecordList_Bean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FundRecordListViewAdapter extends BaseAdapter {
	private Context context;
	private List<FundRecordList_Bean> list;

	public FundRecordListViewAdapter() {

	}

	public FundRecordListViewAdapter(Context context, List<FundRecordList_Bean> list) {
		this.context = context;
		this.list = list;
	}
	public List<FundRecordList_Bean> getFundRecordList() {
		return this.list;
	}

	public void setFundRecordList(List<FundRecordList_Bean> fundRecordList) {
		this.list = fundRecordList;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_activity_fund_record, 
					null);
			holder.item_fund_record_time = (TextView) convertView.findViewById(R.id.item_fund_record_time);
			holder.item_fund_record_day = (TextView) convertView.findViewById(R.id.item_fund_record_day);
			holder.item_fund_record_type = (TextView) convertView.findViewById(R.id.item_fund_record_type);
			holder.item_fund_record_record = (TextView) convertView.findViewById(R.id.item_fund_record_record);
			holder.item_fund_record_yue = (TextView) convertView.findViewById(R.id.item_fund_record_yue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FundRecordList_Bean bean = this.list.get(position);
		// The formatters are built per call, so no formatter state is shared between rows or
		// threads.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
		DecimalFormat df = new DecimalFormat("######0.00");
		// DOWN truncates toward zero: 12.349 prints as "12.34", and the pattern's "0.00" tail pads
		// 3 to "3.00".
		df.setRoundingMode(RoundingMode.DOWN);
		
		// getAddTime is taken as epoch milliseconds. The pattern has exactly one space, between
		// date and time, so split yields two parts: str[0] is yyyy-MM-dd and str[1] is HH:mm.
		String[] str = sf.format(new Date(bean.getAddTime())).split(" ");
		holder.item_fund_record_time.setText(str[0]);
		holder.item_fund_record_day.setText(str[1]);
		holder.item_fund_record_type.setText(bean.getTypeName());
		// A payments type of 1 is prefixed with "+" and 2 with "-". No other value sets this text,
		// so a recycled row would keep its earlier amount.
		if(bean.getPaymentsType() == 1) {
			holder.item_fund_record_record.setText("+"+df.format(bean.getMoney()));
		} else if(bean.getPaymentsType() == 2) {
			holder.item_fund_record_record.setText("-"+df.format(bean.getMoney()));
		}
		// The balance uses the same truncating two-decimal format with no sign.
		holder.item_fund_record_yue.setText(df.format(bean.getInvestUseMoney())+"");
		
		return convertView;
	}
	

	private class ViewHolder {
		private TextView item_fund_record_time;
		private TextView item_fund_record_day;
		private TextView item_fund_record_type;
		private TextView item_fund_record_record;
		private TextView item_fund_record_yue;
		private ImageView item_investmanage_has_type;
	}



}
