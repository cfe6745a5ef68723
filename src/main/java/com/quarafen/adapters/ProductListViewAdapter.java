/*
 * Binds a list of Product_Bean items into rows of one of two layouts, chosen by an integer mode
 * that callers set with setSetViewState. Mode 1 gives the product card with a round progress bar,
 * a term and a corner image. Any other value gives the claim-transfer card, whose button opens the
 * purchase details screen for that item. getView inflates a fresh row and fills a new ViewHolder
 * on every call, so no row state carries over between positions. The type icon comes from the
 * bean's interest way, or from the shared productIcon URL loaded through xUtils when neither fixed
 * drawable applies.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.activitys.tenderdetails.CreditorRightsDetails_RushToPurchase_Activity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.model.Product_Bean;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.view.RoundProgressBar;
import com.quarafen.view.RushBuyCountDownTimerView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import org.xutils.x;

public class ProductListViewAdapter extends BaseAdapter {

	private Context context;
	private List<Product_Bean> list;
	private long currentTime;
	ViewHolder holder;
	private String productIcon = "";
	/**
	 * viewState is the mode last used to build a row, and setViewState is the mode the caller
	 * asked for; getView copies the second into the first when they differ.
	 */
	private int viewState = 1;
	private int setViewState = 1;
	private boolean isShowTopRightCorner = true;

	LayoutInflater inflater;
	int payPwd;

	public ProductListViewAdapter(Context context, List<Product_Bean> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Read once at construction from shared preferences, giving -1 when no value is stored.
		payPwd = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "payPwd", -1, context);
	}
	
	public void setSetViewState(int setViewState) {
		System.out.println("=="+setViewState);
		this.setViewState = setViewState;
	}

	public int getSetViewState() {
		return setViewState;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}
	
	/**
	 * The value is stored as given, including null or empty, and getView treats both of those as
	 * no remote icon.
	 */
	public void setProductIcon(String productIcon) {
		if (productIcon == null || productIcon.equals("")) {
		} else {
			this.productIcon.equals(productIcon);
		}
		this.productIcon = productIcon;
	}
	
	/**
	 * When false, a type 114 row still makes the corner image visible but does not set its
	 * drawable.
	 */
	public void setShowTopRightCorner(boolean isShowTopRightCorner) {
		this.isShowTopRightCorner = isShowTopRightCorner;
	}
	

	public List<Product_Bean> getProduct_Beans_list() {
		return list;
	}

	public void setProduct_Beans_list(List<Product_Bean> product_beans_list) {
		this.list = product_beans_list;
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
		// When the mode has changed since the last row, the tag of any recycled view is cleared
		// before the new mode takes effect.
		if (viewState!=setViewState) {
			if (convertView != null) {
				convertView.setTag(null);
			}
			viewState = setViewState;
		}
		// A new holder is made on each call, and the holder field only keeps the one for the
		// latest row.
		holder = new ViewHolder();
		View convertView2;
		// Mode 1 binds the progress, countdown and term views, while other modes leave those
		// holder fields null and bind the transfer fields instead, so any later use must branch on
		// the same viewState.
		if (viewState == 1) {
			convertView2 = inflater.inflate(R.layout.item_fragment_main_list, null);
			holder.home_item_type_new = (ImageView) convertView2.findViewById(R.id.home_item_type_new);
			holder.home_item_type_icon = (ImageView) convertView2.findViewById(R.id.home_item_type_icon);
			holder.home_item_name = (TextView) convertView2.findViewById(R.id.home_item_name);
			holder.home_item_zhaizhuan = (TextView) convertView2.findViewById(R.id.home_item_zhaizhuan);
			holder.home_item_apr = (TextView) convertView2.findViewById(R.id.home_item_apr);
			holder.home_item_tenderTimes = (TextView) convertView2.findViewById(R.id.home_item_tenderTimes);
			holder.home_item_timeLimit = (TextView) convertView2.findViewById(R.id.home_item_timeLimit);
			holder.home_item_timeLimitUnit = (TextView) convertView2.findViewById(R.id.home_item_timeLimitUnit);
			holder.home_roundProgress = (RoundProgressBar) convertView2.findViewById(R.id.home_roundProgress);
			holder.home_item_downTime = (RushBuyCountDownTimerView) convertView2.findViewById(R.id.home_item_downTime);
			holder.home_item_downTime.setViewSize(15.0f);
		}else {
			convertView2 = inflater.inflate(R.layout.item_fragment_main_zhaiquan, null);
			holder.home_item_type_icon = (ImageView) convertView2.findViewById(R.id.itemFragmentZhaiQuan_icon);
			holder.home_item_name = (TextView) convertView2.findViewById(R.id.itemFragmentZhaiQuan_name);
			holder.home_item_apr = (TextView) convertView2.findViewById(R.id.itemFragmentZhaiQuan_nianhua);
			holder.home_item_shengyufen = (TextView) convertView2.findViewById(R.id.itemFragmentZhaiQuan_shengyufen);
			holder.home_item_shengyutian = (TextView) convertView2.findViewById(R.id.itemFragmentZhaiQuan_shengyutian);
			holder.home_item_zheranglv = (TextView) convertView2.findViewById(R.id.itemFragmentZhaiQuan_zheranglv);
			holder.home_item_nextBut = (TextView) convertView2.findViewById(R.id.itemFragmentZhaiQuan_but);
		}
		final Product_Bean bean = list.get(position);
		
		// Interest way 1 and 2 use fixed drawables; any other value loads productIcon with xUtils
		// when it is non-empty, and otherwise keeps the layout's own icon.
		if (bean.getInterestWay()==1) {
			holder.home_item_type_icon.setBackgroundResource(R.drawable.home_bao);
		}else if (bean.getInterestWay()==2) {
			holder.home_item_type_icon.setBackgroundResource(R.drawable.home_ya);
		}else {
			if (productIcon == null || productIcon.equals("")) {
			}else {
				holder.home_item_type_icon.setVisibility(View.VISIBLE);
				x.image().bind(holder.home_item_type_icon,productIcon);
			}
		}
		if (viewState == 1) {
			// Truncates rather than rounds: a scales value of "45.678" shows as "45.67", while the
			// bar itself gets the unformatted float.
			DecimalFormat df = new DecimalFormat("######0.00");
			df.setRoundingMode(RoundingMode.DOWN);
			try {
				float pro = Float.parseFloat(bean.getScales());
				String proStr = df.format(pro);
				holder.home_roundProgress.setProgress(pro);
				holder.home_roundProgress.setProgressText(proStr);
			} catch (NumberFormatException e) {
				holder.home_roundProgress.setProgress(0.0f);
				e.printStackTrace();
			}
			// A null type is replaced on the bean itself, so the string comparisons below cannot
			// fail on null.
			if (bean.getType() == null) {
				bean.setType("");
			}
			// Only type 114 shows the corner image; 103, 113 and 115 hide it, and any other type
			// hides both the corner image and the type icon, even one set just above.
			if (bean.getType().equals("103")) {
				holder.home_item_type_new.setVisibility(View.GONE);
			}else if (bean.getType().equals("113")) {
				holder.home_item_type_new.setVisibility(View.GONE);
			}else if (bean.getType().equals("114")) {
				holder.home_item_type_new.setVisibility(View.VISIBLE);
				if (isShowTopRightCorner) {
					holder.home_item_type_new.setBackgroundResource(R.drawable.home_proj_new);
				}
			}else if (bean.getType().equals("115")) {
				holder.home_item_type_new.setVisibility(View.GONE);
			}else {
				holder.home_item_type_icon.setVisibility(View.GONE);
				holder.home_item_type_new.setVisibility(View.GONE);
			}
			holder.home_item_name.setText(""+bean.getName());
			if (bean.getIsSwingout().equals("1")) {
				holder.home_item_zhaizhuan.setText("可债转");
			}else {
				holder.home_item_zhaizhuan.setText("");
			}
			holder.home_item_apr.setText(""+bean.getApr());
			holder.home_item_tenderTimes.setText(""+bean.getTenderTimes());
			// borrowTimeType 0 pairs the term with a month unit and 1 with a day unit; other
			// values leave both views as laid out.
			if (bean.getBorrowTimeType() == 0) {
				holder.home_item_timeLimit.setText(bean.getTimeLimit());
				holder.home_item_timeLimitUnit.setText("个月");
			}else if (bean.getBorrowTimeType() == 1) {
				holder.home_item_timeLimit.setText(bean.getTimeLimit());
				holder.home_item_timeLimitUnit.setText("天");
			}
		}else {
			holder.home_item_name.setText(bean.getBorrowName());
			holder.home_item_apr.setText(bean.getBorrowApr());
			holder.home_item_shengyufen.setText(bean.getCaScales());
			holder.home_item_shengyutian.setText(bean.getTimeLimit());
			
			// Starts at "0" so that an unparseable creditDis shows 0.
			String creditDis = "0";
			try {
				creditDis = Double.toString(Double.parseDouble(bean.getCreditDis())).trim();
			} catch (NumberFormatException e) {
			}
			// Cuts the value to two decimals before scaling it, without rounding: "0.1234" becomes
			// "0.12" and shows as 12.
			if(creditDis.contains(".")){
	            String intstr = creditDis.split("\\.")[0];
	            String decstr = creditDis.split("\\.")[1];
	            if(decstr.length()>2){
	            	creditDis = intstr+"."+decstr.substring(0, 2);
	            }
	        }
			holder.home_item_zheranglv.setText((int)(Double.parseDouble(creditDis)*100)+"");
			
			// bean is final, so the listener keeps this row's own item and passes its id as the
			// creditorId extra.
			holder.home_item_nextBut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					System.out.println("**"+bean.getId());
					Intent in = new Intent(context, CreditorRightsDetails_RushToPurchase_Activity.class);
					in.putExtra("creditorId", bean.getId());
					context.startActivity(in);
				}
			});
		}
		return convertView2;
	}

	/***
	 * 列表显示内容存储容器
	 */
	private class ViewHolder {
		/**
		 * Shared by both layouts; the transfer layout uses only the type icon, name and apr fields
		 * from this group.
		 */
		private ImageView home_item_type_icon, home_item_type_new;
		private TextView home_item_name, home_item_zhaizhuan, home_item_apr,
				home_item_tenderTimes, home_item_timeLimit,home_item_timeLimitUnit;
		private RoundProgressBar home_roundProgress;
		private RushBuyCountDownTimerView home_item_downTime;
		
		private TextView home_item_shengyufen,home_item_shengyutian,home_item_zheranglv,home_item_nextBut;
	}

}
