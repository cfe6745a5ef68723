/*
 * Shows one invested tender's details plus a paged list of its return entries. onCreate reads the
 * tender id from the Intent and starts two independent requests. tenderDetail fills the header
 * views through setDetailData, and collectionList appends pages of 10 rows through
 * setReturnListData into listReturnBean, the list shared with the adapter. After the finger lifts,
 * a touch listener polls the ScrollView until it stops moving; if it rests at the bottom while
 * isFinished is true, the next page is requested. A failed detail request closes the screen, and a
 * failed list request rolls the page counter back.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.activitys.tenderdetails.TenderDetails_Activity;
import com.quarafen.adapters.HasInvestReturnListViewAdapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.HasInvestRetunList_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.TenderDetail_Bean;
import com.quarafen.utils.L;
import com.quarafen.view.NoScrollListView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Title: InvestManage_HasInvest_Activity 
 * Description: 投资管理中已投详情Activity
 * */
public class InvestManage_HasInvest_Activity extends BasicActivity {
	
	/**
	 * Kept so the anonymous listeners can build Intents from this activity.
	 */
	private InvestManage_HasInvest_Activity mActivity;
	
	private TextView hasinvest_info_name, // 借款标标题
					hasinvest_info_money, // 投标金额
					hasinvest_info_lixi, // 预期收益
					hasinvest_info_wancheng, // 投标完成度
					hasinvest_info_tradeinfo, // 交易信息
					hasinvest_info_tradetype, // 交易类型
					hasinvest_info_status ; // 投标状态
	
	private TextView hasinvest_info_source, // 投标来源
					 hasinvest_info_addTime; // 投标时间
	
	
	private HasInvestReturnListViewAdapter hasInvestReturnListViewAdapter;
	private TextView hasinvest_return_list_nodata; // 无回款列表数据
	private NoScrollListView hasinvest_return_listview; // 回款列表
	
	private RelativeLayout hasinvest_info_name_lay; // 标题栏
	private ScrollView hasinvest_info_scroll_lay; // 滚动条
	
	/**
	 * Read from the "tenderId" extra and passed to both requests; it is null if the extra is
	 * absent.
	 */
	private String tenderId; // 当前借款标的ID
	
	/**
	 * One-based page counter shared by the first load and the scroll loads; it is incremented
	 * before each next-page request and decremented on failure, so a retry asks for the same page
	 * again.
	 */
	private int page = 1; // 默认第一页
	/**
	 * The same instance is handed to the adapter in initView, and each page is appended to it, so
	 * the list grows across pages.
	 */
	private List<HasInvestRetunList_Bean> listReturnBean = new ArrayList<HasInvestRetunList_Bean>(); //已投放款列表数据
	
	/**
	 * Stays true while more pages may exist; setReturnListData sets it false once a page returns
	 * fewer than 10 rows, and handleStop then stops requesting pages.
	 */
	private boolean isFinished = true;// 默认可滚动加载下一页
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investmanage_hasinvest_info);
		
		mActivity = this;
		
		tenderId = getIntent().getStringExtra("tenderId");
		
		// 初始化bar
		initBarView();
		// 初始化布局
		initView();
		// 请求已投详情数据
		requestHasInvestDetail(tenderId);
		// 请求已投放款列表数据
		requestHasInvestReturnList(page + "", "10", tenderId);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	// 初始化bar
	private void initBarView() {
		TextView tv =(TextView) findViewById(R.id.actionbar_tv_name);
		tv.setVisibility(View.VISIBLE);
		tv.setText(getResources().getString(R.string.investmanage_hasinvest_info));
		
		Button btnBack = (Button) findViewById(R.id.actionbar_btn_left);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setBackgroundResource(R.drawable.title_back);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	// 初始化布局
	private void initView() {
		hasinvest_info_name = (TextView) findViewById(R.id.hasinvest_info_name);
		hasinvest_info_name_lay = (RelativeLayout) findViewById(R.id.hasinvest_info_name_lay);
		hasinvest_info_money = (TextView) findViewById(R.id.hasinvest_info_money);
		hasinvest_info_lixi = (TextView) findViewById(R.id.hasinvest_info_lixi);
		hasinvest_info_wancheng = (TextView) findViewById(R.id.hasinvest_info_wancheng);
		hasinvest_info_tradeinfo = (TextView) findViewById(R.id.hasinvest_info_tradeinfo);
		hasinvest_info_tradetype = (TextView) findViewById(R.id.hasinvest_info_tradetype);
		
		hasinvest_info_source = (TextView) findViewById(R.id.hasinvest_info_source);
		hasinvest_info_addTime = (TextView) findViewById(R.id.hasinvest_info_addTime);
		
		hasinvest_return_list_nodata = (TextView) findViewById(R.id.hasinvest_return_list_nodata);
		hasinvest_return_listview = (NoScrollListView) findViewById(R.id.hasinvest_return_listview);
		// The adapter is bound to the still-empty shared list before any data arrives.
		hasInvestReturnListViewAdapter = new HasInvestReturnListViewAdapter(this, listReturnBean);
		hasinvest_return_listview.setAdapter(hasInvestReturnListViewAdapter);
		
		hasinvest_info_status = (TextView) findViewById(R.id.hasinvest_info_status);
		
		hasinvest_info_scroll_lay = (ScrollView) findViewById(R.id.hasinvest_info_scroll_lay);
		
		// 手指抬起后轮询滚动位置，停止滚动时加载下一页
		hasinvest_info_scroll_lay.setOnTouchListener(new View.OnTouchListener() {
		    // Scroll offset seen at the previous poll; the initial 0 means an unscrolled view
		    // counts as stopped on the first check.
		    private int lastY = 0;
		    // Message tag for the polling messages; only messages carrying it are handled.
		    private int touchEventId = -9983761;

		    // A no-argument Handler binds to the looper of the thread that creates it, which is
		    // the UI thread here because initView runs from onCreate.
		    Handler handler = new Handler(){
		        @Override
		        public void handleMessage(Message msg) {
		            super.handleMessage(msg);
		            View scroller = (View) msg.obj;
		            if(msg.what == touchEventId){
		                // Equal offsets 5 ms apart mean the scroll has stopped; otherwise it
		                // reposts and records the new offset. For example, during a fling scrollY
		                // goes 300 then 300, so the second poll calls handleStop.
		                if(lastY == scroller.getScrollY()){
		                    handleStop(scroller);
		                }else{
		                    handler.sendMessageDelayed(handler
		                            .obtainMessage(touchEventId, scroller), 5);
		                    lastY = scroller.getScrollY();
		                }
		            }

		        }
		    };
		   
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        // Only ACTION_UP starts polling, which catches momentum scrolling after release;
		        // returning false lets the ScrollView still process the touch and scroll.
		        if (event.getAction() == MotionEvent.ACTION_UP) {
		            handler.sendMessageDelayed(
		                    handler.obtainMessage(touchEventId,v), 5);
		        }
		        return false;
		    }
		 
		    private void handleStop(Object view) {
			    // At the bottom when the child's height is no more than scrollY plus the viewport
			    // height. For example, with content 2000, viewport 800 and scrollY 1200, 2000 <=
			    // 2000 loads the next page.
			    if(isFinished && hasinvest_info_scroll_lay.getChildAt(0).getMeasuredHeight()
			    		<= hasinvest_info_scroll_lay.getScrollY() + hasinvest_info_scroll_lay.getHeight()){
		    		// 下一页数据
			    	page++;
			    	
			    	requestHasInvestReturnList(page + "", "10", tenderId);
		    	}
		    }
		 
		});
		
	}
	
	// 请求已投详情信息
	private void requestHasInvestDetail(String bidId) {
		
		User_HttpProtocol.getInstance(this).tenderDetail(bidId, new ResultListener() {
			public void onResult(boolean success, ResulCodeEnum error, Object object) {
				if(success) {
					Request_Bean bean = (Request_Bean) object;
					
					// The response's data payload is parsed by fastjson into the detail bean.
					TenderDetail_Bean tenderDetail_Bean = JSONObject.parseObject(bean.getData().toString(), TenderDetail_Bean.class);
					
					setDetailData(tenderDetail_Bean);
					
				}else {
					
					System.out.println("请求失败" + object.toString());
					// 请求详情数据失败
					setDetailData(null);
				}
			}
		});
		
	}
	
	// 设置已投详情数据
	private void setDetailData(final TenderDetail_Bean bean) {
		// A null bean, meaning the request failed, closes the screen instead of showing empty
		// fields.
		if(bean == null) {
			finish();
		}else {
			
			final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			// "######0.00" with RoundingMode.DOWN truncates to two decimals, so 1234.567 shows as
			// "1234.56"; df2 truncates to a whole number, so a scale of 99.9 shows as "99".
			DecimalFormat df = new DecimalFormat("######0.00");
			df.setRoundingMode(RoundingMode.DOWN);
			DecimalFormat  df2 = new DecimalFormat("######0");
			df2.setRoundingMode(RoundingMode.DOWN);
			
			// 初始化已投详情
			hasinvest_info_name.setText(bean.getBorrowName());// 借款标标题
			hasinvest_info_money.setText(df.format(bean.getTender().getMoney()) + "");// 投标金额
			hasinvest_info_lixi.setText(df.format(bean.getTender().getInterest()) + "");// 预期收益
			hasinvest_info_wancheng.setText(df2.format(bean.getScales()) + "%");// 投标完成度
			hasinvest_info_tradeinfo.setText(bean.getBorrowUserName());// 交易信息
			// addTime is passed to Date(long) as epoch milliseconds and formatted in the device's
			// default time zone.
			hasinvest_info_addTime.setText(sf.format(new Date(bean.getTender().getAddTime())));
			// 初始化交易类型
			if(bean.getBorrowType() == 103) { // 金算盘
				hasinvest_info_tradetype.setText(getResources().getString(R.string.home_jinsuanpan));
			}else if(bean.getBorrowType() == 113) { // 聚宝盆 
				hasinvest_info_tradetype.setText(getResources().getString(R.string.home_jubaopeng));
			}else if(bean.getBorrowType() == 114) { // 新手标
				hasinvest_info_tradetype.setText("新手标");
			}else if(bean.getBorrowType() == 115) { // 金如意 
				hasinvest_info_tradetype.setText(getResources().getString(R.string.home_jinruyi));
			}
			// 初始化投标来源
			hasinvest_info_source.setText(bean.getTenderTypeStr());
			
			// 设置投资状态
			if(bean.getTender().getStatus() == 1) {
				hasinvest_info_status.setText("投资成功");
			}else if(bean.getTender().getStatus() == 2) {
				hasinvest_info_status.setText("投资失败");
			}else if(bean.getTender().getStatus() == 0) {
				hasinvest_info_status.setText("投标待处理");
			}
			
			// 点击标题进入标详情
			hasinvest_info_name_lay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent1 = new Intent(mActivity,TenderDetails_Activity.class);
					intent1.putExtra("tenderId", bean.getId());
					L.e(tenderId);
					intent1.putExtra("isNomalTender","0");
					startActivity(intent1);
				}
			});
			
		}
	}
	
	// 请求放款列表数据
	private void requestHasInvestReturnList(String page,String rows, String tenderId) {
		
		// The dialog is shown for every page load and hidden at the start of the callback on both
		// outcomes.
		showProgressOnTouchDialog("加载中...", false);
		
		User_HttpProtocol.getInstance(this).collectionList(page + "", rows + "",  tenderId, "-99", 
				new ResultListener() {
			public void onResult(boolean success, ResulCodeEnum error, Object object) {
				
				hideProgressDialog();
				
				if(success) {
					Request_Bean bean = (Request_Bean) object;
					
					JSONObject json = JSON.parseObject(bean.getData().toString());
					List<HasInvestRetunList_Bean> hasInvestRetunList = JSON.parseArray(json.get("dataList").toString(), HasInvestRetunList_Bean.class);

					// "total" is compared as a string; "0" shows the no-data view with "暂无记录", and
					// any other value hides it.
					if(json.getString("total").equals("0")) {
						hasinvest_return_list_nodata.setVisibility(View.VISIBLE);
						hasinvest_return_list_nodata.setText("暂无记录");
					}else {
						hasinvest_return_list_nodata.setVisibility(View.GONE);
					}
					
					// 设置列表数据
					setReturnListData(hasInvestRetunList);
					
				}else {
					System.out.println("请求失败" + object.toString());
					// 请求失败，回退页码以便下次重新加载该页
					InvestManage_HasInvest_Activity.this.page--;
				}
			}
		});
	}
	
	// 设置投资列表数据
	private void setReturnListData(List<HasInvestRetunList_Bean> list) {
		// A null list leaves the shown rows and the paging state untouched.
		if(list != null) {
			// 判断加载页数是否完成
			if(list.size() < 10) {
				isFinished = false;
				hasinvest_return_list_nodata.setVisibility(View.VISIBLE);
			}
			for(int i = 0 ; i < list.size() ; i++) {
				listReturnBean.add(list.get(i));
			}
			// 更新数据
			hasInvestReturnListViewAdapter.setHasInvestRetunList(listReturnBean);
			hasInvestReturnListViewAdapter.notifyDataSetChanged();
		}
	}

}
