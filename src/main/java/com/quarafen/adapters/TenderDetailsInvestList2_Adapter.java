/*
 * Builds a purchase-record list. Each item_tender_detials_investlist2 row shows the buyer name,
 * the copies with 份 and the amount formatted by Textutils with 元. The inner ViewHolder is kept in
 * the row's tag, so the three TextViews are looked up once per row.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.Invest_Bean;
import com.quarafen.utils.Textutils;

import java.util.List;

/**
 * 债权购买记录列表：购买人、份数、金额
 */
public class TenderDetailsInvestList2_Adapter extends BaseAdapter {
	private Context context;
	private List<Invest_Bean> list;

	public TenderDetailsInvestList2_Adapter(Context context, List<Invest_Bean> list) {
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
			// Inflated without a parent, so the XML layout parameters of the row's root are not
			// applied against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tender_detials_investlist2, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.itemTenderDetialsInvest2_name);
			holder.cnt = (TextView) convertView.findViewById(R.id.itemTenderDetialsInvest2_cnt);
			holder.money = (TextView) convertView.findViewById(R.id.itemTenderDetialsInvest2_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Invest_Bean bean = list.get(position);
		holder.name.setText(bean.getBuyUserName());
		// A record with 3 copies shows as "3份"; the amount goes through Textutils.format before 元
		// is appended.
		holder.cnt.setText(bean.getBuyCopies() + "份");
		holder.money.setText(Textutils.format(bean.getAccount()) + "元");
		return convertView;
	}

	/**
	 * Holds the three row TextViews; created once per inflated row and reused through setTag and
	 * getTag.
	 */
	class ViewHolder {
		TextView name, cnt, money;
	}
}
