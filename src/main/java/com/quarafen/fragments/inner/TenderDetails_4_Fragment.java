/*
 * Shows the investment records of one borrow item in a paged pull-to-refresh list. newInstance
 * stores the id in the fragment arguments, and onCreateView reads it back and wires the refresh
 * and load-more listeners to requestData. requestData asks Base_HttpProtocol.creditBuyList for one
 * page, parses the "dataList" array and posts it to myHandler with what set to 0 for refresh or 1
 * for load more. The handler runs on the looper of the thread that created the fragment. It
 * replaces or appends to listBean, the list it shares with the adapter, and rolls page back when a
 * load more fails.
 */
package com.quarafen.fragments.inner;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.quarafen.R;
import com.quarafen.adapters.TenderDetailsInvestList2_Adapter;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.model.Invest_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.utils.L;
import com.quarafen.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class TenderDetails_4_Fragment extends Fragment {

	private View rootView2;
	private static final String ARG_SECTION_NUMBER = "section_number";
	TenderDetailsInvestList2_Adapter adapter2;
	AutoListView listView2;
	/**
	 * Receives results from the network callback: msg.what picks the branch, and msg.obj holds the
	 * parsed list, or null when the request failed, because the failure path sends an empty
	 * message.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			List<Invest_Bean> beanList;
			switch (msg.what) {
			case 0:
				// The refresh indicator is stopped before the null check, so it also ends when the
				// request failed and the rows stay as they were.
				listView2.onRefreshComplete();
				beanList = (List<Invest_Bean>) msg.obj;
				if (beanList != null) {
					// A refresh drops every earlier page before adding the new first page, so the
					// list holds only fresh rows.
					if (listBean!=null) {
						listBean.clear();
					}
					listBean.addAll(beanList);
					listView2.setResultSize(listBean.size());
					adapter2.setListBean(listBean);
					listView2.setAdapter(adapter2);
					adapter2.notifyDataSetChanged();
				}
				break;

			case 1:
				listView2.onLoadComplete();
				beanList = (List<Invest_Bean>) msg.obj;
				// A null list means the request failed, so the increment made in onLoad is undone;
				// e.g. a failed page 3 sets page back to 2, and the next load asks for page 3
				// again.
				if (beanList == null) {
					page-=1;
				}
				if (beanList != null) {
					if (beanList != null) {
						// Load more appends, so after two pages of 10 rows each the list holds 20
						// and setResultSize receives 20.
						listBean.addAll(beanList);
					}
					listView2.setResultSize(listBean.size());
					adapter2.setListBean(listBean);
					adapter2.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * The rows shown on screen; the adapter is given this same list instance, so changes made here
	 * appear after notifyDataSetChanged.
	 */
	List<Invest_Bean> listBean = new ArrayList<Invest_Bean>();
	/**
	 * Page to request next, starting at 1: refresh resets it to 1, and load more increments it
	 * before the call.
	 */
	private int page=1;
	private int size=10;
	private int borrowId;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Stores the id in the arguments bundle so onCreateView can read it back, including after the
	 * fragment is re-created.
	 */
	public static TenderDetails_4_Fragment newInstance(int borrowId) {
		TenderDetails_4_Fragment fragment = new TenderDetails_4_Fragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, borrowId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires creation through newInstance, because a fragment without arguments would make
		// getArguments return null here.
		borrowId=getArguments().getInt(ARG_SECTION_NUMBER);
		L.e("borrowId", borrowId + "");
		rootView2 = inflater.inflate(R.layout.fragment_tenderdetails_investlist2, container, false);
		listView2 = (AutoListView)rootView2.findViewById(R.id.fragmentTenderDetailsInvest_listview2);

		AutoListViewUtils.setEmptyView(getActivity(), listView2, R.drawable.icon_empty_img,"暂无数据显示");
		listView2.setLoadEnable(false);

		adapter2 = new TenderDetailsInvestList2_Adapter(getActivity(),listBean);
		listView2.setAdapter(adapter2);
		listView2.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				page+=1;
				requestData(borrowId+"",page+"", 1);
			}
		});
		listView2.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page=1;
				requestData(borrowId+"",page+"", 0);
			}
		});

		// The first page is requested with message type 1, so it goes through the append branch
		// into the still-empty list.
		requestData(borrowId+"",page+"", 1);
		return rootView2;
	}
	/**
	 * 请求投资记录列表
	 * @param messageType 0 刷新，1 加载更多
	 */
	private void requestData(String borrowId,String page,final int messageType) {
		// page is already a string, so appending an empty string leaves it unchanged; no page size
		// is sent, so the server decides how many rows a page holds.
		Base_HttpProtocol.getInstance(getActivity()).creditBuyList(borrowId, page+"", new ResultListener() {
			@Override
			public void onResult(boolean flag, ResulCodeEnum code, Object obj) {
				if(flag){
					Request_Bean requestBean=(Request_Bean)obj;
					// The response data is parsed again as a JSON object, and only its "dataList"
					// field is kept and mapped to Invest_Bean rows.
					String data=JSON.parseObject(requestBean.getData().toString()).get("dataList").toString();
					List<Invest_Bean> productBean_list = JSON.parseArray(data, Invest_Bean.class);
					Message msg=myHandler.obtainMessage();
					msg.what=messageType;
					msg.obj=productBean_list;
					myHandler.sendMessage(msg);
				}else{
					// On failure the same message type is sent with a null obj, so the handler
					// ends its indicator and, for load more, rolls page back.
					myHandler.sendEmptyMessage(messageType);//出错了
					System.out.println("请求失败"+obj.toString());
				}
			}
		});
	}
}
