/*
 * Fills a popup list with two fixed titles and, when one is tapped, switches the hosting
 * red-package activity between its red-package page and its investment-voucher page. Each title
 * gets a listener that remembers its position. The listener acts only when the tapped page differs
 * from the one the activity reports as current, and then dismisses the popup. Tapping the page
 * already shown does nothing and leaves the popup open.
 */
package com.quarafen.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.activitys.MyRedPackage_Acitivity;

public class RedPackagePopTitleAdapter extends BaseAdapter {
	
	private MyRedPackage_Acitivity mActivity;
	private PopupWindow popWin;
	/**
	 * Index order matters: in MyTitleClickListener, position 0 selects the red-package page and
	 * position 1 the voucher page.
	 */
	private String[]  redPackPopTitle = {"我的红包","我的投资券"};
	
	public RedPackagePopTitleAdapter(MyRedPackage_Acitivity mActivity,PopupWindow  popWin) {
		this.mActivity = mActivity;
		this.popWin = popWin;
	}

	@Override
	public int getCount() {
		return redPackPopTitle.length;
	}

	@Override
	public Object getItem(int position) {
		// The items are only the strings in redPackPopTitle, so no item object or id is exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.list_item_redpack_pop_title, null);
		}
		ViewHolder holder = getViewHolder(convertView);
		holder.redpackPoptitle.setText(redPackPopTitle[position]);
		// A new listener is set on every bind, replacing the one from the row's previous position.
		holder.redpackPoptitle.setOnClickListener(new MyTitleClickListener(position));
		return convertView;
	}
	
	
	
	public class MyTitleClickListener implements View.OnClickListener {

		private int position;
		public MyTitleClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			switch (position) {
			case 0:
				if (!mActivity.isBriberyPage()) {
					// The page flag is set first, and then setProducePageStatus and the two show
					// calls run in this fixed order.
					mActivity.setBriberyPage(true);
					mActivity.setProducePageStatus();
					mActivity.showBriberyProduceData();
					mActivity.showBriberyStatus();
					popWin.dismiss();
				}
				break;
			case 1:
				if (mActivity.isBriberyPage()) {
					mActivity.setBriberyPage(false);
					mActivity.setProducePageStatus();
					mActivity.showInvestmentProduceData();
					mActivity.showInvestmentStatus();
					popWin.dismiss();
				}
				break;
			default:
				break;
			}
		}
	}	

	/**
	 * 使用ViewHolder优化
	 * @param convertView v
	 * @return ViewHolder s
	 */
	private ViewHolder getViewHolder(View convertView) {
		// Creates and tags the holder on first use, so a recycled view reuses its view lookup.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		return viewHolder;
	}
	
	
	class ViewHolder {
		
		TextView redpackPoptitle;

		public ViewHolder(View convertView) {
			redpackPoptitle = (TextView) convertView.findViewById(R.id.tv_redpack_pop_title);

		}
	}

}
