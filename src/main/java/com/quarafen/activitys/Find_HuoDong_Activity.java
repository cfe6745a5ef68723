/*
 * Shows a paged list of activity entries loaded from the server, with pull-to-refresh and
 * load-more. Every request goes through requestActivityArea, which tags its result with what (0
 * for refresh, 1 for appending a page) and posts it to myHandler. The handler then replaces or
 * extends findHuodongList and stops the matching loading indicator. The page field tracks the last
 * page asked for. Tapping a row opens that entry's content in a web view, titled with the entry's
 * title.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.content.Intent;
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
import com.quarafen.adapters.Find_HuoDong_List_Adapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.model.Find_HuoDong_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动专区界面
 */
public class Find_HuoDong_Activity extends BasicActivity implements View.OnClickListener{

	private AutoListView find_Huodong_Listview;//自定义刷新控件
	private List<Find_HuoDong_Bean> findHuodongList = new ArrayList<Find_HuoDong_Bean>();
	private Find_HuoDong_List_Adapter find_HuoDong_List_Adapter;
	private Context context;

	/**
	 * One-based page number. Load-more advances it before the request, and the handler steps it
	 * back if that page brings no data.
	 */
	private int page = 1;   //默认页
	private int pageSize = 10;  //每页加载数量
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.find_huodong_activity);
		initBarView();
		initView();
		requestActivityArea(0, page, pageSize);
	}
	/**
	 * @description: 标题栏初始化
	 */
	private void initBarView() {
		TextView actionbar_tv_name =(TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.find_huodong));
		Button actionbar_btn_left =(Button)findViewById(R.id.actionbar_btn_left);
		actionbar_btn_left.setVisibility(View.VISIBLE);
		actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
		actionbar_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * @description: 控件初始化
	 */
	private void initView() {
		//-------------------------- 自定义刷新控件 start ------------------------------------
		find_Huodong_Listview = (AutoListView)findViewById(R.id.find_huodong_listview); //自定义刷新控件
		AutoListViewUtils.setEmptyView(context,find_Huodong_Listview,R.drawable.icon_empty_img,"暂无数据显示");//设置空布局
		find_HuoDong_List_Adapter = new Find_HuoDong_List_Adapter(findHuodongList, context);
		find_Huodong_Listview.setAdapter(find_HuoDong_List_Adapter);
		//-------------------------- 刷新监听器 start ------------------------------------
		find_Huodong_Listview.setOnLoadListener(new AutoListView.OnLoadListener() { //设置刷新监听
			@Override
			public void onLoad() { //分页刷新
				page++;//页数自加1，属于叠加属性
				requestActivityArea(1, page, pageSize);
			}
		});
		find_Huodong_Listview.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {//下拉刷新
				page = 1;
				// Clears the old rows right away so they are not shown while page 1 reloads.
				findHuodongList.clear();//刷新时先清空之前数据源
				find_HuoDong_List_Adapter.notifyDataSetChanged();
				requestActivityArea(0, page, pageSize);//重新加载数据
			}
		});
		/**
		 * @description: 跳转到内容详情
		 */
		find_Huodong_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is one ahead of the data index, so position 1 maps to the
				// first entry.
				int dataIndex = position - 1;
				Intent intent = new Intent(context,MyWebView_Activity.class);
				intent.putExtra("bar_name",findHuodongList.get(dataIndex).getTitle());
				intent.putExtra("url",findHuodongList.get(dataIndex).getContent());
				startActivity(intent);
			}
		});
		//-------------------------- 刷新监听器 end ------------------------------------
		//-------------------------- 自定义刷新控件 end ----------------------------------
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * @description: 活动专区
	 */
	private void requestActivityArea(final int what, int page, int size){
		showProgressDialog("");
		Base_HttpProtocol.getInstance(context).activity_area(page + "", size + "", new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if (isSucc) {
					Request_Bean bean = (Request_Bean)o;
					// The page's entries are read from the dataList array inside the response data
					// object.
					JSONObject jsonObject = JSON.parseObject(bean.getData().toString());
					List<Find_HuoDong_Bean> hasInvestList = JSON.parseArray(jsonObject.get("dataList").toString(), Find_HuoDong_Bean.class);
					Message msg = myHandler.obtainMessage();
					msg.what = what;
					msg.obj = hasInvestList;
					myHandler.sendMessage(msg);
				}else{
					myHandler.sendEmptyMessage(what);
					// The empty view shows a no-network picture for that result code and a failure
					// picture otherwise, each with the error text.
					if(code == ResulCodeEnum.RESULT_CODE_NONETWORK)
						AutoListViewUtils.setEmptyView(context,find_Huodong_Listview,R.drawable.icon_notwork_img,o.toString());
					else
						AutoListViewUtils.setEmptyView(context,find_Huodong_Listview,R.drawable.icon_failure_img,o.toString());
				}
				hideProgressDialog();
			}
		});
	}

	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0: //下拉刷新
					find_Huodong_Listview.onRefreshComplete();
					// A refresh replaces the whole list. The new list object is handed to the
					// adapter through setRefreshList, because the adapter was built with the old
					// one.
					List<Find_HuoDong_Bean> beanList = (List<Find_HuoDong_Bean>)msg.obj;
					if(beanList != null){
						if(findHuodongList != null){
							findHuodongList.clear();
						}
						findHuodongList = beanList;
						// Passes the number of items in this page to the list view.
						find_Huodong_Listview.setResultSize(beanList.size());
						find_HuoDong_List_Adapter.setRefreshList(findHuodongList);
						find_HuoDong_List_Adapter.notifyDataSetChanged();
					}
					break;
				case 1: //分页加载
					find_Huodong_Listview.onLoadComplete();
					// A loaded page is appended to the current rows.
					List<Find_HuoDong_Bean> beanList2 = (List<Find_HuoDong_Bean>)msg.obj;
					if(beanList2 != null){
						if(findHuodongList != null){
							findHuodongList.addAll(beanList2);
						}
						find_Huodong_Listview.setResultSize(beanList2.size());
						find_HuoDong_List_Adapter.setRefreshList(findHuodongList);
						find_HuoDong_List_Adapter.notifyDataSetChanged();
					} else {
						// Example: page was 3 and that load failed, so page returns to 2 and the
						// next load-more asks for 3 again.
						page--;
					}
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending result messages so none are handled after the activity is destroyed.
		if(myHandler != null)
			myHandler.removeCallbacksAndMessages(null);
	}
}
