/*
 * Shows a paged list of VIP usage records from the server, ten per page. onCreate builds the
 * action bar and the list, then requests page 1. Pull-to-refresh resets to page 1 and load-more
 * moves to the next page, and both go through requestVipUseLog. Its network callback passes the
 * parsed list to myHandler with code 0 (replace) or 1 (append), and myHandler updates the shared
 * list, the page counter and the adapter. The server's currentTime is kept in a field and handed
 * to the adapter with every update.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.adapters.Vip_UseLog_List_Adapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.VipUserLog_Bean;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class Vip_UserLog_Activity extends BasicActivity implements View.OnClickListener {
	private Context context;
	private AutoListView userLog_listview;
	private Vip_UseLog_List_Adapter useLog_List_Adapter;
	/**
	 * Backing list for the adapter. A refresh replaces this reference with the newly parsed list,
	 * while a load-more appends to it.
	 */
	private List<VipUserLog_Bean> vipUserLogList = new ArrayList<VipUserLog_Bean>();
	/**
	 * Last page requested, counted from 1. Load-more raises it before requesting, and a failed
	 * load-more steps it back in myHandler.
	 */
	private int page = 1;
	private int pageSize = 10;
	String currentTime ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_vip_userlog_activity);
		initBarView();
		initView();
		// Code 0 makes the reply replace the list, as a refresh does.
		requestVipUseLog(0,page+"",pageSize+"");
	}


	private void initBarView() {
		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.vip_log));
		Button actionbar_btn_left = (Button) findViewById(R.id.actionbar_btn_left);
		actionbar_btn_left.setVisibility(View.VISIBLE);
		actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
		actionbar_btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		userLog_listview = (AutoListView) this.findViewById(R.id.userLog_listview);
		AutoListViewUtils.setEmptyView(context, userLog_listview, R.drawable.icon_empty_img, "暂无数据显示");
		useLog_List_Adapter =new Vip_UseLog_List_Adapter(vipUserLogList,context);
		userLog_listview.setAdapter(useLog_List_Adapter);
		userLog_listview.setOnLoadListener( new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// Raised before the request so the reply belongs to the new page; e.g. with page 2
				// shown, load-more asks for page 3.
				page++;
				requestVipUseLog(1,page+"",pageSize+"");
			}
		});

		userLog_listview.setOnRefreshListener( new AutoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page=1;
				requestVipUseLog(0,page+"",pageSize+"");
			}
		});

		userLog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				int index = position-1;
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			default:
				break;
		}
	}

	/**
	 * what is the handler code (0 replace, 1 append), passed through the callback unchanged. page
	 * and pageSize go to the server as strings. A progress dialog is shown here and hidden at the
	 * end of the callback.
	 */
	private void requestVipUseLog(final int what, String page, String pageSize) {
		//请求
		this.showProgressDialog("");
		User_HttpProtocol.getInstance(context).selectVipUseLog(page, pageSize, new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum arg1, Object arg2) {
				if (isSucc) {
					Request_Bean errorBean = (Request_Bean) arg2;
					// Expected reply: data holds currentTime and a list object whose dataList
					// array contains the records.
					JSONObject list = JSON.parseObject(errorBean.getData().toString());
					currentTime = list.get("currentTime").toString();
					JSONObject pageListData = JSON.parseObject(list.get("list").toString());
					List<VipUserLog_Bean> hasInvestList = JSON.parseArray(pageListData.get("dataList").toString(), VipUserLog_Bean.class);
					Message msg = myHandler.obtainMessage();
					msg.what = what;
					msg.obj = hasInvestList;
					myHandler.sendMessage(msg);
				} else {
					// The same code is sent with no list, so myHandler still ends the refresh or
					// load indicator but leaves the data unchanged.
					myHandler.sendEmptyMessage(what);
					System.out.println("请求失败" + arg2.toString());
					// The empty view switches to a no-network or failure image that carries the
					// server message.
					if (arg1 == ResulCodeEnum.RESULT_CODE_NONETWORK) {
						AutoListViewUtils.setEmptyView(context, userLog_listview, R.drawable.icon_notwork_img, arg2.toString());
					} else {
						AutoListViewUtils.setEmptyView(context, userLog_listview, R.drawable.icon_failure_img, arg2.toString());
					}
				}
				hideProgressDialog();
			}
		});
	}



	private Handler myHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Refresh result: ends the pull indicator and, when a list arrived, replaces the
				// data.
				case 0:
					userLog_listview.onRefreshComplete();
					List<VipUserLog_Bean> beanList=(List<VipUserLog_Bean>) msg.obj;
					if (beanList!=null) {
						if (vipUserLogList!=null) {
							vipUserLogList.clear();
						}
						vipUserLogList=beanList;
						// Only the size of this batch is passed, not the total row count.
						userLog_listview.setResultSize(beanList.size());
						useLog_List_Adapter.setRefreshList(vipUserLogList,currentTime);
						useLog_List_Adapter.notifyDataSetChanged();
					}
					break;
				// Load-more result: a received list is appended. A missing list means the request
				// failed, so page steps back, e.g. from 3 to 2, and the next load-more asks for
				// page 3 again.
				case 1:
					userLog_listview.onLoadComplete();
					List<VipUserLog_Bean> beanList1=(List<VipUserLog_Bean>) msg.obj;
					if (beanList1!=null) {
						if (vipUserLogList!=null) {
							vipUserLogList.addAll(beanList1);
						}
						userLog_listview.setResultSize(beanList1.size());
						useLog_List_Adapter.setRefreshList(vipUserLogList,currentTime);
						useLog_List_Adapter.notifyDataSetChanged();
					} else if (page > 1) {
						page--;
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myHandler != null) {
			// Drops queued messages so no update reaches the list views after the activity is
			// gone.
			myHandler.removeCallbacksAndMessages(null);
		}
	}


}
