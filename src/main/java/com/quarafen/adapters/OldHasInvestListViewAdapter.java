/*
 * Lists past investments in the older data format, one row per OldHasInvestList_Bean showing
 * borrow name, investment date, amount and status text. The context and list come from the
 * three-argument constructor, and setHasInvestList can swap the list later. Each row is inflated
 * once with its views cached in a ViewHolder in the tag, and every bind reformats the bean's
 * seconds timestamp as a date and its account as a truncated two-decimal amount.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.OldHasInvestList_Bean;
import com.quarafen.utils.L;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OldHasInvestListViewAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Leaves context and list null; getView needs the context to inflate, and getCount needs a
	 * list.
	 */
	public OldHasInvestListViewAdapter() {
		super();
	}

	public OldHasInvestListViewAdapter(Context context, List<OldHasInvestList_Bean> list,
			HashMap<Integer, String> investTypePicMap) {
		super();
		this.context = context;
		this.list = list;
		this.investTypePicMap = investTypePicMap;
	}

	private List<OldHasInvestList_Bean> list;
	private HashMap<Integer, String> investTypePicMap;

	public List<OldHasInvestList_Bean> getHasInvestList() {
		return list;
	}

	/**
	 * Replaces the list by reference, with no copy.
	 */
	public void setHasInvestList(List<OldHasInvestList_Bean> HasInvestList) {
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
		// The else branch assumes every recycled view came from this method's own inflate, so its
		// tag is a ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.item_activity_investmanage_hasinvest, null);

			holder.item_investmanage_has_name = (TextView) convertView
					.findViewById(R.id.item_investmanage_has_name);
			holder.item_investmanage_has_time = (TextView) convertView
					.findViewById(R.id.item_investmanage_has_time);
			holder.item_investmanage_has_money = (TextView) convertView
					.findViewById(R.id.item_investmanage_has_money);
			holder.item_investmanage_has_status = (TextView) convertView
					.findViewById(R.id.item_investmanage_has_status);
			holder.item_investmanage_source_iv_lay = (LinearLayout) convertView
					.findViewById(R.id.item_investmanage_source_iv_lay);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The source layout is hidden on every bind, so it stays hidden on fresh and recycled rows
		// alike.
		holder.item_investmanage_source_iv_lay.setVisibility(View.GONE);
		// 获取当前的已投资列表Bean
		OldHasInvestList_Bean bean = list.get(position);

		// Both formatters are built anew on each bind. The date pattern has no time part, and
		// Locale.CHINA sets only the format symbols; the device's default time zone still applies.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		// Together with DOWN rounding this truncates to two decimals: 12.349 gives "12.34", 7
		// gives "7.00", and -1.239 gives "-1.23". The leading # signs add no padding.
		DecimalFormat df = new DecimalFormat("######0.00");
		df.setRoundingMode(RoundingMode.DOWN);

		holder.item_investmanage_has_name.setText(bean.getBorrow_name());
		// addtime is in seconds, and multiplying by 1000L turns it into the milliseconds Date
		// expects, for example 86400 into 86400000. The long multiplier keeps an int seconds value
		// from overflowing.
		holder.item_investmanage_has_time.setText("投资时间" + " "
				+ sf.format(new Date(bean.getAddtime() * 1000L)));

		L.e(bean.getAddtime() + "");

		holder.item_investmanage_has_money.setText(df.format(bean.getAccount())
				+ "");

		// Only codes 0, 1 and 2 set a status. Any other code leaves the text from the layout or
		// from the previous row bound to this view.
		if (bean.getStatus() == 1) {
			holder.item_investmanage_has_status.setText("投资成功");
		} else if (bean.getStatus() == 2) {
			holder.item_investmanage_has_status.setText("投资失败");
		} else if (bean.getStatus() == 0) {
			holder.item_investmanage_has_status.setText("投标待处理");
		}

		return convertView;
	}

	/**
	 * Class ViewHolder
	 * 
	 */
	private class ViewHolder {
		private TextView item_investmanage_has_name;
		private TextView item_investmanage_has_time;
		private TextView item_investmanage_has_money;
		private TextView item_investmanage_has_status;
		private ImageView item_investmanage_has_type;
		private LinearLayout item_investmanage_source_iv_lay;
	}

}
