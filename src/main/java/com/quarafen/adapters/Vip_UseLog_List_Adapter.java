/*
 * Shows a member's VIP history. Each VipUserLog_Bean is bound into a recycled row that shows its
 * duration, how it was gained, its start date and its end date. setRefreshList supplies both the
 * rows and the server's current time. getView compares each row's end time with that stored time,
 * so the device clock plays no part in the expired mark.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.VipUserLog_Bean;
import com.quarafen.tools.Tools;

import java.util.List;

/**
 * 会员记录：每行时长（vipTimeUnit 1 天，2 月）、获取方式（1 系统赠送，2 购买及价格）、起止时间，
 * 结束时间早于服务器当前时间（currentTime）的标为已过期
 */
public class Vip_UseLog_List_Adapter extends BaseAdapter {
	private List<VipUserLog_Bean> infoList;
	private LayoutInflater inflater;
	/**
	 * Server time, compared numerically with each getEndTime, so both must use the same unit. It
	 * stays null until setRefreshList sets it.
	 */
	private String currentTime;

	public Vip_UseLog_List_Adapter(List<VipUserLog_Bean> listInfo, Context context) {
		inflater = LayoutInflater.from(context);
		this.infoList = listInfo;
	}

	/**
	 * Does not notify the ListView. Callers call notifyDataSetChanged afterwards.
	 */
	public void setRefreshList(List<VipUserLog_Bean> list, String currentTime) {
		infoList = list;
		this.currentTime = currentTime;
	}

	@Override
	public int getCount() {
		return (infoList != null ? infoList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_activity_vip_log_list, parent, false);
		}
		// Any vipTimeUnit other than 1 is shown in months. Any vipGainWay other than 2 is shown as
		// a system gift, with no price.
		VipUserLog_Bean info = infoList.get(position);
		((TextView) convertView.findViewById(R.id.time_Limit)).setText(info.getVipTime() + (info.getVipTimeUnit() == 1 ? "天" : "个月"));
		((TextView) convertView.findViewById(R.id.price_icon)).setText(info.getVipGainWay() == 2 ? "购买 " + info.getVipPrice() + "元" : "系统赠送");
		((TextView) convertView.findViewById(R.id.startTime)).setText(Tools.getTimeDate(info.getStartTime()));
		// Both strings are parsed as longs, so setRefreshList must have supplied currentTime
		// before any row is drawn. For example, end 1500 with current 1600 appends the expired
		// mark, while equal values do not.
		boolean expired = Long.parseLong(info.getEndTime()) < Long.parseLong(currentTime);
		((TextView) convertView.findViewById(R.id.endTime)).setText(Tools.getTimeDate(info.getEndTime()) + (expired ? " 已过期" : ""));
		return convertView;
	}
}
