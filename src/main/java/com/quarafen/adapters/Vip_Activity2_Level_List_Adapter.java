/*
 * Lists membership plans. Each row shows the plan image through xUtils, the duration with a unit
 * word and the price with 元. notifyView records the chosen position and redraws, so that row gets
 * the red background and all others gray.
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
import com.quarafen.model.VipInfo_Bean2;

import java.util.List;

import org.xutils.x;

/**
 * 会员套餐列表：每行图片、时长（vipTimeUnit 1 天，2 月）和价格，点中的一行（notifyView）高亮
 */
public class Vip_Activity2_Level_List_Adapter extends BaseAdapter {
	private List<VipInfo_Bean2> infoList;
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so no plan is highlighted until notifyView is called.
	 */
	private int selectedIndex = -1;

	public Vip_Activity2_Level_List_Adapter(List<VipInfo_Bean2> listInfo, Context context) {
		inflater = LayoutInflater.from(context);
		this.infoList = listInfo;
	}

	/**
	 * Replaces the list without redrawing and keeps selectedIndex, so the same position stays
	 * highlighted in the new list.
	 */
	public void setRefreshList(List<VipInfo_Bean2> list) {
		infoList = list;
	}

	/** 选中第 position 个套餐并刷新 */
	public void notifyView(int position) {
		selectedIndex = position;
		notifyDataSetChanged();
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
			convertView = inflater.inflate(R.layout.item_activity_vip_list2, parent, false);
		}
		VipInfo_Bean2 info = infoList.get(position);
		// vipTimeUnit is compared with the string "1": only that value gives 天, and any other
		// value, including null, gives 个月, e.g. vipTime 3 with unit "2" reads 3 个月.
		x.image().bind((ImageView) convertView.findViewById(R.id.levle_logo), info.getPicPhone());
		((TextView) convertView.findViewById(R.id.level_Date)).setText(info.getVipTime());
		((TextView) convertView.findViewById(R.id.vipTimeUnit)).setText("1".equals(info.getVipTimeUnit()) ? "天" : "个月");
		((TextView) convertView.findViewById(R.id.level_Price)).setText(info.getVipPrice() + "元");
		// Set on every bind, so a recycled row that was selected turns gray again unless it is at
		// selectedIndex.
		convertView.setBackgroundResource(position == selectedIndex ? R.drawable.app_bg_vip_red : R.drawable.app_bg_vip_gray);
		return convertView;
	}
}
