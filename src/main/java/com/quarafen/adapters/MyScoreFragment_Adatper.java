/*
 * Shows score records, one row per Score_Bean, with time, score and type text. The isOldSys flag
 * picks which bean getters are read and how the time is prepared before Tools.getTimeDate receives
 * it. Each row is inflated once, and its TextViews are cached in a ViewHolder stored in the view's
 * tag.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.Score_Bean;
import com.quarafen.tools.Tools;

import java.util.List;

public class MyScoreFragment_Adatper extends BaseAdapter{

	/** 上下文 */
	Context mContext ;
	int type;
	/** 数据源  */
	List<Score_Bean> listBean;
	private boolean isOldSys;
	public MyScoreFragment_Adatper(Context content,int type,List<Score_Bean> listBean,boolean isOldSys){
		this.mContext = content;
		this.type = type;
		this.listBean = listBean;
		this.isOldSys = isOldSys;
	}
	
	
	/**
	 * Replaces the source by reference; a null list makes getCount throw.
	 */
	public void setListBean(List<Score_Bean> listBean) {
		this.listBean = listBean;
	}


	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// The tag is checked as well as the view. A view without a holder is not reused, and a
		// fresh row is inflated instead.
		if(convertView!=null&&convertView.getTag()!=null){
			holder = (ViewHolder)convertView.getTag();
		}else{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_score, null);
			holder.timeTxt = (TextView)convertView.findViewById(R.id.ItemFragmentScore_time);
			holder.typeTxt = (TextView)convertView.findViewById(R.id.ItemFragmentScore_type);
			holder.scoreTxt = (TextView)convertView.findViewById(R.id.ItemFragmentScore_score);
			holder.maceTxt = (TextView)convertView.findViewById(R.id.ItemFragmentScore_mace);
			convertView.setTag(holder);
		}
		Score_Bean bean = listBean.get(position);
		// Example for the old branch: an addTime of "1500" is parsed, multiplied to 1500000 and
		// passed on as the string "1500000". A null or non-numeric addTime makes Long.parseLong
		// throw NumberFormatException.
		if(!isOldSys){
			// In the new system the time string is passed through unchanged.
			holder.timeTxt.setText(Tools.getTimeDate(bean.getAddTime()));
			holder.scoreTxt.setText(bean.getScore());
			holder.typeTxt.setText(bean.getScoreTypeName());
		}else{
			// 旧系统的时间以秒为单位
			holder.timeTxt.setText(Tools.getTimeDate(String.valueOf(Long.parseLong(bean.getAddTime())*1000L)));
			// Old records read value and typeName instead of score and scoreTypeName.
			holder.scoreTxt.setText(bean.getValue());
			holder.typeTxt.setText(bean.getTypeName());
		}
		
		return convertView;
	}
	/**
	 * Holds the row's TextViews so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		private TextView typeTxt;
		private TextView timeTxt;
		private TextView scoreTxt;
		private TextView maceTxt;
	}

}
