/*
 * Shows older fund records. Each row holds a year header, a formatted time, a type name and an
 * amount with the yuan suffix. Whether the year header is visible comes from each bean's
 * isShowYear flag, so the caller decides grouping before handing over the list. Rows reuse a
 * ViewHolder stored in the view's tag. The list can be swapped through setFundRecordList and must
 * be non-null when getCount runs.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.FundRecord_Old_List_Bean;
import com.quarafen.utils.DateUtils;
import com.quarafen.utils.DoubleUtils;

import java.util.ArrayList;
import java.util.List;

public class FundRecordList_Old_ViewAdapter extends BaseAdapter{
	private Context context;
	private List<FundRecord_Old_List_Bean> list; 
	private List<String> yearList;
	
	public FundRecordList_Old_ViewAdapter(	Context context,List<FundRecord_Old_List_Bean> list){
		this.context = context;
		this.list = list;
		this.yearList = new ArrayList<String>();
	}
	
	public List<FundRecord_Old_List_Bean> getFundRecordList() {
		return this.list;
	}

	public void setFundRecordList(List<FundRecord_Old_List_Bean> fundRecordList) {
		this.list = fundRecordList;
	}
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			// Inflated with no parent, so the root's XML layout params are dropped and the list
			// view applies its own.
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.item_activity_fund_old_record, null);
			holder.timeYear = (TextView) convertView.findViewById(R.id.timeYear);
			holder.timeData = (TextView) convertView.findViewById(R.id.timeData);
			holder.prompt = (TextView) convertView.findViewById(R.id.prompt);
			holder.withdrawalMoney = (TextView) convertView.findViewById(R.id.withdrawalMoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FundRecord_Old_List_Bean bean = this.list.get(position);
		// Visibility is set in both branches because a recycled row may still carry the previous
		// row's header state.
		if(bean.isShowYear()){
			holder.timeYear.setVisibility(View.VISIBLE);
		}else{
			holder.timeYear.setVisibility(View.GONE);
		}
		// The add time is turned into a string by concatenation before DateUtils formats it.
		String timeData = DateUtils.timeStamp2Date(bean.getAddTime()+"","");
		holder.timeData.setText(timeData);
		holder.prompt.setText(bean.getTypename());
		// The amount is converted with Double.valueOf and formatted by DoubleUtils, then the yuan
		// sign 元 is appended.
		holder.withdrawalMoney.setText(DoubleUtils.format(Double.valueOf((bean.getMoney())))+"元");

		
		return convertView;
	}
	
	private class ViewHolder {
		private TextView timeYear;
		private TextView timeData;
		private TextView prompt;
		private TextView withdrawalMoney;
	}

}
