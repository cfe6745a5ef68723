/*
 * Binds a list of User_Operation items to grid cells, each showing the item's image and title,
 * plus its logo image when the isToNew flag is on. The context and list come from the
 * four-argument constructor. setList and setToNew can change the data or the flag later, and
 * getCount and getView read the fields directly on each call.
 */
package com.quarafen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.User_Operation;

import java.util.List;

public class MyInfoGirdViewAdapter extends BaseAdapter {
	/** 网格视图 */
	GridView mGv;
	private Context context;
	private boolean isToNew;

	/**
	 * Stores the new list by reference, with no copy. getCount and getView read it on every call,
	 * so a null list makes both throw.
	 */
	public final void setList(List<User_Operation> list) {
		this.list = list;
	}

	List<User_Operation> list;

	public final boolean isToNew() {
		return isToNew;
	}

	public final void setToNew(boolean isToNew) {
		this.isToNew = isToNew;
	}

	public MyInfoGirdViewAdapter() {
		super();
	}

	public MyInfoGirdViewAdapter(Context context, GridView mGv,
			List<User_Operation> list, boolean isToNew) {
		super();
		this.context = context;
		this.mGv = mGv;
		this.list = list;
		this.isToNew = isToNew;
	}

	@Override
	public int getCount() {
		// The no-arg constructor leaves the list null, so setList must run before the grid asks
		// for a count.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing view is inflated; a recycled cell is rebound as it is. The null parent
		// lets the grid supply the layout params.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_fragment_myinfo_grid,
					null);

		}

		// No holder is cached in the tag, so every bind looks the three child views up again.
		ImageView fragment_myinfo_item_img = (ImageView) convertView
				.findViewById(R.id.fragment_myinfo_item_img);
		TextView fragment_myinfo_item_name = (TextView) convertView
				.findViewById(R.id.fragment_myinfo_item_name);
		ImageView fragment_myinfo_item_logo = (ImageView) convertView
				.findViewById(R.id.fragment_myinfo_item_logo);

		fragment_myinfo_item_img.setImageResource(list.get(position)
				.getOperation_img());
		fragment_myinfo_item_name.setText(list.get(position)
				.getOperation_title());
		// setImageResource on the logo is called only when isToNew is true. Otherwise the logo
		// keeps the image from the layout or from an earlier binding of this cell.
		if (isToNew) {
			fragment_myinfo_item_logo.setImageResource(list.get(position)
					.getLogo_Img());
		}
		return convertView;
	}



}
