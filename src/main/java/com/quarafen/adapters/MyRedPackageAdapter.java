/*
 * Lists red-package records from one of two sources, either produced or used packages. The owning
 * activity's isProduceInfo flag chooses the source on every call. setList stores both lists,
 * getCount sizes whichever list the flag picks, and getView fills the four text columns of a
 * shared row layout from that same list. Each row caches its TextViews in a ViewHolder kept in the
 * view's tag, so lookups happen once per inflated row.
 */
package com.quarafen.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.activitys.MyRedPackage_Acitivity;
import com.quarafen.model.RedPackage_Produce_Bean;
import com.quarafen.model.RedPackage_Use_Bean;

import java.util.ArrayList;

/**
 * 
 * <p>
 * Title: MyRedPackageAdapter
 * </p>
 * <p>
 * Description:listView_适配器
 * 
 */
public class MyRedPackageAdapter extends BaseAdapter {

	/** listView中显示的内容 */
	private ArrayList<RedPackage_Produce_Bean> produceList;
	/**
	 * Rows for the used-package mode; produceList holds the produced-package rows.
	 */
	private ArrayList<RedPackage_Use_Bean> useList;
	private MyRedPackage_Acitivity mActivity;

	/**
	 * Both lists are kept by reference and either may be null; getCount then reports zero while
	 * that mode is active.
	 */
	public void setList(ArrayList<RedPackage_Produce_Bean> produceList,
			ArrayList<RedPackage_Use_Bean> useList) {
		this.produceList = produceList;
		this.useList = useList;
	}

	public MyRedPackageAdapter(MyRedPackage_Acitivity mActivity) {
		this.mActivity = mActivity;
	}

	@Override
	public int getCount() {
		// Example: with the flag true and a produceList of 3 items the count is 3, even if useList
		// holds 10. With the flag true and produceList null, the count is 0.
		if (mActivity.isProduceInfo() && produceList != null) {
			return produceList.size();
		} else if (!mActivity.isProduceInfo() && useList != null) {
			return useList.size();
		} else {
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View
					.inflate(mActivity, R.layout.list_item_redpack_content,
							null);
		}
		ViewHolder holder = getViewHolder(convertView);
		// Uses the platform line separator, falling back to "\n" when the property is absent.
		final String lineSep = System.getProperty("line.separator", "\n");
		// This must agree with the branch getCount took, so that the position stays inside the
		// list being read.
		if (mActivity.isProduceInfo()) {
			if (produceList != null) {
				RedPackage_Produce_Bean produceBean = produceList.get(position);
				produceBean.getAddTimeStr().replaceAll("\\s", lineSep);
				
				// Every whitespace character becomes a line break, so a date and a time joined by
				// one space show on two lines in a narrow column.
				holder.fisrt.setText(produceBean.getAddTimeStr()
						.replaceAll("\\s", lineSep));
				holder.second.setText(produceBean.getValidTimeStr()
						.replaceAll("\\s", lineSep));
				holder.third.setText(produceBean.getRpMoney());
				holder.last.setText(produceBean.getRpName());
			} else {
				return null;
			}
		} else {
			if (useList != null) {
				RedPackage_Use_Bean useBean = useList.get(position);
				// Used rows get the same line-break treatment for their time, but their other
				// columns are shown unchanged.
				holder.fisrt.setText(useBean.getAddTimeStr().replaceAll("\\s",
						lineSep));
				holder.second.setText(useBean.getTypeStr());
				holder.third.setText(useBean.getStatusStr());
				holder.last.setText(useBean.getAccount());
			} else {
				return null;
			}

		}

		return convertView;
	}

	/**
	 * The first bind of a freshly inflated row creates the holder and stores it in the tag. Later
	 * binds of that recycled row reuse it.
	 */
	private ViewHolder getViewHolder(View convertView) {
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		return viewHolder;
	}

	/**
	 * The meaning of the four columns depends on the mode. Produced rows show add time, valid
	 * time, money and name; used rows show add time, type, status and account.
	 */
	class ViewHolder {
		private TextView fisrt;
		private TextView second;
		private TextView third;
		private TextView last;

		public ViewHolder(View view) {
			fisrt = (TextView) view.findViewById(R.id.redpack_content_item_first);
			second = (TextView) view.findViewById(R.id.redpack_content_item_second);
			third = (TextView) view.findViewById(R.id.redpack_content_item_third);
			last = (TextView) view.findViewById(R.id.redpack_content_item_last);
		}
	}

}
