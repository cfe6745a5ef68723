/*
 * Builds an investment-record list. Each row shows the investor name, the add time as received, a
 * device icon chosen from tenderType and the Textutils-formatted amount with 元. Child views are
 * cached in the inner ViewHolder on the row's tag.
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
import com.quarafen.model.Invest_Bean;
import com.quarafen.utils.Textutils;

import java.util.List;

/**
 * 标详情投资记录列表：投资人、时间、投资渠道图标（tenderType 1 电脑，2 微信，其余手机）、金额
 */
public class TenderDetailsInvestList_Adapter extends BaseAdapter {
	private Context context;
	private List<Invest_Bean> list;

	public TenderDetailsInvestList_Adapter(Context context, List<Invest_Bean> list) {
		this.context = context;
		this.list = list;
	}

	public void setListBean(List<Invest_Bean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Expects a non-null list. setListBean swaps it without redrawing.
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
		if (convertView == null) {
			// Inflated without a parent, so the row root's XML layout parameters are not applied
			// against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tender_detials_investlist, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.itemTenderDetialsInvest_name);
			holder.date = (TextView) convertView.findViewById(R.id.itemTenderDetialsInvest_date);
			holder.icon = (ImageView) convertView.findViewById(R.id.itemTenderDetialsInvest_icon);
			holder.money = (TextView) convertView.findViewById(R.id.itemTenderDetialsInvest_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Invest_Bean bean = list.get(position);
		holder.name.setText(bean.getTenderUserName());
		holder.date.setText(bean.getAddTime());
		// The icon is set on all three branches of every bind, so a recycled row never keeps the
		// previous record's icon. Any tenderType other than 1 or 2, such as 0 or 3, gets the phone
		// icon.
		if (bean.getTenderType() == 1) {
			holder.icon.setImageResource(R.drawable.icon_devicestage_pc);
		} else if (bean.getTenderType() == 2) {
			holder.icon.setImageResource(R.drawable.icon_devicestage_wx);
		} else {
			holder.icon.setImageResource(R.drawable.icon_devicestage_phone);
		}
		holder.money.setText(Textutils.format(bean.getAccount()) + "元");
		return convertView;
	}

	/**
	 * Caches the row's views; created once per inflated row and read back from the tag on reuse.
	 */
	class ViewHolder {
		TextView name, date, money;
		ImageView icon;
	}
}
