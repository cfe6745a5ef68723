/*
 * Builds the task list: one item_activity_task row per Task_Bean, with the image loaded through
 * xUtils, the name, the remark and the award text. The action button's state comes from a single
 * finishStatus held by the whole adapter, not from each task, so every row shows the same state.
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
import com.quarafen.model.Task_Bean;

import java.util.List;

import org.xutils.x;

/**
 * 任务中心列表：每行任务图片、名称、说明、奖励；finishStatus 1（未完成）的行显示“去完成”，2 显示“已完成”
 */
public class TaskCenterActivity_Adapter extends BaseAdapter {
	private Context context;
	private List<Task_Bean> listBean;
	/**
	 * Applies to every row. setFinishStatus changes it for all rows at once, and it shows only
	 * after the list redraws.
	 */
	private int finishStatus;

	public TaskCenterActivity_Adapter(Context context, List<Task_Bean> listBean, int finishStatus) {
		this.context = context;
		this.listBean = listBean;
		this.finishStatus = finishStatus;
	}

	public void setListBean(List<Task_Bean> listBean) {
		this.listBean = listBean;
	}

	public void setFinishStatus(int finishStatus) {
		this.finishStatus = finishStatus;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; setListBean swaps the list without redrawing.
		return listBean == null ? 0 : listBean.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_task, parent, false);
		}
		Task_Bean bean = listBean.get(position);
		// The image is bound from the task's picture URL on every bind, including recycled rows.
		x.image().bind((ImageView) convertView.findViewById(R.id.itemTaskActivity_img), bean.getTaskPic());
		((TextView) convertView.findViewById(R.id.itemTaskActivity_title)).setText(bean.getTaskName());
		((TextView) convertView.findViewById(R.id.itemTaskActivity_content)).setText(bean.getRemark());
		((TextView) convertView.findViewById(R.id.itemTaskActivity_integral)).setText(bean.getAwardStr());
		TextView but = (TextView) convertView.findViewById(R.id.itemTaskActivity_but);
		but.setText(finishStatus == 1 ? "去完成" : "已完成");
		// The button is enabled only when finishStatus is 1, where it reads 去完成. Any other value,
		// not only 2, shows 已完成 with the button disabled.
		but.setEnabled(finishStatus == 1);
		return convertView;
	}
}
