/*
 * Lists a user's investments. Each row shows the borrow name, the investment date after a fixed
 * label, the invested amount truncated to two decimals, a status label and a type icon bound by
 * xUtils from the bean's picture path. Rows reuse a ViewHolder kept in the view's tag. The backing
 * list is replaced through setHasInvestList and must be non-null, since getCount calls size on it
 * directly.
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
import com.quarafen.model.HasInvestList_Bean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.x;

public class HasInvestListViewAdapter extends BaseAdapter {
	private Context context;
	private List<HasInvestList_Bean> list; 
	public HasInvestListViewAdapter() {

	}
	public HasInvestListViewAdapter(Context context, List<HasInvestList_Bean> list) {
		this.context = context;
		this.list = list;
	}

	public List<HasInvestList_Bean> getHasInvestList() {
		return this.list;
	}

	public void setHasInvestList(List<HasInvestList_Bean> hasInvestList) {
		this.list = hasInvestList;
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
			// Inflated with a null parent, so the list view supplies the row's layout params
			// instead of those in the XML root.
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_activity_investmanage_hasinvest, 
					null);
			holder.item_investmanage_has_name = (TextView) convertView.findViewById(R.id.item_investmanage_has_name);
			holder.item_investmanage_has_time = (TextView) convertView.findViewById(R.id.item_investmanage_has_time);
			holder.item_investmanage_has_money = (TextView) convertView.findViewById(R.id.item_investmanage_has_money);
			holder.item_investmanage_has_status = (TextView) convertView.findViewById(R.id.item_investmanage_has_status);
			holder.item_investmanage_has_type = (ImageView) convertView.findViewById(R.id.item_investmanage_has_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HasInvestList_Bean bean = this.list.get(position);
		// Formatters are built on each call, so nothing is shared between rows. getAddTime is
		// treated as epoch milliseconds and only the date part is shown.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		DecimalFormat df = new DecimalFormat("######0.00");
		// DOWN truncates instead of rounding: 1000.999 prints as "1000.99", and the "0.00" tail
		// pads 5 to "5.00".
		df.setRoundingMode(RoundingMode.DOWN);
		holder.item_investmanage_has_name.setText(bean.getBorrowName());
		holder.item_investmanage_has_time.setText("投资时间 "+sf.format(new Date(bean.getAddTime())));
		
		holder.item_investmanage_has_money.setText(df.format(bean.getMoney())+"");
		// Status codes 1, 2 and 0 each map to one fixed label. No other code writes the text, so a
		// recycled row keeps its earlier label for any other value.
		if(bean.getStatus()==1) {
			holder.item_investmanage_has_status.setText("投资成功");
		} else if(bean.getStatus()==2) {
			holder.item_investmanage_has_status.setText("投资失败");
		} else if(bean.getStatus()==0) {
			holder.item_investmanage_has_status.setText("投标待处理");
		}
		// The icon is bound on every call, including for recycled rows, so the image request
		// follows the bean now shown in the row rather than the one it showed before.
		x.image().bind(holder.item_investmanage_has_type, bean.getTenderTypePicPath());

		return convertView;
	}
	

	private class ViewHolder {
		private TextView item_investmanage_has_name;
		private TextView item_investmanage_has_time;
		private TextView item_investmanage_has_money;
		private TextView item_investmanage_has_status;
		private ImageView item_investmanage_has_type;
	}


}
