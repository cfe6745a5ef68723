/*
 * Shows the logged-in user's return records as a paged list, ten rows per page, from
 * getCollectionList, with a status filter taken from the title ("已回款" gives 1, "待回款" gives 0). The
 * title survives recreation through the saved instance state, not the arguments. Every request
 * calls back into myHandler, with msg.what set to motionEvent: 0 replaces the list after a pull to
 * refresh, and 1 appends a page loaded by onLoad. Without a stored uid, the login screen opens
 * instead of a request. Tapping a row opens InvestManage_ReturnMoney_Activity with that record's
 * status and id.
 */
package com.quarafen.fragments.inner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.quarafen.R;
import com.quarafen.activitys.InvestManage_ReturnMoney_Activity;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.adapters.ReturntListViewAdapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.ReturnList_Bean;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class ReturnInvestManage_Fragment extends Fragment {
	private static final String ARG_SECTION_NUMBER = "section_number";
	private View rootView;
	private AutoListView returnmoney_listview;
	private ReturntListViewAdapter returntListViewAdapter;
	private String title;
	private int status;
	/**
	 * Given to the adapter at construction. The refresh branch of the handler swaps in a new list
	 * object and passes it to the adapter again.
	 */
	private List<ReturnList_Bean> returnList = new ArrayList<ReturnList_Bean>();
	/**
	 * One-based page of the next request. onLoad raises it, and the handler lowers it when a load
	 * returns no list.
	 */
	private int page = 1;

	public ReturnInvestManage_Fragment(String title) {
		super();
		this.title = title;
	}

	public ReturnInvestManage_Fragment() {
		super();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved value is used only when no title was set through the constructor. That happens
		// when the framework rebuilds the fragment with the no-argument constructor.
		if (savedInstanceState != null && title == null) {
			title = savedInstanceState.getString("title");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the title so onCreate can restore it after recreation, since the arguments don't
		// carry it.
		outState.putString("title", title);
	}

	public static ReturnInvestManage_Fragment newInstance(String title) {
		ReturnInvestManage_Fragment fragment = new ReturnInvestManage_Fragment(title);
		Bundle args = new Bundle();
		// Only ARG_SECTION_NUMBER goes into the arguments. The title reaches the fragment through
		// the constructor.
		args.putString(ARG_SECTION_NUMBER, "更多");
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first request uses append mode (1) on whatever page the field holds.
		requestHasReturnList(1, page, "10", status);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (myHandler != null) {
			// Drops queued results so the handler never updates a destroyed list view.
			myHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_investmanage_listview, container, false);

		// The literal is compared first, so a null title matches neither case and status keeps its
		// value, 0 by default.
		if ("已回款".equals(title)) {
			status = 1;
		} else if ("待回款".equals(title)) {
			status = 0;
		}
		// page and returnList are not reset here, so they keep their earlier values if the view is
		// built again.
		initView();
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initView() {
		returnmoney_listview = (AutoListView) rootView.findViewById(R.id.investmanage_listview);
		AutoListViewUtils.setEmptyView(getActivity(), returnmoney_listview, R.drawable.icon_empty_img, "暂无数据显示");
		returntListViewAdapter = new ReturntListViewAdapter(getActivity(), returnList);
		returnmoney_listview.setAdapter(returntListViewAdapter);

		returnmoney_listview.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// 加载更多
				page++;
				requestHasReturnList(1, page, "10", status);
			}
		});

		returnmoney_listview.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// 刷新
				page = 1;
				returnList.clear();
				returntListViewAdapter.notifyDataSetChanged();
				// The rows are cleared before the request. Mode 0 tells the handler to replace the
				// list instead of appending.
				requestHasReturnList(0, page, "10", status);
			}
		});

		returnmoney_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is not a data row, so position n maps to returnList.get(n - 1). For
				// example, position 1 maps to the first record. The size check rejects positions
				// beyond the data.
				if (position > 0 && returnList.size() > 0 && returnList.size() > position-1) {
					Intent intent = new Intent(getActivity(), InvestManage_ReturnMoney_Activity.class);
					intent.putExtra("status", returnList.get(position-1).getStatus()+"");
					intent.putExtra("tenderId", returnList.get(position-1).getId());
					startActivity(intent);
				}
			}
		});

	}

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 刷新
				returnmoney_listview.onRefreshComplete();
				// A failed request posts a null obj. Then only the refresh indicator is closed and
				// the list is left as it was.
				List<ReturnList_Bean> beanList1 = (List<ReturnList_Bean>) msg.obj;
				if (beanList1 != null) {
					if (returnList != null) {
						returnList.clear();
					}
					// After this assignment the fragment and the adapter share the parsed list
					// object.
					returnList = beanList1;
					returnmoney_listview.setResultSize(beanList1.size());
					returntListViewAdapter.setHasInvestList(returnList);
					returntListViewAdapter.notifyDataSetChanged();
				}

				break;
			case 1:
				// 加载
				returnmoney_listview.onLoadComplete();
				List<ReturnList_Bean> beanList = (List<ReturnList_Bean>) msg.obj;
				if (beanList != null) {
					if (returnList != null) {
						returnList.addAll(beanList);
					}
					returnmoney_listview.setResultSize(beanList.size());
					returntListViewAdapter.setHasInvestList(returnList);
					returntListViewAdapter.notifyDataSetChanged();
				} else {
					// Undoes the page++ from onLoad with no lower bound. For example, if page 1
					// fails, page becomes 0, and the next onLoad asks for page 1 again.
					page--;
				}
				break;
			}
		}
	};

	/**
	 * motionEvent is passed through to the handler as msg.what. The page and status parameters
	 * hide the fields.
	 */
	private void requestHasReturnList(final int motionEvent, int page, String limit, int status) {
		String uid = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", "", getActivity());
		if (uid != null && !"".equals(uid)) {

			((BasicActivity) getActivity()).showProgressOnTouchDialog("加载中...",false);
			User_HttpProtocol.getInstance(getActivity()).getCollectionList(page + "", limit, status + "", new ResultListener() {

				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
					// The reply can arrive after the fragment has left its activity. Then nothing
					// is touched.
					if (getActivity() == null) {
						return;
					}
					((BasicActivity) getActivity()).hideProgressDialog();
					if (isSucc) {
						Request_Bean bean = (Request_Bean) result;
						String data = bean.getData().toString();
						// The rows sit under "dataList" in the reply's data object and are turned
						// back into a string for parseArray.
						String listStr = JSON.parseObject(data).get("dataList").toString();
						List<ReturnList_Bean> returnList = JSON.parseArray(listStr, ReturnList_Bean.class);
						Message msg = myHandler.obtainMessage();
						msg.what = motionEvent;
						msg.obj = returnList;
						myHandler.sendMessage(msg);
					} else {
						// Sent on failure too, so the matching refresh or load indicator is
						// closed.
						myHandler.sendEmptyMessage(motionEvent);
						System.out.println("请求失败" + result.toString());
						if (code == ResulCodeEnum.RESULT_CODE_NONETWORK) {
							AutoListViewUtils.setEmptyView(getActivity(), returnmoney_listview, R.drawable.icon_notwork_img, result.toString());
						} else {
							AutoListViewUtils.setEmptyView(getActivity(), returnmoney_listview, R.drawable.icon_empty_img, result.toString());
						}
					}
				}
			});

		} else {
			// No stored uid means no request. The login screen opens with request code 10010.
			startActivityForResult(new Intent(getActivity(), UserLogin_Activity.class), 10010);
		}
	}

}
