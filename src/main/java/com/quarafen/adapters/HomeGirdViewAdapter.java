/*
 * Fills a home-screen grid with one cell per bean. Each cell shows a title, a text line and an
 * icon loaded through ImageLoadUtils with the Universal Image Loader instance given at
 * construction. Cells are recycled through a ViewHolder stored in the tag. The list is swapped
 * through setHomeTypeList, and it must be non-null whenever getCount or getView runs.
 */
package com.quarafen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.HomeType_Bean;
import com.quarafen.utils.ImageLoadUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeGirdViewAdapter extends BaseAdapter {
	private Context context;
	List<HomeType_Bean> list;
	/**
	 * Passed in by the caller rather than created here, so every cell is loaded through the
	 * caller's configured loader.
	 */
	ImageLoader imageLoader;

	public HomeGirdViewAdapter() {

	}

	public HomeGirdViewAdapter(Context context, List<HomeType_Bean> list,
			ImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		this.imageLoader = imageLoader;
	}

	public void setHomeTypeList(List<HomeType_Bean> list) {
		this.list = list;
	}

	public List<HomeType_Bean> getHomeTypeList() {
		return list;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The annotation silences the lint warning about inflating with a null parent; with no parent
	 * the XML root's layout params are not applied.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holder;
		if (convertView == null) {
			holder = new ViewHoler();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_fragment_main_grid, null);
			holder.fragment_main_item_new = (ImageView) convertView
					.findViewById(R.id.fragment_main_item_new);
			holder.fragment_main_item_img = (ImageView) convertView
					.findViewById(R.id.fragment_main_item_img);
			holder.fragment_main_item_name = (TextView) convertView
					.findViewById(R.id.fragment_main_item_name);
			holder.fragment_main_item_text1 = (TextView) convertView
					.findViewById(R.id.fragment_main_item_text1);
			holder.fragment_main_item_text2 = (TextView) convertView
					.findViewById(R.id.fragment_main_item_text2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoler) convertView.getTag();
		}
		HomeType_Bean homeTypeBean = list.get(position);
		holder.fragment_main_item_name.setText(homeTypeBean.getTitle());
		holder.fragment_main_item_text1.setText(homeTypeBean.getText());
		// The icon path comes from the bean, and a fixed drawable resource is handed to
		// ImageLoadUtils along with the loader and target view.
		ImageLoadUtils.displayImage(imageLoader, homeTypeBean.getIcon(), holder.fragment_main_item_img, R.drawable.icon_home_check);

		// The null check runs before equals, so a missing isNew value does not throw. Visibility
		// is set on every call, so a recycled cell never keeps the previous cell's badge state.
		if(homeTypeBean.getIsNew()!=null&&homeTypeBean.getIsNew().equals("1")){
			holder.fragment_main_item_new.setVisibility(View.GONE);
		}else{
			holder.fragment_main_item_new.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHoler {
		private ImageView fragment_main_item_new;
		private ImageView fragment_main_item_img;
		private TextView fragment_main_item_name;
		private TextView fragment_main_item_text1;
		private TextView fragment_main_item_text2;
	}

}
