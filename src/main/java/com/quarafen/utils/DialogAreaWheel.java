/*
 * Bottom dialog with three linked lists for province, city and county, each filled from
 * regionList. Opening loads provinces once. Tapping a province marks it, clears counties and loads
 * its cities, and tapping a city loads its counties. Tapping a county writes names and ids to the
 * target and closes the dialog. The current choice in each list is held as status 1 on an
 * AreaBean, which select sets and selected reads back.
 */
package com.quarafen.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.quarafen.R;
import com.quarafen.adapters.AreaAdapter;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.AreaBean;
import com.quarafen.model.Request_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 省/市/区三级选择弹窗（地区来自regionList）。选到区后把“省市区”写进目标TextView，
 * 标签写成“省ID,市ID,区ID”
 */
public class DialogAreaWheel {
	private Context context;
	private TextView target;
	private Dialog dialog;
	/**
	 * These lists are refilled in place by requestArea; the same list objects are passed to the
	 * adapters below.
	 */
	private List<AreaBean> provinces = new ArrayList<AreaBean>();
	private List<AreaBean> cities = new ArrayList<AreaBean>();
	private List<AreaBean> counties = new ArrayList<AreaBean>();
	private AreaAdapter pAdapter, cAdapter, aAdapter;

	public DialogAreaWheel(Context context, TextView target, int style, String district) {
		this.context = context;
		this.target = target;
		dialog = new Dialog(context, style);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_area, null);
		pAdapter = new AreaAdapter(context, provinces);
		cAdapter = new AreaAdapter(context, cities);
		aAdapter = new AreaAdapter(context, counties);
		ListView pList = (ListView) view.findViewById(R.id.list_erea_p);
		ListView cList = (ListView) view.findViewById(R.id.list_erea_c);
		ListView aList = (ListView) view.findViewById(R.id.list_erea_a);
		pList.setAdapter(pAdapter);
		cList.setAdapter(cAdapter);
		aList.setAdapter(aAdapter);
		pList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				select(provinces, position, pAdapter);
				// Counties of the earlier city no longer apply, so they are emptied now instead of
				// waiting for cities to arrive. Cities are only replaced when the request
				// succeeds.
				counties.clear();
				aAdapter.notifyDataSetChanged();
				// The numeric id is joined with "" to form the string parent id requestArea takes.
				requestArea(provinces.get(position).getId() + "", cities, cAdapter);
			}
		});
		cList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				select(cities, position, cAdapter);
				requestArea(cities.get(position).getId() + "", counties, aAdapter);
			}
		});
		aList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Province and city are found by the status flag set in select, and the county by
				// the tapped position.
				AreaBean p = selected(provinces), c = selected(cities), a = counties.get(position);
				DialogAreaWheel.this.target.setText(p.getName() + c.getName() + a.getName());
				DialogAreaWheel.this.target.setTag(p.getId() + "," + c.getId() + "," + a.getId());
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void showDialog() {
		// Provinces are requested only while the list is empty, so reopening reuses the loaded
		// list and keeps the earlier selection marks.
		if (provinces.isEmpty()) {
			requestArea("", provinces, pAdapter);
		}
		dialog.show();
	}

	/**
	 * Every mark is cleared before one is set, so at most one item per list has status 1.
	 */
	private void select(List<AreaBean> list, int position, AreaAdapter adapter) {
		for (AreaBean bean : list) {
			bean.setStatus(0);
		}
		list.get(position).setStatus(1);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns the first item with status 1, or null when none is marked.
	 */
	private AreaBean selected(List<AreaBean> list) {
		for (AreaBean bean : list) {
			if (bean.getStatus() == 1) {
				return bean;
			}
		}
		return null;
	}

	/**
	 * pId为空取省，否则取它的下级
	 */
	private void requestArea(String pId, final List<AreaBean> list, final AreaAdapter adapter) {
		User_HttpProtocol.getInstance(context).regionList(pId, new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				// On success the whole list is replaced; on failure it is left as it was and o is
				// shown as a warning message.
				if (isSucc) {
					list.clear();
					// The response data is turned back into JSON text and parsed by fastjson into
					// AreaBean objects.
					list.addAll(JSONArray.parseArray(((Request_Bean) o).getData().toString(), AreaBean.class));
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.WarnImageToast(context, o.toString(), "show");
				}
			}
		});
	}
}
