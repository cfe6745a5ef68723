/*
 * Fills a four-column row for creditor-transfer entries; type, fixed at construction, chooses
 * which bean fields go in each column and how they are formatted. Rows are recycled through a
 * ViewHolder stored in the view tag. Type 1 shows a period count, rate, price per copy and
 * discount percentage, and types 2 and 3 show periods, rate and two amounts. Type 4 shows copies,
 * sold amount, fee and date, and type 5 shows rate, copies, amount and date.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.CreditorTransfer_Bean;
import com.quarafen.utils.Textutils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 债权转让界面-列表数据适配器
 * */
public class CreditorRightsListViewAdapter extends BaseAdapter {

	public Context context;
	public int type;
	public List<CreditorTransfer_Bean> list;
	/**
	 * Selection value written by setCheckId or setSelect_value and read back by getSelect_value;
	 * it starts empty.
	 */
	private String select_value="";
	public CreditorRightsListViewAdapter(){}
	public CreditorRightsListViewAdapter(Context context,List<CreditorTransfer_Bean> list,int type) {
		super();
		this.context=context;
		this.list=list;
		this.type=type;
	}

	public void setCheckId(String value){
		select_value=value;
	}
	public String getSelect_value() {
		return select_value;
	}
	public void setSelect_value(String select_value) {
		this.select_value = select_value;
	}
	public List<CreditorTransfer_Bean> getCreditRightsList() {
		return list;
	}

	public void setCreditRightsList(List<CreditorTransfer_Bean> creditRightsList) {
		this.list = creditRightsList;
	}

	@Override
	public int getCount() {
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
			holder=new ViewHolder();
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.item_activity_creditrights, null);
			//期数
			holder.item_creditright_qishu=(TextView) convertView.findViewById(R.id.item_creditright_qishu);
			//利率
			holder.item_creditright_lilv=(TextView) convertView.findViewById(R.id.item_creditright_lilv);
			//价值
			holder.item_creditright_jiazhi=(TextView) convertView.findViewById(R.id.item_creditright_jiazhi);
			//系数
			holder.item_creditright_xishu=(TextView) convertView.findViewById(R.id.item_creditright_xishu);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		CreditorTransfer_Bean bean=list.get(position);
		// Dates come from addTime as epoch milliseconds and are shown as year-month-day.
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		
		int curqishu=0,zongqishu=0;
		Textutils textutil = new Textutils();
		// Whole percent, with the fraction cut off by RoundingMode.DOWN.
		DecimalFormat df2 = new DecimalFormat("######0");
		df2.setRoundingMode(RoundingMode.DOWN);
		// type picks the column mapping; a value outside 1 to 5 sets no text on the row.
		if(type==1){
			curqishu=bean.getCreditStartPeriod();
			zongqishu=bean.getCreditEndPeriod();
			// Counts the periods left, including the start one: start 4 and end 12 give 12-4+1 =
			// 9, shown as "9/12".
			holder.item_creditright_qishu.setText(new StringBuilder((zongqishu-curqishu+1)+"").append("/").append(zongqishu+"").toString());
			holder.item_creditright_lilv.setText(new StringBuilder(textutil.format(bean.getBorrowApr())+"").append("%").toString());
			// Price of a single copy: the total price divided by the copy count.
			holder.item_creditright_jiazhi.setText(new StringBuilder(textutil.format(bean.getCreditPrice()/bean.getCreditCopies())+"").append("元/份").toString());
			// BigDecimal.valueOf keeps the decimal form of the double, so 0.29 times 100 is
			// exactly 29 and prints "29%". Double multiplication would give 28.999999999999996,
			// and rounding down would print "28%".
			holder.item_creditright_xishu.setText(new StringBuilder(df2.format(BigDecimal.valueOf(bean.getCreditDis()).multiply(BigDecimal.valueOf(100)))+"").append("%").toString());
		}else if(type==2 || type ==3){
			curqishu=bean.getPeriod();
			zongqishu=bean.getResiduePeriod();
			// Shown as residuePeriod/period; for example, residue 3 of period 12 shows "3/12".
			holder.item_creditright_qishu.setText(new StringBuilder(zongqishu+"").append("/").append(curqishu+"").toString());
			holder.item_creditright_lilv.setText(new StringBuilder(textutil.format(bean.getApr())+"").append("%").toString());
			holder.item_creditright_jiazhi.setText(new StringBuilder(textutil.format(bean.getCipalInterest())+"").append("元").toString());
			holder.item_creditright_xishu.setText(new StringBuilder(textutil.format(bean.getCreditValue())+"").append("元").toString());
		}else if(type==4){//出售中的债权
			holder.item_creditright_qishu.setText(new StringBuilder(bean.getSellCopies()+"").toString());
			holder.item_creditright_lilv.setText(new StringBuilder(textutil.format(bean.getSoldAccount())+"").append("元").toString());
			holder.item_creditright_jiazhi.setText(new StringBuilder(textutil.format(bean.getSellFee())+"").append("元").toString());
			holder.item_creditright_xishu.setText(sf.format(new Date(bean.getAddTime())));
		}else if(type==5){//投标记录
			holder.item_creditright_qishu.setText(new StringBuilder(textutil.format(bean.getCaApr())+"").append("%").toString());
			holder.item_creditright_lilv.setText(new StringBuilder(bean.getBuyCopies()+"").append("份").toString());
			holder.item_creditright_jiazhi.setText(new StringBuilder(textutil.format(bean.getBuyAccount())+"").append("元").toString());
			holder.item_creditright_xishu.setText(sf.format(new Date(bean.getAddTime())));
		}
		return convertView;
	}

	public class ViewHolder{
		public TextView item_creditright_qishu;
		public TextView item_creditright_lilv;
		public TextView item_creditright_jiazhi;
		public TextView item_creditright_xishu;
	}
}
