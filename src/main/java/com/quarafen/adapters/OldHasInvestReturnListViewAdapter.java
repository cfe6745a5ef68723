/*
 * Lists the repayment entries of an older-format investment, one row per
 * OldHasInvestRetunList_Bean showing an amount, a date-time and a status label. The bean's status
 * code chooses both the label and which of its two timestamps is shown. Each row is inflated once,
 * and its TextViews are cached in a ViewHolder stored in the view's tag.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.OldHasInvestRetunList_Bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OldHasInvestReturnListViewAdapter extends BaseAdapter {
	private Context context;

	private List<OldHasInvestRetunList_Bean> list;

	public List<OldHasInvestRetunList_Bean> getHasInvestRetunList() {
		return list;
	}

	/**
	 * Replaces the list by reference, with no copy.
	 */
	public void setHasInvestRetunList(
			List<OldHasInvestRetunList_Bean> product_beans_list) {
		this.list = product_beans_list;
	}

	/**
	 * Leaves context and list null; both must be set before the list view calls getCount or
	 * getView.
	 */
	public OldHasInvestReturnListViewAdapter() {
		super();
	}

	public OldHasInvestReturnListViewAdapter(Context context, List<OldHasInvestRetunList_Bean> list) {
		super();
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
		final ViewHolder holder;
		// The tag is set only here, so recycled views from this adapter always carry a ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(
					R.layout.item_activity_investmanage_hasinvest_retrun, null);

			holder.item_hasinvest_return_time = (TextView) convertView
					.findViewById(R.id.item_hasinvest_return_time);
			holder.item_hasinvest_return_money = (TextView) convertView
					.findViewById(R.id.item_hasinvest_return_money);
			holder.item_hasinvest_return_status = (TextView) convertView
					.findViewById(R.id.item_hasinvest_return_status);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OldHasInvestRetunList_Bean bean = list.get(position);
		// Full date and time to the second, in the device's default time zone.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		// The amount is shown in its plain string form, with no fixed decimals or truncation.
		holder.item_hasinvest_return_money.setText(bean.getRepay_account()
				+ "");
		// 已收款显示实际还款时间，其余状态显示应还款时间
		if (bean.getStatus() == 0) {
			// Timestamps are seconds multiplied by 1000L into milliseconds, so a repay_time of 60
			// becomes 60000.
			holder.item_hasinvest_return_time.setText(sf.format(new Date(bean
					.getRepay_time() * 1000L)));
			holder.item_hasinvest_return_status.setText("未收款");
		} else if (bean.getStatus() == 1) {
			// Only status 1 reads repay_yestime; every other branch uses repay_time.
			holder.item_hasinvest_return_time.setText(sf.format(new Date(bean
					.getRepay_yestime() * 1000L)));
			holder.item_hasinvest_return_status.setText("已收款");
		} else if (bean.getStatus() == 2) {
			// Status 2 shows the scheduled repay_time, just as an unpaid entry does.
			holder.item_hasinvest_return_time.setText(sf.format(new Date(bean
					.getRepay_time() * 1000L)));
			holder.item_hasinvest_return_status.setText(" 债权");
		} else if (bean.getStatus() == 3) {
			// Codes outside 0 to 3 match no branch and leave both the time and the status text as
			// they were.
			holder.item_hasinvest_return_time.setText(sf.format(new Date(bean
					.getRepay_time() * 1000L)));
			holder.item_hasinvest_return_status.setText("代偿待收");
		}

		return convertView;
	}

	/**
	 * Class ViewHolder
	 * 
	 */
	private class ViewHolder {

		private TextView item_hasinvest_return_time;
		private TextView item_hasinvest_return_money;
		private TextView item_hasinvest_return_status;
	}

}
