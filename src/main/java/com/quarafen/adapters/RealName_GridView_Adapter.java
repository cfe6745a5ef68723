/*
 * Shows a list of Bitmaps as grid cells, one image per cell, and recycles cell views through a
 * ViewHolder kept in the view tag. The delete icon in each cell is hidden on every bind.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarafen.R;

import java.util.ArrayList;

/**
 * 
 * 实名认证图片网格的适配器
 * 
 * 
 */
public class RealName_GridView_Adapter extends BaseAdapter {
	Context contexts;
	private LayoutInflater inflater;
	private ArrayList<Bitmap> infoList;

	private float rate;

	/**
	 * 构造方法
	 */
	public RealName_GridView_Adapter(ArrayList<Bitmap> infoList, Context context) {
		this.contexts = context;
		this.inflater = LayoutInflater.from(context);
		this.infoList = infoList;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return infoList != null ? infoList.size() : 0;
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
		ViewHolder holder;
		// A recycled cell already carries its holder in the tag, while a new cell is inflated
		// against parent without being attached and is tagged once.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_realname_grid, parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// Clears any animation left on a recycled cell before it is refilled.
		convertView.clearAnimation();
		final Bitmap info = infoList.get(position);
		holder.certificate_img.setImageBitmap(info);

		holder.delete_img.setVisibility(View.GONE);

		return convertView;
	}

	static class ViewHolder {
		RelativeLayout layout;
		ImageView certificate_img;
		ImageView delete_img;

		public ViewHolder(View view) {
			layout = (RelativeLayout) view.findViewById(R.id.layout);
			certificate_img = (ImageView) view
					.findViewById(R.id.certificate_img);
			delete_img = (ImageView) view.findViewById(R.id.delete_img);
		}
	}

}
