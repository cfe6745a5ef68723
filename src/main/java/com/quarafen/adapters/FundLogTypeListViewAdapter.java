/*
 * Lists fund-log types, each row with a name and a value, and marks the row whose value equals
 * select_value. How the mark is drawn depends on the source string given at construction. For one
 * screen a check image is shown or hidden. For another the name is recoloured and the image stays
 * hidden. Callers change the selection through setCheckId or setSelect_value, then refresh the
 * list so getView redraws every row against the new value.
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
import com.quarafen.model.FundLogType;

import java.util.List;

public class FundLogTypeListViewAdapter extends BaseAdapter {
	public Context context;
	public List<FundLogType> list;
	/**
	 * Compared by exact string in getView, which calls equals on it, so it must not be null; the
	 * no-argument constructor leaves it null.
	 */
	private String source;
	
	public FundLogTypeListViewAdapter() {

	}

	public FundLogTypeListViewAdapter(Context context, List<FundLogType> list, String source) {
		this.context = context;
		this.list = list;
		this.source=source;
	}
	/**
	 * Holds the value of the selected entry; setCheckId and setSelect_value both write this same
	 * field.
	 */
	private String select_value="";

	public void setCheckId(String value){
		select_value = value;
	}
	public String getSelect_value() {
		return select_value;
	}

	public void setSelect_value(String select_value) {
		this.select_value = select_value;
	}
	public List<FundLogType> getFundLogTypeList() {
		return this.list;
	}

	public void setFundLogTypeList(List<FundLogType> fundLogTypeList) {
		this.list = fundLogTypeList;
	}

	@Override
	public int getCount() {
		// The list must be set before the view asks for a count; a null list throws here.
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
		if(convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the root's XML layout params are ignored and the list
			// view supplies its own.
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_activity_fund_log_type, 
					null);
			holder.item_fund_type_name = (TextView) convertView.findViewById(R.id.item_fund_type_name);
			holder.item_fund_type_value = (TextView) convertView.findViewById(R.id.item_fund_type_value);
			holder.item_fund_type_selected = (ImageView) convertView.findViewById(R.id.item_fund_type_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FundLogType bean = this.list.get(position);
			holder.item_fund_type_name.setText(bean.getName());
			holder.item_fund_type_value.setText(bean.getValue());
			// For any source other than these two names, neither branch runs, and a recycled row
			// keeps the image visibility and name colour it had before.
			if(source.equals("FundRecord_Activity")){
				if (getSelect_value().equals(bean.getValue())) {
					holder.item_fund_type_selected.setVisibility(View.VISIBLE);
				} else {
					holder.item_fund_type_selected.setVisibility(View.GONE);
				}
			}else if(source.equals("CreditorRights_Transfer_Activity")){
				holder.item_fund_type_selected.setVisibility(View.GONE);
				if (getSelect_value().equals(bean.getValue())) {
					// The selected row's name gets one opaque colour and every other row another.
					// Setting the colour on both paths keeps a recycled row from carrying the
					// previous row's colour.
					holder.item_fund_type_name.setTextColor((int) 0xFF12ADFF);
				} else {
					holder.item_fund_type_name.setTextColor((int) 0xFF4D5356);
					holder.item_fund_type_selected.setVisibility(View.GONE);
				}
			}
			
		
		return convertView;
	}
	public class ViewHolder {
		public TextView item_fund_type_name;
		public ImageView item_fund_type_selected;
		public TextView item_fund_type_value;
	}

}
