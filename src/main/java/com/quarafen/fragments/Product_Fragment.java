/*
 * Shows investment products as a horizontal strip of categories above a paged, pull-to-refresh
 * list of items for the selected category. At start, categories come from a JSON cache in
 * SharedPreferences when one exists, and the cached version is then sent to the server to ask for
 * an update. With no usable cache, version 0 is requested. Selecting a category, refreshing,
 * retrying and loading more all go through requestData, which cancels the running list request and
 * posts the parsed rows to myHandler. The page counter and listProBean are changed both by these
 * UI callbacks and by the handler, and onDestroyView cancels both requests and drops queued
 * results.
 */
package com.quarafen.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.activitys.tenderdetails.CreditorRightsDetails_Activity;
import com.quarafen.activitys.tenderdetails.TenderDetails_Activity;
import com.quarafen.adapters.HorizontalAdapter;
import com.quarafen.adapters.ProductListViewAdapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.model.Product_Bean;
import com.quarafen.model.ProductsMap_Bean;
import com.quarafen.model.Products_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.tools.Tools;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.utils.BaseUtils;
import com.quarafen.utils.L;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.view.AutoListView;
import com.quarafen.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class Product_Fragment extends Fragment {
	private final static String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Static, so it is shared by every instance; it is set in onCreate and used for the list
	 * request, for hiding the progress dialog and for opening detail screens.
	 */
	private static BasicActivity mActivity;
	private TextView actionbar_tv_name;
	private View rootView;
	private HorizontalListView productHorizontalList;
	private HorizontalAdapter myHorizontalAdapter;
	private AutoListView autoListView;
	private ProductListViewAdapter productListViewAdapter;
	FragmentManager fragmentManager;
	/**
	 * Handle of the current list request; requestData, refresh and retry cancel it before starting
	 * another, so only the newest list request stays active.
	 */
	public Callback.Cancelable isCancle;//http的取消
	private Callback.Cancelable typeListCancle;//类别请求的取消
	/**
	 * Server time taken from the list response's "currentTime" field when present and handed to
	 * the adapter on each update; if a response lacks it, the previous value is kept.
	 */
	private long currentTime;
	/**
	 * Results from requestData arrive here: what 0 replaces the list (refresh or new category),
	 * what 1 appends the next page. A failed request sends an empty message, so obj is null and
	 * no rows are added (a page 1 request has already emptied the list), but the refresh or load
	 * indicator is still stopped.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				autoListView.onRefreshComplete();
				List<Product_Bean> beanList1 = (List<Product_Bean>) msg.obj;
				if (beanList1 != null) {
					if (listProBean != null) {
						listProBean.clear();
					}
					// The old rows are cleared and the field then points to the received list,
					// which is also given to the adapter below, so the adapter and this fragment
					// keep sharing one list that later pages append to.
					listProBean = beanList1;
					autoListView.setResultSize(beanList1.size());
					productListViewAdapter.setCurrentTime(currentTime);
					productListViewAdapter.setProduct_Beans_list(listProBean);
					productListViewAdapter.notifyDataSetChanged();
					// 刷新后回到列表顶部
					autoListView.setSelection(0);
				}
				break;
			case 1:
				autoListView.onLoadComplete();
				List<Product_Bean> beanList2 = (List<Product_Bean>) msg.obj;
				if (beanList2 != null) {
					if (listProBean != null) {
						// Appends the new page to the rows already shown, while setResultSize gets
						// only this page's count, not the total.
						listProBean.addAll(beanList2);
					}
					autoListView.setResultSize(beanList2.size());
					productListViewAdapter.setCurrentTime(currentTime);
					productListViewAdapter.setProduct_Beans_list(listProBean);
					productListViewAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
	private List<Products_Bean> productList = new ArrayList<Products_Bean>();//产品数组
	private List<Product_Bean> listProBean = new ArrayList<Product_Bean>();
	RelativeLayout tenderDescribeLayout;//标的描述栏的父容器
	LinearLayout tenderDescribeDelete;//删除（✖）
	ImageView tenderDescribeIcon;//图标
	TextView tenderDescribeTxt;//描述
	/**
	 * Number of the last requested page, starting at 1; it is reset to 1 for a refresh or category
	 * change, raised before a load-more and lowered again in requestData when that load fails.
	 */
	public int page = 1;

	/**
	 * 创建产品页面
	 * 
	 * @return
	 */
	public static Product_Fragment newInstance() {
		Product_Fragment fragment = new Product_Fragment();
		Bundle args = new Bundle();
		args.putString(ARG_SECTION_NUMBER, "产品");
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored in the static field that the network callbacks and item clicks use later.
		mActivity = (BasicActivity) getActivity();// activity创建时获得activity
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Tools.getDisplay(mActivity);// 实例化Tools工具类,储存当前设备的信息
		rootView = inflater.inflate(R.layout.fragment_product, null, false);// 获取fragment的view

		initBarView();// 初始化
		initView();// 初始化控件

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs only after onCreateView, because it uses the adapter and the description views that
		// initView creates.
		setProductTypeData(null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (isCancle != null && !isCancle.isCancelled()) {
			isCancle.cancel();
		}
		if (typeListCancle != null && !typeListCancle.isCancelled()) {
			typeListCancle.cancel();
		}
		if(myHandler != null){
			// Drops queued result messages, so handleMessage does not touch the list after its
			// views are destroyed.
			myHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 标题栏的处理
	 */
	private void initBarView() {
		View actionbar = rootView.findViewById(R.id.actionbar);
		LinearLayout actionbarParent = (LinearLayout) actionbar.findViewById(R.id.actionbar);
		RelativeLayout actionbar_layout = (RelativeLayout) actionbar.findViewById(R.id.actionbar_layout);

		// The SDK string is parsed as a number; from KITKAT on, the bar's parent takes the bar's
		// background and is padded by the status bar height, which pushes the title below the
		// status bar area.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.KITKAT) {
			// 设置标题栏主题背景
			actionbarParent.setBackgroundDrawable(actionbar_layout.getBackground());
			// 这里我们的标题栏设置长度和padding
			int StatusHeight = BaseUtils.getStatusHeight(mActivity);
			actionbarParent.setPadding(0, StatusHeight, 0, 0);
		}

		actionbar_tv_name = (TextView) rootView.findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.radioBut_2));
	}

	
	
	/**
	 * 设置投标产品类型，为空时先读取缓存再请求网络
	 * @param productsBean
	 */
	private void setProductTypeData(ProductsMap_Bean productsBean){
		if(productsBean == null){
			// The "productList" key holds the JSON that requestTypeList writes after each
			// successful category request.
			String productListStr = SharedPreferencesUtil.getString(GlobalConfig.sp_cache_name,"productList","" , getActivity());
			if(productListStr == null || productListStr.equals("")){
				tenderDescribeLayout.setVisibility(View.GONE);
				requestTypeList(0);
			}else{
				try{
					ProductsMap_Bean productsList =JSONObject.parseObject(productListStr,ProductsMap_Bean.class);
					if(productsList.getProducts() != null && productsList.getProducts().size()>0){
						productList = productsList.getProducts();
						L.e(productList.toString());
						myHorizontalAdapter.setData(productList);
						myHorizontalAdapter.notifyDataSetChanged();
						tenderDescribeLayout.setVisibility(View.VISIBLE);
						Products_Bean selectItem = productList.get(0);
						x.image().bind(tenderDescribeIcon, selectItem.getIcon());
						tenderDescribeTxt.setText(""+selectItem.getText());
						// The first cached category is loaded at once, then the category list is
						// requested with the cached version; if the server answers,
						// setProductTypeData runs again with the new data and reloads page 1.
						requestData(0, selectItem.getType(),page,selectItem.getIcon());
						requestTypeList(productsList.getVersion());
					}else{
						tenderDescribeLayout.setVisibility(View.GONE);
						requestTypeList(0);
					}
				}catch (Exception e){
					e.printStackTrace();
					tenderDescribeLayout.setVisibility(View.GONE);
					requestTypeList(0);
				}
			}
		}else{
			// An empty or missing category list from the server leaves the current categories and
			// rows untouched.
			if(productsBean.getProducts() == null || productsBean.getProducts().isEmpty()){
				return;
			}
			productList = productsBean.getProducts();
			myHorizontalAdapter.setData(productList);
			myHorizontalAdapter.setSelectedIndex(0);
			myHorizontalAdapter.notifyDataSetChanged();
			tenderDescribeLayout.setVisibility(View.VISIBLE);
			Products_Bean selectItem = productList.get(0);
			x.image().bind(tenderDescribeIcon, selectItem.getIcon());
			tenderDescribeTxt.setText(""+selectItem.getText());
			page = 1;
			requestData(0, productList.get(0).getType(),page,productList.get(0).getIcon());
		}
	}
	
	private void requestTypeList(int version) {
    	// The version is sent as a string; 0 is used when there is no usable cached data.
    	typeListCancle = Base_HttpProtocol.getInstance(getActivity()).investIndex(
				""+version,
				new ResultListener() {
					@Override
					public void onResult(boolean isSucc, ResulCodeEnum code,Object o) {
						if (isSucc) {
							Request_Bean bean = (Request_Bean) o;
							ProductsMap_Bean productsBean = JSONObject.parseObject(bean.getData().toString(),ProductsMap_Bean.class);
							//屏蔽新手产品 114
							if(productsBean!=null){
								List<Products_Bean> products = productsBean.getProducts();
								if(products!=null){
									// Removes only the first entry whose type contains "114" or
									// whose title contains the given text; the break also stops
									// the loop before the shifted indices matter.
									for (int i = 0; i < products.size(); i++) {
										Products_Bean products_Bean = products.get(i);
										if(products_Bean.getType().contains("114") || products_Bean.getTitle().contains("新手专享")){
											products.remove(i);
											break;
										}
									}
								}
							}
							
							// The cache is overwritten with the filtered result, so the next start
							// from the cache shows the list without the removed entry.
							SharedPreferencesUtil.putString(GlobalConfig.sp_cache_name, "productList", JSON.toJSONString(productsBean),getActivity());
							setProductTypeData(productsBean);
						} else {
							// A failed request with version 0 only prints a log line; with a
							// cached version, the cached categories stay on screen.
							if(version == 0){
								System.out.println("理财类别加载失败");
							}
						}
					}
				});
    }
	/**
	 * 初始化控件
	 */

	private void initView() {
		productHorizontalList = (HorizontalListView) rootView.findViewById(R.id.product_horizontal_list);
		myHorizontalAdapter = new HorizontalAdapter(getActivity());
		myHorizontalAdapter.setData(productList);
		productHorizontalList.setAdapter(myHorizontalAdapter);
		tenderDescribeLayout = (RelativeLayout) rootView.findViewById(R.id.product_tenderDescribe);
		tenderDescribeDelete = (LinearLayout) rootView.findViewById(R.id.product_tenderDescribe_delete);
		//点击删除时隐藏描述栏
		tenderDescribeDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tenderDescribeLayout.setVisibility(View.GONE);
			}
		});
		
		tenderDescribeIcon = (ImageView) rootView.findViewById(R.id.product_tenderDescribe_icon);
		tenderDescribeTxt = (TextView) rootView.findViewById(R.id.product_tenderDescribe_content);
		
		
		productHorizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				myHorizontalAdapter.setSelectedIndex(position);
				myHorizontalAdapter.notifyDataSetChanged();
				// Rows of the previous category are cleared at once so they are not shown under
				// the new selection.
				listProBean.clear();
				if (productList != null && productList.size() > position) {
					tenderDescribeLayout.setVisibility(View.VISIBLE);
					Products_Bean selectItem = productList.get(position);
					x.image().bind(tenderDescribeIcon, selectItem.getIcon());
					tenderDescribeTxt.setText(""+selectItem.getText());
				}else{
					tenderDescribeLayout.setVisibility(View.GONE);
				}
				page = 1;
				requestData(0, productList.get(position).getType(),page,productList.get(position).getIcon());
			}
		});

		autoListView = (AutoListView) rootView.findViewById(R.id.product_listview);
		AutoListViewUtils.setEmptyView(getActivity(), autoListView,R.drawable.icon_empty_img,"暂无数据显示");
		AutoListViewUtils.getRefreshBtn().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The category to reload is the one the horizontal adapter marks as
						// selected.
						int index_refresh = myHorizontalAdapter.getSelectedIndex();
						if (isCancle != null && !isCancle.isCancelled()) {
							isCancle.cancel();
						}
						page = 1;
						listProBean.clear();
						// A request is made only when categories exist and the device is
						// connected; the progress dialog shown here is hidden in requestData's
						// callback.
						if(productList != null && !productList.isEmpty() && Tools.isConnected(getActivity())){
							((BasicActivity)getActivity()).showProgressOnTouchDialog("加载中...",false);
							requestData(0, productList.get(index_refresh).getType(),page,productList.get(index_refresh).getIcon());
						}
					}
				});
		
		productListViewAdapter = new ProductListViewAdapter(getActivity(),listProBean);
		productListViewAdapter.setShowTopRightCorner(false);
		autoListView.setAdapter(productListViewAdapter);
		autoListView.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				int index_load = myHorizontalAdapter.getSelectedIndex();
				if (productList == null || productList.isEmpty()) {
					autoListView.onLoadComplete();
					return;
				}
				// The page is raised before the request; if the request fails, requestData lowers
				// it back so the same page is asked for next time.
				page ++ ;
				requestData(1, productList.get(index_load).getType(),page,productList.get(index_load).getIcon());
			}
		});

		autoListView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				int index_refresh = myHorizontalAdapter.getSelectedIndex();
				if (productList == null || productList.isEmpty()) {
					autoListView.onRefreshComplete();
					return;
				}
				if (isCancle != null && !isCancle.isCancelled()) {
					isCancle.cancel();
				}
				page = 1;
				listProBean.clear();
				requestData(0, productList.get(index_refresh).getType(),page,productList.get(index_refresh).getIcon());
			}
		});

		autoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 位置0为列表头部
				if (position > 0 && listProBean.size() > 0&&listProBean.size()>(position-1)) {
					Intent intent;
					// The view state set in requestData decides the target: state 1 opens the
					// tender details with isNomalTender "0", and any other state opens the
					// creditor rights details with "1".
					if(1 == productListViewAdapter.getSetViewState()){//普通标
						intent = new Intent(getActivity(),TenderDetails_Activity.class);
						intent.putExtra("tenderId", listProBean.get((int) position - 1).getId());
						intent.putExtra("isNomalTender", "0");
					}else{//债权
						intent = new Intent(getActivity(), CreditorRightsDetails_Activity.class);
						intent.putExtra("tenderId", listProBean.get((int) position - 1).getId());
						intent.putExtra("isNomalTender", "1");
					}
					mActivity.startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * 加载数据
	 * 
	 * @param messageWhat (刷新 、加载)
	 * @param type
	 * @param page
	 * @param productIcon
	 */
	private void requestData(final int messageWhat,String type,final int page,String productIcon) {
		// Icon and view state are set before the request, so rows use the new category's display
		// as soon as the adapter redraws.
		productListViewAdapter.setProductIcon(productIcon);
		//类型200为债权，显示状态2；其他为普通标，显示状态1
		if(type.equals("200")){
			productListViewAdapter.setSetViewState(2);
		}else{
			productListViewAdapter.setSetViewState(1);
		}
		
		// A first-page request empties the shown rows right away, so a failed reload leaves an
		// empty list instead of the old rows.
		if(page == 1 && listProBean!= null){
			listProBean.clear();
			productListViewAdapter.notifyDataSetChanged();
		}
		
		if (isCancle != null && !isCancle.isCancelled()) {
			isCancle.cancel();
		}
		try {
			 // Pages are requested with a fixed size of "10".
			 isCancle = Base_HttpProtocol.getInstance(mActivity).investList(
					""+page,
					"10",
					type,
					new ResultListener() {
						@Override
						public void onResult(boolean isSucc,
								ResulCodeEnum code, Object o) {
							
							try {
								// An exception while hiding the dialog is caught and printed, so
								// the result is still handled.
								mActivity.hideProgressDialog();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							if (isSucc) {
								Request_Bean bean = (Request_Bean) o;
								JSONObject json = JSON.parseObject(bean.getData().toString());                                                   
						        // The response data is an object whose "dataList" array becomes
						        // the rows; messageWhat tells the handler whether to replace the
						        // list (0) or append to it (1).
						        List<Product_Bean> productBean_list  = JSON.parseArray(json.get("dataList").toString(), Product_Bean.class);     
						        if(json.containsKey("currentTime")){
						        	currentTime = json.getLong("currentTime");
						        }                                                    
								Message msg = myHandler.obtainMessage();
								msg.what = messageWhat;
								msg.obj = productBean_list;
								myHandler.sendMessage(msg);
							} else {
								// The rollback happens only when no later load has changed the
								// page meanwhile; for example, if the page 3 request fails while
								// the field is still 3, it goes back to 2 and the next load-more
								// asks for page 3 again. A failed what 0 request does not change
								// the page.
								if (messageWhat == 1 && Product_Fragment.this.page == page) {
									Product_Fragment.this.page--;
								}
								// An empty message still reaches the handler, which stops the
								// refresh or load indicator without adding rows.
								myHandler.sendEmptyMessage(messageWhat);
							}
						}
					});
		} catch (Exception e) {
			// An exception while starting the request is only printed, and no message is sent to
			// the handler in that case.
			e.printStackTrace();
		}
		
		
	}
}
