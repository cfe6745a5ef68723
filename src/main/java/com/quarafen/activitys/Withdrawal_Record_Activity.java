/*
 * Shows the user's withdrawal records as a paged list. initView wires pull-to-refresh and
 * load-more and requests page 1. getAddressInfo sends the page to the server and keeps the
 * returned handle, so a refresh can cancel a request still running. Its callback posts the parsed
 * records to myHandler with code 0 (replace) or 1 (append), and myHandler updates listInfo and the
 * adapter. The page counter is shared by the listeners, the callback and the rollback after a
 * failed load-more.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.adapters.WithdrawalRecord_List_Adapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.WithdrawalRecordBean;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.utils.L;
import com.quarafen.view.AutoListView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class Withdrawal_Record_Activity extends BasicActivity{
	private Context context;
	private AutoListView withdrawalRecord_listview;
	private WithdrawalRecord_List_Adapter withdrawalRecord_List_Adapter;
	/**
	 * Backing list for the adapter. A refresh replaces the reference and a load-more appends to
	 * it.
	 */
	private List<WithdrawalRecordBean> listInfo = new ArrayList<WithdrawalRecordBean>();
	/**
	 * Last page requested, starting at 1.
	 */
	private int page = 1;
	/**
	 * Handle of the most recent request, replaced on each call to getAddressInfo.
	 */
	public Callback.Cancelable isCancle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_withdrawal_record);
		initBarView();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initBarView() {
		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText("提现记录");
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
		withdrawalRecord_listview = (AutoListView) this.findViewById(R.id.withdrawalRecord_listview);
		AutoListViewUtils.setEmptyView(context, withdrawalRecord_listview, R.drawable.icon_empty_img, "暂无数据显示");
		withdrawalRecord_List_Adapter =new WithdrawalRecord_List_Adapter(listInfo,context);
		withdrawalRecord_listview.setAdapter(withdrawalRecord_List_Adapter);
		withdrawalRecord_listview.setOnLoadListener( new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				L.e("加载更多","加载更多");
				// The page is raised before the request; a failure in getAddressInfo steps it
				// back.
				page++;
				getAddressInfo(1,page);
			}
		});

		withdrawalRecord_listview.setOnRefreshListener( new AutoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The old rows are dropped and the page reset before page 1 is requested again.
				listInfo.clear();
				page=1;
				L.e("下拉刷新","下拉刷新");
				// Any earlier request that has not finished is cancelled, so the refresh is the
				// request in flight.
				if(isCancle!=null&&!isCancle.isCancelled()) {
					isCancle.cancel();
				}
				getAddressInfo(0,page);
			}
		});
		// Initial load of page 1, handled as a refresh (code 0).
		getAddressInfo(0, page);
	}

	/*分页加载提现记录*/
	private void getAddressInfo(final int what, final int page) {
		isCancle=User_HttpProtocol.getInstance(context).old_account_cash(page+"", new ResultListener() {

			@Override
			public void onResult(boolean isSucc, ResulCodeEnum arg1, Object arg2) {
				if (isSucc) {
					Request_Bean errorBean = (Request_Bean) arg2;
					// Expected reply: data holds a list array of records. If parsing throws, the
					// stack trace is printed and the same code is sent with no list, so the
					// indicator ends.
					try {
						JSONObject datas = JSON.parseObject(errorBean.getData().toString());
						List<WithdrawalRecordBean> infoBeanList = JSON.parseArray(datas.get("list").toString(), WithdrawalRecordBean.class);
						Message msg = myHandler.obtainMessage();
						msg.what = what;
						msg.obj = infoBeanList;
						myHandler.sendMessage(msg);
					}catch (Exception e){
						e.printStackTrace();
						myHandler.sendEmptyMessage(what);
					}
				} else {
					// The code is sent with no list, so the refresh or load indicator still ends
					// and the data stays unchanged.
					myHandler.sendEmptyMessage(what);
					// Only a failed load-more whose page is still current is rolled back. E.g.
					// load-more moved page to 3 and failed, so page returns to 2 and the next
					// load-more asks for 3 again. If a refresh has reset page to 1 meanwhile, it
					// stays at 1.
					if (what == 1 && Withdrawal_Record_Activity.this.page == page) {
						Withdrawal_Record_Activity.this.page--;
					}
					System.out
							.println("请求失败" + arg2.toString());
					// The empty view switches to a no-network or failure image that carries the
					// server message.
					if (arg1 == ResulCodeEnum.RESULT_CODE_NONETWORK) {
						AutoListViewUtils.setEmptyView(context, withdrawalRecord_listview, R.drawable.icon_notwork_img, arg2.toString());
					} else {
						AutoListViewUtils.setEmptyView(context, withdrawalRecord_listview, R.drawable.icon_failure_img, arg2.toString());
					}
				}
			}
		});


	}



	private Handler myHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Refresh result: ends the pull indicator and, when a list arrived, replaces the
				// data and scrolls back to the first row.
				case 0:
					withdrawalRecord_listview.onRefreshComplete();
					List<WithdrawalRecordBean> beanList=(List<WithdrawalRecordBean>) msg.obj;
					if (beanList!=null) {
						if (listInfo!=null) {
							listInfo.clear();
						}
						listInfo=beanList;
						// Only this batch's size is passed, not the total row count.
						withdrawalRecord_listview.setResultSize(beanList.size());
						withdrawalRecord_List_Adapter.setRefreshList(listInfo);
						withdrawalRecord_List_Adapter.notifyDataSetChanged();
						withdrawalRecord_listview.setSelection(0);
					}
					break;
				// Load-more result: ends the load indicator and appends any received records. A
				// null list leaves the data as it is.
				case 1:
					withdrawalRecord_listview.onLoadComplete();
					List<WithdrawalRecordBean> beanList1=(List<WithdrawalRecordBean>) msg.obj;
					if (beanList1!=null) {
						if (listInfo!=null) {
							listInfo.addAll(beanList1);
						}
						withdrawalRecord_listview.setResultSize(beanList1.size());
						withdrawalRecord_List_Adapter.setRefreshList(listInfo);
						withdrawalRecord_List_Adapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (myHandler != null) {
			// Drops queued messages so no update reaches the list after the activity is gone.
			myHandler.removeCallbacksAndMessages(null);
		}
	}
}
