/*
 * Lists older-format repayment entries, one row per OldReturnList_Bean, with two wordings:
 * returned when the status is 1 and pending for every other status. Both branches fill the same
 * five fields after the name: status label, investment date, return date, principal and interest.
 * The interest amount is wrapped in an HTML font tag so that Html.fromHtml colors only the number.
 * Each row is inflated once, and its views are cached in a ViewHolder kept in the view's tag.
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
import com.quarafen.model.OldReturnList_Bean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OldReturntListViewAdapter extends BaseAdapter {
	private Context context;
	private List<OldReturnList_Bean> list;

	/**
	 * Leaves context and list null; getView needs the context to inflate, and getCount needs a
	 * list.
	 */
	public OldReturntListViewAdapter() {
		super();
	}

	public OldReturntListViewAdapter(Context context, List<OldReturnList_Bean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public List<OldReturnList_Bean> getHasInvestList() {
		return list;
	}

	/**
	 * Replaces the list of return entries by reference.
	 */
	public void setHasInvestList(List<OldReturnList_Bean> HasInvestList) {
		this.list = HasInvestList;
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
		// The tag is set only on inflation, so the else branch can cast the tag of any recycled
		// row from this adapter.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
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

		// 获取当前的回款列表Bean
		OldReturnList_Bean bean = list.get(position);
		// The name is set before the branch because both wordings show it.
		holder.investmanage_return_name.setText(bean.getBorrow_name());
		// The formatters are rebuilt on each bind; the date pattern drops the time of day.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		// DOWN rounding truncates toward zero, so a capital of 1000.999 shows "1000.99" and an
		// interest of 3.5 shows "3.50".
		DecimalFormat df = new DecimalFormat("######0.00");
		df.setRoundingMode(RoundingMode.DOWN);
		// Only exactly 1 counts as returned; 0, 2 or any other code takes the pending branch.
		if (bean.getStatus() == 1) {
			holder.investmanage_return_status.setText("已回款");
			// addtime in seconds is multiplied by 1000L to give milliseconds, using long
			// arithmetic.
			holder.investmanage_return_tenderTime.setText("投资时间"
					+ " "
					+ sf.format(new Date(bean.getAddtime() * 1000L)));
			// Returned rows show repay_yestime as the return date.
			holder.investmanage_return_returnTime.setText("回款时间"
					+ " "
					+ sf.format(new Date(bean.getRepay_yestime() * 1000L)));
			holder.investmanage_return_benxi.setText("已回本金"
					+ " " + df.format(bean.getCapital()) + "元");
			// An interest of 3.5 becomes the Spanned text whose "3.50" alone takes the font color;
			// the markup is parsed again on each bind.
			holder.investmanage_return_shouyi
					.setText(Html
							.fromHtml("已回收益  <font color=\"#FE7800\">"
									+ df.format(bean.getInterest())
									+ "</font>元"));
		} else {
			holder.investmanage_return_status.setText("待回款");
			holder.investmanage_return_tenderTime.setText("投资时间"
					+ " "
					+ sf.format(new Date(bean.getAddtime() * 1000L)));
			// Pending rows show the scheduled repay_time instead.
			holder.investmanage_return_returnTime.setText("待回款时间"
					+ " "
					+ sf.format(new Date(bean.getRepay_time() * 1000L)));
			holder.investmanage_return_benxi.setText("待回本金"
					+ " " + df.format(bean.getCapital()) + "元");
			holder.investmanage_return_shouyi
					.setText(Html
							.fromHtml("待回收益  <font color=\"#FE7800\">"
									+ df.format(bean.getInterest())
									+ "</font>元"));
		}

		return convertView;
	}

	/**
	 * Class ViewHolder
	 * 
	 */
	private class ViewHolder {
		private TextView investmanage_return_name;
		private TextView investmanage_return_status;
		private TextView investmanage_return_benxi;
		private TextView investmanage_return_shouyi;
		private TextView investmanage_return_tenderTime;
		private TextView investmanage_return_returnTime;
		private ImageView item_investmanage_has_type;

	}

}
