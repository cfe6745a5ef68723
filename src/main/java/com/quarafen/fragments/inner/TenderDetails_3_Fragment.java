/*
 * Shows a paged list of investment records for one borrow id, fetched from the server ten at a
 * time. Network results arrive in a ResultListener and are passed to myHandler as a message whose
 * what is 0 for refresh or 1 for load-more. The handler then updates listBean, the adapter and the
 * list's loading state. page is advanced before a load-more request and moved back when it fails,
 * so the next load asks for the same page again.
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
import com.quarafen.adapters.TenderDetailsInvestList_Adapter;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.model.Invest_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class TenderDetails_3_Fragment extends Fragment {
	TenderDetailsInvestList_Adapter adapter;
	AutoListView listView;
	private View rootView;
	private int borrowId;
	/**
	 * Case 0 replaces the list and scrolls to the top; case 1 appends the new batch. A null obj,
	 * as sent on failure, leaves the data unchanged but still ends the refresh or load indicator.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 刷新
				listView.onRefreshComplete();
				@SuppressWarnings("unchecked")
				List<Invest_Bean> beanList = (List<Invest_Bean>) msg.obj;
				if (beanList != null) {
					if (listBean != null)
						listBean.clear();
					listBean = beanList;
					listView.setResultSize(listBean.size());
					adapter.setListBean(listBean);
					adapter.notifyDataSetChanged();
					listView.setSelection(0);
				}
				break;

			case 1:// 加载
				listView.onLoadComplete();
				@SuppressWarnings("unchecked")
				List<Invest_Bean> moreListBean = (List<Invest_Bean>) msg.obj;
				if (moreListBean != null) {
					if (moreListBean != null) {
						listBean.addAll(moreListBean);
					}
					// For load-more, the size passed is that of the new batch only, not the whole
					// list.
					listView.setResultSize(moreListBean.size());
					adapter.setListBean(listBean);
					adapter.notifyDataSetChanged();
				} else {
					// Undoes the page++ from onLoad; for example, a failed request for page 3 sets
					// page back to 2, so the next scroll asks for page 3 again.
					page--;
				}
				break;
			}
		};
	};
	/**
	 * The adapter receives this list at creation; the refresh case swaps in a new list and sets it
	 * on the adapter again.
	 */
	List<Invest_Bean> listBean = new ArrayList<Invest_Bean>();
	private int page = 1;
	private int size = 10;

	private static final String ARG_SECTION_NUMBER = "section_number";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public TenderDetails_3_Fragment() {
	}

	/**
	 * 获取Fragment实例
	 * 
	 * @param borrowId
	 *            标的Id
	 */
	public static TenderDetails_3_Fragment newInstance(int borrowId) {
		TenderDetails_3_Fragment fragment = new TenderDetails_3_Fragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, borrowId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// The first page is requested here, after onCreateView has read borrowId and built the
		// list and adapter that the handler uses.
		super.onActivityCreated(savedInstanceState);
		// 异步获取数据
		requestData(page + "", size + "", borrowId + "", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// borrowId comes from the argument stored by newInstance.
		borrowId = getArguments().getInt(ARG_SECTION_NUMBER);
		rootView = inflater.inflate(
				R.layout.fragment_tenderdetails_investlist, container, false);
		listView = (AutoListView) rootView
				.findViewById(R.id.fragmentTenderDetailsInvest_listview);
		adapter = new TenderDetailsInvestList_Adapter(getActivity(), listBean);
		listView.setAdapter(adapter);
		listView.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// 异步加载下一页数据
				page++;
				requestData(page + "", size + "", borrowId + "", 1);
			}
		});

		listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1, so later load-more calls continue from page 2.
				page = 1;
				// 异步获取数据
				requestData(page + "", size + "", borrowId + "", 0);
			}
		});
		return rootView;
	}

	/**
	 * 请求数据
	 * 
	 * @param page
	 *            当前页数
	 * @param size
	 *            每页条数
	 * @param borrowId
	 *            标的id
	 * @param what
	 *            0刷新，1加载
	 */
	private void requestData(String page, String size, String borrowId,
			final int what) {
		// The callback parses data.dataList into Invest_Bean objects and posts them to myHandler
		// with the given what. On failure it sends an empty message with the same what, so the
		// handler can still end the indicator.
		Base_HttpProtocol.getInstance(getActivity()).detailTenderForJson(page,
				size, borrowId, new ResultListener() {

					@Override
					public void onResult(boolean isSucc, ResulCodeEnum code,
							Object o) {
						if (isSucc) {
							Request_Bean bean = (Request_Bean) o;
							List<Invest_Bean> productBean_list = JSON
									.parseArray(
											JSON.parseObject(
													bean.getData().toString())
													.get("dataList")
													.toString(),
											Invest_Bean.class);
							Message msg = myHandler.obtainMessage();
							msg.what = what;
							msg.obj = productBean_list;
							myHandler.sendMessage(msg);
						} else {
							myHandler.sendEmptyMessage(what);
						}
					}
				});
	}
}
