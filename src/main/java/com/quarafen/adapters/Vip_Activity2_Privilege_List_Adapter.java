/*
 * Feeds a ListView from a list of VipPrivilegeDetaileBean rows. Each row is inflated once, reused
 * when recycled, and gets three texts from its bean's getters. The list is held by reference and
 * read again on every getView, so setRefreshList can swap it out.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.VipPrivilegeDetaileBean;

import java.util.List;

/**
 * 会员特权表：每行特权名、普通会员和特权会员各自的内容
 */
public class Vip_Activity2_Privilege_List_Adapter extends BaseAdapter {
	private List<VipPrivilegeDetaileBean> infoList;
	private LayoutInflater inflater;

	public Vip_Activity2_Privilege_List_Adapter(List<VipPrivilegeDetaileBean> listInfo, Context context) {
		inflater = LayoutInflater.from(context);
		this.infoList = listInfo;
	}

	/**
	 * Only replaces the reference. The caller must call notifyDataSetChanged afterwards for the
	 * ListView to redraw.
	 */
	public void setRefreshList(List<VipPrivilegeDetaileBean> list) {
		infoList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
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
		// A recycled row is reused as is. Its three TextViews are looked up again on every bind,
		// because no holder caches them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_activity_vip_privilege_list, parent, false);
		}
		VipPrivilegeDetaileBean info = infoList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.regular_members)).setText(info.getRegular_members());
		((TextView) convertView.findViewById(R.id.privilege_members)).setText(info.getPrivilege_members());
		return convertView;
	}
}
