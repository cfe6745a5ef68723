/*
 * Builds the home screen: a pull-to-refresh scroll view that holds a paged grid of menu entries,
 * an auto-advancing banner carousel, a funding summary row and a product list. On creation it
 * first shows whatever shared preferences hold for the menu, tender figures and products, then
 * asks the server for fresh data. Each menu render builds the menu pager and then starts a banner
 * request. A pull refresh clears the products and fires two requests, products and tender data;
 * each response increments Network_Index, and the refresh indicator stops when the count reaches
 * NetworkData_Count. A Timer posts to iniTime every 5 s to advance the banner, wrapping to the
 * first page.
 */
package com.quarafen.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quarafen.R;
import com.quarafen.activitys.tenderdetails.TenderDetails_Activity;
import com.quarafen.adapters.HomeGirdViewAdapter;
import com.quarafen.adapters.HomeMenuViewPageerAdapter;
import com.quarafen.adapters.MyViewPagerAdapter;
import com.quarafen.adapters.ProductListViewAdapter;
import com.quarafen.base.GlobalConfig;
import com.quarafen.base.JSD_Application;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.codes.HandlerCodes;
import com.quarafen.model.Banner_Bean;
import com.quarafen.model.HomeMap_Bean;
import com.quarafen.model.HomeType_Bean;
import com.quarafen.model.Product_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.tools.Tools;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.utils.BaseUtils;
import com.quarafen.utils.Public;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.utils.SystemBarTintManager;
import com.quarafen.view.NoScrollGridView;
import com.quarafen.view.NoScrollListView;
import com.quarafen.view.PullRefreshScrollViewHeaderLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.xutils.x;

/**
 * Views are looked up again on every onCreateView, so the view fields below point into the most
 * recently inflated layout; the network callbacks read them when they fire.
 */
public class Home_Fragment2 extends Fragment {

	/**
	 * newInstance stores a label under this key in the fragment arguments.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";

	private View rootView;

	private ImageView actionbar_img_logo;

	private NoScrollListView home_listview;

	/**
	 * Holds one menu grid per page; setMenuViewPager rebuilds its adapter each time menu data
	 * arrives.
	 */
	ViewPager menuViewPager;

	/**
	 * Receives one dot per menu page, and only when there are at least two pages.
	 */
	RadioGroup dotMenuPagerGroupButtons;

	/**
	 * Container for the banner indicator dots, emptied and refilled by setViewPagerData.
	 */
	private LinearLayout viewTag;

	// 自定义的viewpager

	private ViewPager viewPager; // viewPager组件

	/**
	 * Outer scroll view; its refresh listener, set in initView, starts both network requests.
	 */
	PullToRefreshScrollView mPullRefreshScrollView;

	/**
	 * One indicator per banner, with indexes matching viewList; it is rebuilt by each
	 * setViewPagerData call.
	 */
	private ImageView[] pointers; // 装载引导点图片的数组

	/**
	 * The same list instance is handed to MyViewPagerAdapter, so clearing and refilling it here
	 * and then calling notifyDataSetChanged updates the banner pager.
	 */
	private List<View> viewList = new ArrayList<View>(); // 装载自定义View的动态数组

	/**
	 * Written by MyPageChangeListener on each page change and read by iniTime to pick the next
	 * page.
	 */
	private int currentId = 0; // 标签图片id

	/**
	 * Null while no timer runs.
	 */
	private Timer timer = null;

	private ProductListViewAdapter proListViewAdapter;

	private MyViewPagerAdapter adapter;

	private TextView home_product_text;

	private LinearLayout home_tender_info_lay;

	private TextView home_tenderTimes;

	private TextView home_RiskReserveFund;

	public static Home_Fragment2 newInstance() {
		Home_Fragment2 fragment = new Home_Fragment2();
		Bundle args = new Bundle();
		args.putString(ARG_SECTION_NUMBER, "主页");
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * TimerTask runs off the main thread, so it only posts to iniTime. The first tick comes after
	 * 5 s and then every 5 s. It is started in onCreateView and cancelled in onDestroyView.
	 */
	private void startViewPagerTimer() {
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				iniTime.sendEmptyMessage(0);
			}
		}, 5000, 5000);
	}

	/**
	 * A cancelled java.util.Timer cannot schedule again, so the field is nulled and
	 * startViewPagerTimer always creates a new one.
	 */
	private void stopViewPagerTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Created with the fragment on the main thread, so setCurrentItem runs on the UI thread. With
	 * 3 banners and currentId 2 it goes to page 0, otherwise to currentId + 1. An empty banner
	 * list does nothing.
	 */
	private Handler iniTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (viewList != null && viewList.size() > 0) {
				if (currentId == viewList.size() - 1) {
					viewPager.setCurrentItem(0);
				} else {
					viewPager.setCurrentItem(currentId + 1);
				}
			}
		}
	};

	/**
	 * Only delegates to the superclass.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in onCreate rather than onCreateView, so it exists before any view and is kept
		// when the view is recreated; onDestroyView only drops its queued messages.
		tenderHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// The code sent by refreshTenderData. The row is shown only if
				// riskReserveFund parses to a value above zero. It shows floor(fund / 10000) with
				// 万, so "123456.78" gives 12.345678 and then "12万". An empty or unparsable value
				// hides the row.
				case HandlerCodes.REQUEST_COUNT_SUCCESS:
					// The text views are null only until initView has run once.
					if (home_tenderTimes != null && home_RiskReserveFund != null) {
						try {
							// The row is shown first, and each failing branch below hides it
							// again.
							home_tender_info_lay.setVisibility(View.VISIBLE);
							home_tenderTimes.setText(formatUnit(tenderTimes));
							if (!TextUtils.isEmpty(riskReserveFund)) {
								double earn = Double.parseDouble(riskReserveFund.trim()) / 10000;
								if (earn > 0) {
									home_RiskReserveFund.setText(((int) Math.floor(earn)) + "万");
								} else {
									home_tender_info_lay.setVisibility(View.GONE);
								}
							} else {
								home_tender_info_lay.setVisibility(View.GONE);
							}
						} catch (NumberFormatException e) {
							home_tender_info_lay.setVisibility(View.GONE);
						}
					} else {
						home_tender_info_lay.setVisibility(View.GONE);
					}

					break;
				default:
					break;
				}
			}
		};

	}

	/**
	 * The lookahead pattern puts a comma before each run of three digits that reaches the end and
	 * follows a digit, so "1234567" becomes "1,234,567" and "123" stays unchanged. An empty or
	 * null input gives "0".
	 */
	private String formatUnit(String platformOperatingTime) {
		String s;
		if (TextUtils.isEmpty(platformOperatingTime)) {
			s = "0";
		} else {
			Pattern p = Pattern.compile("(?<=\\d)(?=(\\d\\d\\d)+$)");
			s = p.matcher(platformOperatingTime).replaceAll(",");
		}
		return s;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run before setProductTypeData, because setMenuViewPager uses menuViewPager
		// and dotMenuPagerGroupButtons, which initView looks up.
		rootView = inflater.inflate(R.layout.fragment_main2, container, false);
		initBarView();
		initView();
		// Passing null takes the cache-first path: cached menu first, then a network request.
		setProductTypeData(null);
		startViewPagerTimer();
		// 更新不是太过频繁 30秒只能更新一次
		if (JSD_Application.HomeFragmentRefreshTime != 0) {
			if (System.currentTimeMillis() - JSD_Application.HomeFragmentRefreshTime > 30000) {
				// After 1 s, setRefreshing(true) puts the scroll view into its refreshing state.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullRefreshScrollView.setRefreshing(true);
					}
				}, 1000);
			}
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshScrollView.setRefreshing(true);
					JSD_Application.HomeFragmentRefreshTime = System.currentTimeMillis();
				}
			}, 1000);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// The timer is stopped and both handlers are cleared, so no queued banner advance or
		// tender update reaches this torn-down view.
		super.onDestroyView();
		stopViewPagerTimer();
		if (tenderHandler != null) {
			tenderHandler.removeCallbacksAndMessages(null);
		}
		if (iniTime != null) {
			iniTime.removeCallbacksAndMessages(null);
		}
		if (viewPager != null) {
			viewPager.removeAllViews();
			viewPager.setOnPageChangeListener(null);
		}
	}

	/**
	 * A null argument reads the cache and requests from the network. A non-null argument comes
	 * from a network response and only renders.
	 */
	private void setProductTypeData(HomeMap_Bean homeMapBean) {
		if (homeMapBean == null) {
			String homeTypeListStr = SharedPreferencesUtil.getString(GlobalConfig.sp_cache_name, "homeTypeList",
					"", getActivity());
			if (homeTypeListStr != null && !"".equals(homeTypeListStr)) {
				try {
					HomeMap_Bean homeTypeListBean = JSONObject.parseObject(homeTypeListStr, HomeMap_Bean.class);
					// When cached modules exist they are shown at once, and the cached version is
					// sent to homeIndex. An empty module list, a parse failure or no cache sends
					// version 0.
					if (homeTypeListBean.getModules() != null && homeTypeListBean.getModules().size() > 0) {
						homeTypeList = homeTypeListBean.getModules();
						setMenuViewPager(homeTypeList);
						requestTypeList(homeTypeListBean.getVersion());
					} else {
						requestTypeList(0);
					}

				} catch (Exception e) {
					e.printStackTrace();
					requestTypeList(0);
				}
			} else {
				requestTypeList(0);
			}
		} else {
			// A response with null modules keeps the previous homeTypeList but still re-renders
			// it.
			if (homeMapBean.getModules() != null) {
				homeTypeList = homeMapBean.getModules();
			}
			setMenuViewPager(homeTypeList);
		}
	}

	/**
	 * On success the response is cached and rendered through the non-null path of
	 * setProductTypeData, so no further request follows. On failure with a non-zero version, the
	 * cached menu already on screen stays.
	 */
	private void requestTypeList(int version) {
		Base_HttpProtocol.getInstance(getActivity()).homeIndex(version + "", new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				// The fragment may have been detached before the response arrives; getActivity is
				// then null and both caching and rendering are skipped.
				if (getActivity() == null) {
					return;
				}
				if (isSucc) {
					Request_Bean bean = (Request_Bean) o;
					HomeMap_Bean homeMap_Bean = JSONObject.parseObject(bean.getData().toString(), HomeMap_Bean.class);
					SharedPreferencesUtil.putString(GlobalConfig.sp_cache_name, "homeTypeList",
							JSON.toJSONString(homeMap_Bean), getActivity());
					setProductTypeData(homeMap_Bean);
				} else {
					if (version == 0) {
						System.out.println("分类加载失败");
					}
				}
			}
		});
	}

	/**
	 * The argument is ignored; banners always come from the network.
	 */
	private void setBannerData(List<Banner_Bean> bannerList) {
		requestBannerList();
	}

	/**
	 * The parsed list is cached under "BannerList" and then rendered by setViewPagerData.
	 */
	private void requestBannerList() {
		Base_HttpProtocol.getInstance(getActivity()).bannerJson(1, new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if (isSucc) {
					Request_Bean bean = (Request_Bean) o;
					List<Banner_Bean> bannerList = JSONObject.parseArray(bean.getData().toString(),
							Banner_Bean.class);
					SharedPreferencesUtil.putString(GlobalConfig.sp_cache_name, "BannerList",
							JSON.toJSONString(bannerList), getActivity());
					setViewPagerData(bannerList);
				} else {
					System.out.println("banner图加载失败");
				}
			}
		});
	}

	/**
	 * Passed to each menu grid adapter; banner images go through xUtils in getView instead.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Makes the action bar transparent. From API 19 on, it pads the bar by the status bar height
	 * so its content sits below a translucent status bar.
	 */
	private void initBarView() {
		View actionbar = (View) rootView.findViewById(R.id.actionbar);
		LinearLayout actionbarParent = (LinearLayout) actionbar.findViewById(R.id.actionbar);
		RelativeLayout actionbar_layout = (RelativeLayout) actionbar.findViewById(R.id.actionbar_layout);
		actionbar_img_logo = (ImageView) actionbar.findViewById(R.id.actionbar_img_logo);
		actionbar_img_logo.setVisibility(View.VISIBLE);
		actionbar_layout.setBackgroundColor(Color.parseColor("#00000000"));
		actionbarParent.setBackgroundDrawable(actionbar_layout.getBackground());
		// 4.4之后的版本才支持沉浸模式
		if (Integer.parseInt(Build.VERSION.SDK) >= 19) {
			int StatusHeight = BaseUtils.getStatusHeight(getActivity());
			actionbarParent.setPadding(0, StatusHeight, 0, 0);
			if (Build.VERSION.SDK_INT >= 19) {
				BaseUtils.setTranslucentStatus(getActivity(), true);
				SystemBarTintManager tintManager = new SystemBarTintManager((Activity) rootView.getContext());
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintResource(Color.parseColor("#00000000"));
			}
		}
	}

	@SuppressLint("NewApi")
	private void initView() {
		home_tender_info_lay = (LinearLayout) rootView.findViewById(R.id.home_tender_info_lay);
		home_tenderTimes = (TextView) rootView.findViewById(R.id.home_tenderTimes);
		home_RiskReserveFund = (TextView) rootView.findViewById(R.id.home_yesterdayTenderAccount);
		home_product_text = (TextView) rootView.findViewById(R.id.home_product_text);
		home_product_text.setVisibility(View.VISIBLE);
		menuViewPager = (ViewPager) rootView.findViewById(R.id.menuViewPager);
		dotMenuPagerGroupButtons = (RadioGroup) rootView.findViewById(R.id.dotMenuPagerGroupButtons);
		// 在最外层加载Scrollview
		mPullRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setHeaderLayout(new PullRefreshScrollViewHeaderLayout(getActivity()));
		// 设置下拉模式
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				Network_Index = 0;
				listProBean.clear();
				proListViewAdapter.notifyDataSetChanged();
				requestProductData();
				refreshTenderData();
			}
		});
		// 资金数据
		String homeTenderData = SharedPreferencesUtil.getString(GlobalConfig.sp_cache_name, Public.homeTenderData, "",
				getActivity());
		if (homeTenderData != null && !homeTenderData.equals("")) {
			try {
				org.json.JSONObject json = new org.json.JSONObject(homeTenderData);
				tenderTimes = json.getString("tenderTimes");
				riskReserveFund = json.getString("riskReserveFund");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Unlike the handler, this path has no check for a fund above zero: "5000" gives 0.5,
		// which floors to "0万", and the row stays visible.
		if (home_tenderTimes != null && home_RiskReserveFund != null && tenderTimes != null && !tenderTimes.equals("")
				&& riskReserveFund != null && !riskReserveFund.equals("")) {
			home_tender_info_lay.setVisibility(View.VISIBLE);
			home_tenderTimes.setText(formatUnit(tenderTimes));
			try {
				double earn = Double.parseDouble(riskReserveFund) / 10000;
				home_RiskReserveFund.setText(((int) Math.floor(earn)) + "万");
			} catch (NumberFormatException e) {
				home_tender_info_lay.setVisibility(View.GONE);
			}
		} else {
			home_tender_info_lay.setVisibility(View.GONE);
		}
		// 产品数据
		home_listview = (NoScrollListView) rootView.findViewById(R.id.home_listview);
		AutoListViewUtils.setEmptyView(getActivity(), home_listview, R.drawable.icon_empty_img, "暂无数据显示");
		String homeProductData = SharedPreferencesUtil.getString(GlobalConfig.sp_cache_name, Public.homeProductData, "",
				getActivity());
		if (homeProductData != null && !homeProductData.equals("")) {
			// This replaces listProBean with a new list, and the adapter below is built on that
			// same instance.
			listProBean = JSON.parseArray(homeProductData, Product_Bean.class);
		}
		proListViewAdapter = new ProductListViewAdapter(getActivity(), listProBean);
		home_listview.setAdapter(proListViewAdapter);
		home_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), TenderDetails_Activity.class);
				// Indexes into listProBean; setProductData keeps the adapter on this same list, so
				// positions match.
				intent.putExtra("tenderId", listProBean.get(position).getId());
				getActivity().startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Sizes the banner area to the window width by 0.75 of it, so 1080 px wide gives 810 px high,
	 * and binds the adapter to viewList.
	 */
	private void initViewPager() {
		RelativeLayout rl_tab = (RelativeLayout) rootView.findViewById(R.id.home_viewpager);
		int WindowWidth = BaseUtils.getWindowWidth(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WindowWidth, (int) (WindowWidth * 0.75));
		rl_tab.setLayoutParams(params);
		viewPager = (ViewPager) rootView.findViewById(R.id.home_tabPager);
		viewTag = (LinearLayout) rootView.findViewById(R.id.home_tabiv);
		adapter = new MyViewPagerAdapter(viewList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * The parameter shadows the field of the same name; the click handlers capture the parameter
	 * list.
	 */
	private void setViewPagerData(List<Banner_Bean> homeBannerList) {
		System.out.println("==");
		viewList.clear();
		for (int i = 0; i < homeBannerList.size(); i++) {
			View curView = getView(homeBannerList.get(i).getPicPath());
			curView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index comes from the pager's current page, which is the banner being
					// clicked.
					int index = viewPager.getCurrentItem();
					String detailPath = homeBannerList.get(index).getLinkPath();
					// Every banner link is opened with "?app=app" appended.
					Tools.viewClickSkip(getActivity(), detailPath + "?app=app");
				}
			});
			viewList.add(curView);
		}
		adapter.notifyDataSetChanged();
		viewTag.removeAllViews();
		// Sized to the new banner count, so MyPageChangeListener indexes within it.
		pointers = new ImageView[viewList.size()];
		for (int i = 0; i < viewList.size(); i++) {
			ImageView pointer = new ImageView(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels, not dp.
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.bottomMargin = 20;
			pointer.setLayoutParams(layoutParams);
			pointer.setScaleType(ImageView.ScaleType.CENTER);
			pointers[i] = pointer;
			if (i == 0) {
				pointers[i].setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tab_iv1));
			} else {
				pointers[i].setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tab_iv0));
			}
			viewTag.addView(pointer);
		}
		// Restores the last selected page after the adapter has the new views.
		viewPager.setCurrentItem(currentId);
	}

	/**
	 * Returns a full-size ImageView that xUtils fills asynchronously from the URL.
	 */
	private View getView(String url) {
		ImageView view = new ImageView(getActivity());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		System.out.println("url=" + url);
		x.image().bind(view, url);
		return view;
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * For 3 dots and position 1, dot 1 gets tab_iv1 and dots 0 and 2 get tab_iv0. The position
		 * is then stored for iniTime.
		 */
		public void onPageSelected(int position) {

			for (int i = 0; i < pointers.length; i++) {
				pointers[position]
						.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tab_iv1));
				if (position != i) {
					pointers[i].setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tab_iv0));
				}
			}
			currentId = position;
		}
	}

	/**
	 * Appends to listProBean, which onRefresh cleared, rather than replacing it. A null list
	 * leaves the list, the adapter and the scroll position as they were.
	 */
	private void setProductData(List<Product_Bean> list) {
		if (list != null) {
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					listProBean.add(list.get(i));
				}
			}
			home_product_text.setVisibility(View.VISIBLE);
			// The server time from the same response is passed before the rows are refreshed.
			proListViewAdapter.setCurrentTime(currentTime);
			proListViewAdapter.setProduct_Beans_list(listProBean);
			proListViewAdapter.notifyDataSetChanged();
			ScrollView scrollView = mPullRefreshScrollView.getRefreshableView();
			// Scrolls the inner ScrollView back to the top after new products load.
			scrollView.scrollTo(0, 0);
		}
	}

	/**
	 * Assigned in onCreate; refreshTenderData posts to it.
	 */
	public Handler tenderHandler;

	/**
	 * Static, so both values outlive this fragment and are shared with any other instance;
	 * initView overwrites them from cache when a cached copy exists.
	 */
	private static String tenderTimes;

	private static String riskReserveFund;

	/**
	 * Set from the product response's "currentTime" before setProductData hands it to the adapter.
	 */
	private long currentTime;

	/**
	 * 刷新资金数据
	 */
	private void refreshTenderData() {
		Base_HttpProtocol.getInstance(getActivity()).investIn(new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if (isSucc) {
					// This sends the code handled in tenderHandler. The
					// handler runs later on the main thread and reads the static fields as they
					// stand at that moment.
					tenderHandler.sendEmptyMessage(HandlerCodes.REQUEST_COUNT_SUCCESS);
					Request_Bean bean = (Request_Bean) o;
					try {
						org.json.JSONObject json = new org.json.JSONObject(bean.getData().toString());
						// The raw data is cached before the keys are read, so a missing key still
						// leaves it cached while the static fields keep their old values.
						SharedPreferencesUtil.putString(GlobalConfig.sp_cache_name, Public.homeTenderData,
								bean.getData().toString(), getActivity());
						tenderTimes = json.getString("tenderTimes");
						riskReserveFund = json.getString("riskReserveFund");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					System.out.println("请求失败" + o.toString());
				}
				// Success and failure both count, so the indicator stops once both refresh
				// responses have arrived in either state.
				Network_Index++;
				if (Network_Index == NetworkData_Count) {
					mPullRefreshScrollView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * Responses received in the current refresh and the number of requests each refresh starts.
	 */
	int Network_Index = 0;
	int NetworkData_Count = 2;
	/**
	 * The full menu list; each grid adapter is built with it and then given its own page slice.
	 */
	private List<HomeType_Bean> homeTypeList = new ArrayList<HomeType_Bean>();
	List<Banner_Bean> homeBannerList = new ArrayList<Banner_Bean>();
	/**
	 * Backing list of the product adapter, replaced from cache in initView and cleared on each
	 * refresh.
	 */
	private List<Product_Bean> listProBean = new ArrayList<Product_Bean>();

	private void requestProductData() {
		// Requests products with "newBie" and an empty second argument.
		Base_HttpProtocol.getInstance(getActivity()).investJson("newBie", "", new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if (isSucc) {
					Request_Bean bean = (Request_Bean) o;

					try {
						org.json.JSONObject json = new org.json.JSONObject(bean.getData().toString());
						List<Product_Bean> productBean_list = JSON.parseArray(json.getString("borrowList"),
								Product_Bean.class);
						// 去掉第一个新手标（类型包含114或名称包含新手）
						if (productBean_list != null && productBean_list.size() > 0) {
							// The break stops after the first match, so [A(114), B, C(114)]
							// becomes [B, C]. Removal happens before caching, so the cache
							// excludes it too.
							for (int i = 0; i < productBean_list.size(); i++) {
								Product_Bean products_Bean = productBean_list.get(i);
								if (products_Bean.getType().contains("114") || products_Bean.getName().contains("新手")) {
									productBean_list.remove(i);
									break;
								}
							}
						}
						String jsonString = JSON.toJSONString(productBean_list);
						SharedPreferencesUtil.putString(GlobalConfig.sp_cache_name, Public.homeProductData, jsonString,
								getActivity());
						// Read after the cache write; if the key is missing, the JSONException
						// skips setProductData although the new list is already cached.
						currentTime = json.getLong("currentTime");
						setProductData(productBean_list);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					System.out.println("请求失败" + o.toString());
				}
				Network_Index++;
				if (Network_Index == NetworkData_Count) {
					mPullRefreshScrollView.onRefreshComplete();
				}
			}
		});
	}

	// 菜单数据
	private void setMenuViewPager(final List<HomeType_Bean> homeTypeList) {
		// Splits the menu into pages of 10 grid items, builds one dot per page when there are two
		// or more, then sets up the banner pager and requests banners.
		if (null != viewPager && viewPager.getChildCount() > 0) {
			viewPager.removeAllViews(); // 清空ViewPager
		}
		// 把之前的按钮删除
		dotMenuPagerGroupButtons.removeAllViews();
		// 取得需要多少个ViewPager加载所有的GridView
		int countViewPaget = 0;
		// 一个Viewpager中包含10个菜单
		int viewPagerNum = 10;

		// This is a ceiling with a minimum of one: 0 or 7 entries give 1 page, 20 give 2, and 23
		// give 3.
		if ((homeTypeList.size() / viewPagerNum) == 0) {
			countViewPaget = 1;
		} else if ((homeTypeList.size() / viewPagerNum) > 0 && (homeTypeList.size() % viewPagerNum) == 0) {
			countViewPaget = (homeTypeList.size() / viewPagerNum);
		} else if ((homeTypeList.size() / viewPagerNum) > 0 && (homeTypeList.size() % viewPagerNum) > 0) {
			countViewPaget = (homeTypeList.size() / viewPagerNum) + 1;
		}

		// Dot size is 12 × 20 dp in pixels, so a density of 3 gives 36 × 60 px.
		float density = (float) this.getActivity().getResources().getDisplayMetrics().density;
		RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams((int) (12 * density), (int) (20 * density));

		List<View> viewPagerList = new ArrayList<View>();
		for (int i = 0; i < countViewPaget; i++) {
			List<HomeType_Bean> menuViewPagerList = new ArrayList<HomeType_Bean>();

			// Full pages take exactly 10 items; the last page takes the rest, for example 3 of 23.
			if (i < (countViewPaget - 1)) {
				for (int k = (i * viewPagerNum); k < ((i * viewPagerNum) + viewPagerNum); k++) {
					menuViewPagerList.add(homeTypeList.get(k));
				}
			} else {
				for (int k = (i * viewPagerNum); k < homeTypeList.size(); k++) {
					menuViewPagerList.add(homeTypeList.get(k));
				}
			}

			// 一个GridView中包含10个菜单
			NoScrollGridView gridViewForScrollView = initMenuGridView(menuViewPagerList);

			viewPagerList.add(gridViewForScrollView);

			// A single page ends the loop before any dot is added, so the dot group stays empty.
			if (countViewPaget <= 1)
				break;

			// 动态加载小圆点
			RadioButton dotButton = new RadioButton(getActivity());
			// The id and tag equal the page index, and dots are added in page order, so
			// getChildAt(position) in MenuPageChangeListener finds the dot for that page.
			dotButton.setId(i);
			dotButton.setGravity(Gravity.CENTER_VERTICAL);
			if (i == 0) {
				dotButton.setChecked(true);
			}
			dotButton.setButtonDrawable(R.drawable.home_menu_pager_dot_bgs);
			dotButton.setTag(Integer.valueOf(i));
			dotMenuPagerGroupButtons.addView(dotButton, params_rb);
		}

		HomeMenuViewPageerAdapter viewPageerAdapter = new HomeMenuViewPageerAdapter(viewPagerList);

		menuViewPager.setAdapter(viewPageerAdapter);
		menuViewPager.setCurrentItem(0);
		// The limit equals the page count, so every menu page stays in memory.
		menuViewPager.setOffscreenPageLimit(countViewPaget);
		menuViewPager.setOnPageChangeListener(new MenuPageChangeListener());
		// 导航数据加载完之后在加载首页的轮播图
		initViewPager();
		setBannerData(null);
	}

	/**
	 * Last selected menu page, written by MenuPageChangeListener.
	 */
	private int currentItem = 0;

	private class MenuPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Starts at 0 to match dot 0, which setMenuViewPager checks at the start.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			((RadioButton) dotMenuPagerGroupButtons.getChildAt(oldPosition)).setChecked(false);
			((RadioButton) dotMenuPagerGroupButtons.getChildAt(position)).setChecked(true);
			oldPosition = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Five columns make a full 10-item page two rows high. The adapter is built with the full
	 * homeTypeList and then switched to this page's slice.
	 */
	private NoScrollGridView initMenuGridView(List<HomeType_Bean> menuList) {
		NoScrollGridView gridViewForScrollView = new NoScrollGridView(getActivity());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		gridViewForScrollView.setLayoutParams(params);
		gridViewForScrollView.setBackgroundColor(getResources().getColor(R.color.white));
		gridViewForScrollView.setDrawSelectorOnTop(false);
		gridViewForScrollView.setFastScrollAlwaysVisible(false);
		gridViewForScrollView.setVerticalScrollBarEnabled(false);
		gridViewForScrollView.setNumColumns(5);
		gridViewForScrollView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridViewForScrollView.setHorizontalSpacing(1);
		gridViewForScrollView.setVerticalSpacing(20);
		gridViewForScrollView.setFadingEdgeLength(0);
		gridViewForScrollView.setCacheColorHint(0);
		gridViewForScrollView.setSelector(android.R.color.transparent);
		// The listener gets this page's slice, so a grid position maps into the page and not into
		// the full list.
		gridViewForScrollView.setOnItemClickListener(new menuItemListener(menuList));

		HomeGirdViewAdapter myGridViewAdapter = new HomeGirdViewAdapter(getActivity(), homeTypeList, imageLoader);
		myGridViewAdapter.setHomeTypeList(menuList);
		gridViewForScrollView.setAdapter(myGridViewAdapter);
		return gridViewForScrollView;
	}

	private class menuItemListener implements AdapterView.OnItemClickListener {
		List<HomeType_Bean> menu_list;

		public menuItemListener(List<HomeType_Bean> menu_list) {
			this.menu_list = menu_list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Opens the URL of the tapped entry through Tools.viewClickSkip.
			HomeType_Bean bean = menu_list.get(position);
			String url = bean.getUrl();
			Tools.viewClickSkip(getActivity(), url);
		}
	}

}
