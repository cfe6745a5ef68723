/*
 * Binds address records into selectable rows showing the name, a masked phone number, the full
 * address and a default marker. Rows are recycled through a ViewHolder in the view tag. Each bind
 * sets every shown field, including the check state, so a recycled row never keeps the previous
 * address's marker. setRefreshList swaps the list reference without notifying the view.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.AddressInfoBean;
import com.quarafen.utils.Textutils;

import java.util.List;

/**
 * 
 * 选择地址的适配器
 * 
 * 
 */
public class Select_Address_List_Adapter extends BaseAdapter {
	// 存放列表数据
	private List<AddressInfoBean> infoList;

	// 上下文
	Context contexts;

	private float rate;

	private LayoutInflater inflater;

	/**
	 * 构造方法
	 */
	public Select_Address_List_Adapter(List<AddressInfoBean> listInfo,
			Context context) {
		this.contexts = context;
		this.inflater = LayoutInflater.from(context);
		this.infoList = listInfo;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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

	/**
	 * 替换列表数据
	 * 
	 * @param refreshList
	 */
	public void setRefreshList(List<AddressInfoBean> refreshList) {
		// The caller must call notifyDataSetChanged afterwards for the list to redraw.
		this.infoList = refreshList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_select_address_list,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		final AddressInfoBean info = infoList.get(position);
		
		holder.name.setText(Textutils.checkText(info.getName()));
		
		// 11位手机号中间四位打码显示
		String userPhone = Textutils.checkText(info.getPhone());
		// "13812345678" shows as "138****5678"; a value of any other length is shown unchanged.
		if (userPhone.length() == 11) {
			holder.phone.setText(userPhone.substring(0, 3) + "****"
					+ userPhone.substring(7, 11));
		} else {
			holder.phone.setText(userPhone);
		}

		// The four parts are joined with no separator, and checkText is then applied to the whole
		// string.
		holder.addressInfo.setText(Textutils.checkText(info.getProvinceName()
				+ info.getCityName() + info.getCountyName()
				+ info.getDetailAddress()));

		// An isDefault of "1" both shows the default label and checks the box, while any other
		// value hides the label and unchecks the box; both branches must stay paired so that
		// recycled rows are reset.
		if (info.getIsDefault().equals("1")) {
			holder.defaults.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(true);
		} else {
			holder.defaults.setVisibility(View.GONE);
			holder.checkBox.setChecked(false);
		}

		return convertView;
	}

	// ViewHolder
	static class ViewHolder {

		LinearLayout layout,update_layout;
		CheckBox checkBox;
		TextView name, phone, defaults, addressInfo;

		public ViewHolder(View view) {
			layout = (LinearLayout) view.findViewById(R.id.layout);
			checkBox = (CheckBox) view.findViewById(R.id.checkBox);
			name = (TextView) view.findViewById(R.id.name);
			phone = (TextView) view.findViewById(R.id.phone);
			defaults = (TextView) view.findViewById(R.id.defaults);
			addressInfo = (TextView) view.findViewById(R.id.addressInfo);
			update_layout = (LinearLayout) view
					.findViewById(R.id.update_layout);
		}
	}

}
