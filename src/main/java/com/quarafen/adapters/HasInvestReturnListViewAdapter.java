/*
 * Lists repayment entries of an investment, each row with an amount, a time and a status label.
 * The status code picks both the label and which timestamp is shown. Code 1 shows the time the
 * payment was received, while codes 0, 2 and 3 show the scheduled repayment time. Rows are
 * recycled through a tag-held ViewHolder. The backing list is replaced through the setter and must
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
import com.quarafen.model.HasInvestRetunList_Bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HasInvestReturnListViewAdapter extends BaseAdapter {
	private Context context;
	private List<HasInvestRetunList_Bean> list; 
	
	public HasInvestReturnListViewAdapter() {

	}
	public HasInvestReturnListViewAdapter(Context context, List<HasInvestRetunList_Bean> list) {
		this.context = context;
		this.list = list;
	}

	public List<HasInvestRetunList_Bean> getHasInvestRetunList() {
		return this.list;
	}

	public void setHasInvestRetunList(List<HasInvestRetunList_Bean> product_beans_list) {
		this.list = product_beans_list;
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
		if(convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the XML root's layout params are ignored and the list
			// supplies its own.
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_activity_investmanage_hasinvest_retrun, 
					null);
			holder.item_hasinvest_return_time = (TextView) convertView.findViewById(R.id.item_hasinvest_return_time);
			holder.item_hasinvest_return_money = (TextView) convertView.findViewById(R.id.item_hasinvest_return_money);
			holder.item_hasinvest_return_status = (TextView) convertView.findViewById(R.id.item_hasinvest_return_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HasInvestRetunList_Bean bean = this.list.get(position);
		// Built per call; every timestamp below is treated as epoch milliseconds and shown to the
		// second.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		// The amount is shown through plain string concatenation, with no decimal formatting or
		// truncation.
		holder.item_hasinvest_return_money.setText(bean.getRepaymentAccount()+"");

		if(bean.getStatus()==0) {
			holder.item_hasinvest_return_time.setText(sf.format(new Date(bean.getRepaymentTime())));
			holder.item_hasinvest_return_status.setText("未收款");
		} else if(bean.getStatus()==1) {
			// Status 1 is the only case that reads getRepaymentYesTime rather than the scheduled
			// getRepaymentTime.
			holder.item_hasinvest_return_time.setText(sf.format(new Date(bean.getRepaymentYesTime())));
			holder.item_hasinvest_return_status.setText("已收款");
		} else if(bean.getStatus()==2) {
			holder.item_hasinvest_return_time.setText(sf.format(new Date(bean.getRepaymentTime())));
			holder.item_hasinvest_return_status.setText(" 债权");
		}else if(bean.getStatus()==3){
			holder.item_hasinvest_return_time.setText(sf.format(new Date(bean.getRepaymentTime())));
			holder.item_hasinvest_return_status.setText("代偿待收");
		}
		return convertView;
	}
	

	private class ViewHolder {
		private TextView item_hasinvest_return_time;
		private TextView item_hasinvest_return_money;
		private TextView item_hasinvest_return_status;
	}


}
