/*
 * Shows a list of auto-tender records, one row per bean, with date, borrow name, amount and
 * result. getView inflates the row layout only when no recycled view is passed in. It caches the
 * four TextViews in a ViewHolder stored as the view's tag, then fills them from the bean at that
 * position.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.AutoTenderList_Bean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AutoTenderListViewAdapter extends BaseAdapter {

	public Context context;
	public List<AutoTenderList_Bean> list;

	public AutoTenderListViewAdapter(){}
	public AutoTenderListViewAdapter(Context context,List<AutoTenderList_Bean> list) {
		super();
		this.context=context;
		this.list=list;
	}

	public List<AutoTenderList_Bean> getAutoTenderList() {
		return list;
	}

	/**
	 * Only swaps the list reference; the screen shows the new rows after the caller triggers a
	 * redraw such as notifyDataSetChanged.
	 */
	public void setAutoTenderList(List<AutoTenderList_Bean> autoTenderList) {
		this.list = autoTenderList;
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
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are looked up once; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			holder=new ViewHolder();
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.item_activity_autotender_detail, null);
			//时间
			holder.item_autotender_detail_shijian=(TextView) convertView.findViewById(R.id.item_autotender_detail_shijian);
			//借款标名
			holder.item_autotender_detail_jiekuanbiaoming=(TextView) convertView.findViewById(R.id.item_autotender_detail_jiekuanbiaoming);
			//金额
			holder.item_autotender_detail_jine=(TextView) convertView.findViewById(R.id.item_autotender_detail_jine);
			//交易结果
			holder.item_autotender_detail_jiaoyijieguo=(TextView) convertView.findViewById(R.id.item_autotender_detail_jiaoyijieguo);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		AutoTenderList_Bean bean=list.get(position);
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		// Keeps at least one integer digit and exactly two decimals, cut rather than rounded
		// because of RoundingMode.DOWN: 12.349 shows as 12.34 and 0.5 as 0.50.
		DecimalFormat df = new DecimalFormat("######0.00");
		df.setRoundingMode(RoundingMode.DOWN);
		// addTime is read as epoch milliseconds and shown as year-month-day.
		holder.item_autotender_detail_shijian.setText(sf.format(new Date(bean.getAddTime())));
		holder.item_autotender_detail_jiekuanbiaoming.setText(bean.getBorrowName());
		holder.item_autotender_detail_jine.setText(df.format(bean.getMoney()));
		holder.item_autotender_detail_jiaoyijieguo.setText(bean.getTenderStatusStr());
		return convertView;
	}

	public class ViewHolder{
		public TextView item_autotender_detail_shijian;
		public TextView item_autotender_detail_jiekuanbiaoming;
		public TextView item_autotender_detail_jine;
		public TextView item_autotender_detail_jiaoyijieguo;
	}
}
