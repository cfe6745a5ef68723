/*
 * Binds a list of activity beans into list rows, reusing recycled rows through a ViewHolder kept
 * in each row's tag. Each row shows a picture loaded by xUtils, a title, a subhead and two dates
 * formatted from millisecond timestamps held as strings. The picture's height is set from the
 * window width on every bind. setRefreshList swaps the backing list, and the caller then has to
 * notify the adapter itself.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.Find_HuoDong_Bean;
import com.quarafen.utils.BaseUtils;
import com.quarafen.utils.Textutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.x;

public class Find_HuoDong_List_Adapter extends BaseAdapter {
	private List<Find_HuoDong_Bean> infoList;
	private LayoutInflater inflater;
	Context contexts;
	private float rate;
	/**
	 * One formatter is shared by every getView call, and SimpleDateFormat is not thread-safe, so
	 * binding must stay on the UI thread that drives the adapter.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public Find_HuoDong_List_Adapter(List<Find_HuoDong_Bean> listInfo,
			Context context) {
		this.contexts = context;
		inflater = LayoutInflater.from(context);
		this.infoList = listInfo;

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of throwing; getItem and
		// getView have no such guard.
		return (infoList != null ? infoList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Only the reference is replaced; the caller must still call notifyDataSetChanged for the view
	 * to redraw.
	 */
	public void setRefreshList(List<Find_HuoDong_Bean> list) {
		 infoList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false keeps the root's XML layout params while
			// letting the list attach the row itself.
			convertView = inflater.inflate(R.layout.item_find_huodong_list,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Find_HuoDong_Bean info = infoList.get(position);
		// picture height is 40% of the screen width
		int WindowWidth=BaseUtils.getWindowWidth(contexts);
		// The cast requires the image's parent in the item layout to be a LinearLayout, or it
		// throws ClassCastException. With a 1080-pixel window the height becomes (int)(1080 * 0.4)
		// = 432.
		LinearLayout.LayoutParams  Params= (LinearLayout.LayoutParams) holder.appPicPath.getLayoutParams();
		Params.height=(int) (WindowWidth*0.4);
		holder.appPicPath.setLayoutParams(Params);
		x.image().bind(holder.appPicPath, info.getAppPicPath());
		holder.title.setText(Textutils.checkText(info.getTitle()));
		holder.subhead.setText(Textutils.checkText(info.getSubhead()));
		// Both values go through Long.parseLong, so a value that is not a whole number throws
		// NumberFormatException and aborts the row.
		String OnlineTime = dateFormat.format(new Date(Long.parseLong(Textutils.checkText(info.getOnlineTime()))));
		String Nolinetime = dateFormat.format(new Date(Long.parseLong(Textutils.checkText(info.getNolinetime()))));
		holder.onlineTime.setText(OnlineTime);
		holder.nolinetime.setText(Nolinetime);
			return convertView;
	}

	static class ViewHolder {
		LinearLayout layout;
		ImageView appPicPath;
		TextView title;
		TextView subhead;
		TextView onlineTime;
		TextView nolinetime;

		public ViewHolder(View view) {
			layout = (LinearLayout) view.findViewById(R.id.layout);
			appPicPath = (ImageView) view.findViewById(R.id.appPicPath);
			title = (TextView) view.findViewById(R.id.title);
			subhead = (TextView) view.findViewById(R.id.subhead);
			onlineTime = (TextView) view.findViewById(R.id.onlineTime);
			nolinetime = (TextView) view.findViewById(R.id.nolinetime);
		}
	}
}
