/*
 * Builds a home screen with a banner carousel, a grid of category entries, a strip of investment
 * statistics and a list of recommended products, each filled from server replies through
 * Base_HttpProtocol. Categories and banners are first read from a SharedPreferences cache; banners
 * are fetched only when that cache is empty or unparsable, while categories are re-requested with
 * the cached version number. Statistics are requested on attach and on each pull-to-refresh,
 * stored in static fields and shown through a message to tenderHandler. A Timer posts to iniTime
 * every five seconds to advance the carousel, and onDestroyView cancels it and clears both
 * handlers. In onCreateView, initView and initViewPager must run before the data setters, because
 * those setters use the adapters and views that the init methods create.
 */
package com.quarafen.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.activitys.tenderdetails.CreditorRightsDetails_Activity;
import com.quarafen.activitys.tenderdetails.TenderDetails_Activity;
import com.quarafen.adapters.HomeGirdViewAdapter;
import com.quarafen.adapters.MyViewPagerAdapter;
import com.quarafen.adapters.ProductListViewAdapter;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.codes.HandlerCodes;
import com.quarafen.model.Banner_Bean;
import com.quarafen.model.HomeMap_Bean;
import com.quarafen.model.HomeType_Bean;
import com.quarafen.model.Product_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.BaseUtils;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.utils.SystemBarTintManager;
import com.quarafen.view.MySwipeRefreshLayout;
import com.quarafen.view.NoScrollGridView;
import com.quarafen.view.NoScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.xutils.x;

public class Home_Fragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private View rootView;
    private ImageView actionbar_img_logo;

    private LinearLayout home_tender_info_lay;
    private TextView home_tenderTimes, home_yesterdayTenderAccount;
    /**
     * Static, so the values written by refreshTenderData's callback are shared by every instance
     * of this fragment; tenderHandler reads them when its message arrives.
     */
    private static String tenderTimes, yesterdayTenderAccount;
    private TextView home_product_text;
    private MySwipeRefreshLayout home_swipe_lay;
    private NoScrollGridView home_gridview;
    private HomeGirdViewAdapter myGridViewAdapter;

    private NoScrollListView home_listview;
    private ProductListViewAdapter proListViewAdapter;
    /**
     * Server time taken from the product reply and handed to the product adapter together with the
     * list.
     */
    private long currentTime;

    //定义ViewPager对象
    private ViewPager viewPager;
    //ViewPager的适配器
    private MyViewPagerAdapter adapter;
    //装滑动图片的数组
    private List<View> viewList = new ArrayList<View>();
    //标签数组
    private ImageView[] pointers;
    //标签父控件
    private LinearLayout viewTag;
    //当前滑动图片下标
    private int currentId = 0;
    /**
     * Null whenever no auto-scroll is running; stopViewPagerTimer resets it so that a later start
     * creates a new Timer.
     */
    private Timer timer = null;

    /**
     * Replaced rather than mutated by setProductTypeData, which is why the grid adapter is given
     * the new list through setHomeTypeList each time.
     */
    private List<HomeType_Bean> homeTypeList = new ArrayList<HomeType_Bean>();
    List<Banner_Bean> homeBannerList = new ArrayList<Banner_Bean>();
    /**
     * The same list object the product adapter displays; onRefresh clears it and setProductData
     * appends to it, so row positions match indexes here.
     */
    private List<Product_Bean> listProBean = new ArrayList<Product_Bean>();

    /**
     * Created in onCreate; it handles only REQUEST_COUNT_SUCCESS, which is sent after the two
     * static statistics fields are filled.
     */
    public Handler tenderHandler;
    /**
     * Advances the carousel by one page and wraps at the end: with three banners, currentId 1
     * moves to page 2 and currentId 2 moves back to page 0. An empty viewList leaves the pager
     * unchanged.
     */
    private Handler iniTime = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (viewList.size() > 0) {
                if (currentId == (viewList.size() - 1)) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(currentId + 1);
                }
            }
        }
    };

    ImageLoader imageLoader = ImageLoader.getInstance();
    public static Home_Fragment newInstance() {
        Home_Fragment fragment = new Home_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, "主页");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the auto scroll of ViewPager
     */
    private void startViewPagerTimer() {
        // TimerTask runs on the Timer's own thread, so it only posts a message and iniTime changes
        // the page. The first tick comes after 5000 ms, then one every 5000 ms.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                iniTime.sendEmptyMessage(0);
            }
        }, 5000, 5000);
    }

    /**
     * Stop current auto scroll
     */
    private void stopViewPagerTimer() {
        // The null check turns a second call into a no-op, and clearing the field matters because
        // a cancelled java.util.Timer cannot schedule new tasks.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The statistics request starts here, before onCreate and onCreateView, so the reply may
        // come back before the TextViews exist; the handler checks for that.
        super.onAttach(activity);
        //每次回到首页需要被刷新数据
        refreshTenderData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


	tenderHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HandlerCodes.REQUEST_COUNT_SUCCESS:
                        // Both TextViews are null until initView has run; in that case the strip
                        // is hidden instead of filled.
                        if (home_tenderTimes != null && home_yesterdayTenderAccount != null) {
                            //投资次数、昨日投资总额
                            home_tender_info_lay.setVisibility(View.VISIBLE);
                            home_tenderTimes.setText(tenderTimes);
                            // The amount is shown in units of ten thousand, rounded down: "123456"
                            // gives 12.3456, floor 12, text "12万". A value that is not numeric
                            // makes parseDouble throw.
                            double earn = Double.parseDouble(yesterdayTenderAccount) / 10000;
                            home_yesterdayTenderAccount.setText((int) Math.floor(earn) + "万");
                        } else {
                            home_tender_info_lay.setVisibility(View.GONE);
                        }

                    	break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        initBarView();
        // Must precede setProductTypeData, which dereferences myGridViewAdapter created here.
        initView();

        //产品区分类型
        setProductTypeData(null);
        //轮播图
        initViewPager();
        //轮播图数据
        setBannerData(null);
        //自动轮播启动
        startViewPagerTimer();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopViewPagerTimer();

        // Drops statistics messages and carousel ticks already queued, so they do not reach the
        // views of a destroyed layout.
        tenderHandler.removeCallbacksAndMessages(null);
        iniTime.removeCallbacksAndMessages(null);
    }

    /**
     * A null argument means "load from cache". When the cached JSON holds modules, they are shown
     * at once and the cached version is sent to the server; otherwise version 0 is requested. A
     * non-null argument comes from a successful request and is only displayed, so the two methods
     * do not call each other in a loop.
     */
    private void setProductTypeData(HomeMap_Bean mapType) {
        if (mapType == null) {
            String tagsStr = SharedPreferencesUtil.getString(GlobalConfig.sp_cache_name,
                    "homeTypeList", "", getActivity());
            if (tagsStr != null && !"".equals(tagsStr)) {
                try {
                    HomeMap_Bean tagsBean = JSONObject.parseObject(tagsStr, HomeMap_Bean.class);
                    if (tagsBean.getModules() != null && tagsBean.getModules().size() > 0) {
                        homeTypeList = tagsBean.getModules();
                        myGridViewAdapter.setHomeTypeList(homeTypeList);
                        myGridViewAdapter.notifyDataSetChanged();
                        requestTypeList(tagsBean.getVersion());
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
            homeTypeList = mapType.getModules();
            myGridViewAdapter.setHomeTypeList(homeTypeList);
            myGridViewAdapter.notifyDataSetChanged();
        }
    }

    private void requestTypeList(int version) {
        Base_HttpProtocol.getInstance(getActivity()).homeIndex(version + "", new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                if (isSucc) {
                    Request_Bean bean = (Request_Bean) result;
                    HomeMap_Bean mapType = JSONObject.parseObject(bean.getData().toString(),HomeMap_Bean.class);
                    // The whole HomeMap_Bean, version included, is cached so the next start can
                    // send that version back.
                    SharedPreferencesUtil.putString(GlobalConfig.sp_cache_name, "homeTypeList",
                            JSON.toJSONString(mapType), getActivity());
                    setProductTypeData(mapType);
                } else {
                    // Failure is logged only when nothing was cached (version 0); with a cached
                    // version, the grid keeps showing the cached categories.
                    if (version == 0)
                        System.out.println("分类加载失败");
                }
            }
        });
    }

    /**
     * Unlike categories, a valid cached banner list is shown without any network request; only a
     * missing, empty or unparsable cache triggers requestBannerList.
     */
    private void setBannerData(List<Banner_Bean> homeBannerList) {
        if (homeBannerList == null) {
            String typeListStr = SharedPreferencesUtil.getString(GlobalConfig.sp_cache_name,
                    "BannerList", "", getActivity());
            if (typeListStr != null && !"".equals(typeListStr)) {
                try {
                    List<Banner_Bean> homeList = JSONArray.parseArray(typeListStr, Banner_Bean.class);
                    if (homeList != null && homeList.size() > 0) {
                        setViewPagerData(homeList);
                    } else {
                        requestBannerList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requestBannerList();
                }
            } else {
                requestBannerList();
            }
        } else {
            setViewPagerData(homeBannerList);
        }
    }

    private void requestBannerList() {
        Base_HttpProtocol.getInstance(getActivity()).bannerJson(1,new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                if (isSucc) {
                    Request_Bean bean = (Request_Bean) result;
                    List<Banner_Bean> bannerList = JSONObject.parseArray(bean.getData().toString(), Banner_Bean.class);
                    SharedPreferencesUtil.putString(GlobalConfig.sp_cache_name, "BannerList",
                            JSON.toJSONString(bannerList), getActivity());
                    // Passing a non-null list skips the cache branch and goes straight to building
                    // the pages.
                    setBannerData(bannerList);
                } else {
                    System.out.println("banner图加载失败");
                }
            }
        });
    }

    /**
     * 通栏内容
     */
    private void initBarView() {
        View actionbar = rootView.findViewById(R.id.actionbar);
        // View.findViewById returns the view itself when its own id matches, so actionbarParent is
        // the same view as actionbar, cast to LinearLayout.
        LinearLayout actionbarParent = (LinearLayout) actionbar
                .findViewById(R.id.actionbar);
        RelativeLayout actionbar_layout = (RelativeLayout) actionbar
                .findViewById(R.id.actionbar_layout);
        actionbar_img_logo = (ImageView) actionbar.findViewById(R.id.actionbar_img_logo);
        actionbar_img_logo.setVisibility(View.VISIBLE);

        // 设置actionbar背景颜色
        actionbar_layout.setBackgroundColor(Color.parseColor("#00000000"));
        // The layout's transparent background is copied onto the outer bar.
        actionbarParent.setBackgroundDrawable(actionbar_layout.getBackground());

        // Android 4.4 以上版本，设置通知栏透明
        if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 19) {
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
        // 投资次数
        home_tenderTimes = (TextView) rootView.findViewById(R.id.home_tenderTimes);
        // 昨日投资总额
        home_yesterdayTenderAccount = (TextView) rootView.findViewById(R.id.home_yesterdayTenderAccount);
        // 精选产品
        home_product_text = (TextView)rootView.findViewById(R.id.home_product_text);

        //设置首页数据
        home_gridview = (NoScrollGridView)rootView.findViewById(R.id.home_gridview);
        // Starts with the empty homeTypeList; cached or fetched categories are supplied later
        // through setHomeTypeList.
        myGridViewAdapter = new HomeGirdViewAdapter(getActivity(), homeTypeList,imageLoader);
        home_gridview.setAdapter(myGridViewAdapter);
        home_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Behaviour is tied to grid position, not to the category data: position 0 sends a
                // broadcast carrying a type extra, positions 1 and 2 open detail activities, and
                // any other position does nothing.
                if (position == 1) {
                    getActivity().startActivity(new Intent(getActivity(), TenderDetails_Activity.class));
                }
                if (position == 2) {
                    getActivity().startActivity(new Intent(getActivity(), CreditorRightsDetails_Activity.class));
                }
                if (position == 0) {
                    Intent data = new Intent();
                    data.setAction("action.update.token");
                    data.putExtra("type", 10011);
                    getActivity().sendBroadcast(data);
                }
            }
        });

        home_swipe_lay = (MySwipeRefreshLayout) rootView.findViewById(R.id.home_swipe_lay);
        home_swipe_lay.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        /**下拉列表刷新**/
        home_swipe_lay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the adapter notified first, so old rows disappear while
                // the statistics and product requests are running.
                listProBean.clear();
                if (proListViewAdapter != null) {
                    proListViewAdapter.notifyDataSetChanged();
                }
                refreshTenderData();
                requestProductData();
            }
        });
        home_swipe_lay.autoRefresh();

        /**加载产品中心界面**/
        home_listview = (NoScrollListView) rootView
                .findViewById(R.id.home_listview);
        // The adapter receives listProBean itself, so later appends show up after
        // notifyDataSetChanged.
        proListViewAdapter = new ProductListViewAdapter(getActivity(), listProBean);
        proListViewAdapter.setShowTopRightCorner(true);//首页推荐显示图标
        home_listview.setAdapter(proListViewAdapter);
        home_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String action = "intent.show.tenderDetails";
                Intent intent = new Intent(action);
                // The clicked position indexes listProBean directly, which holds because the
                // adapter displays that same list.
                intent.putExtra("tenderId", listProBean.get(position).getId());
                intent.setData(Uri.parse("jsd://page/products?type=114"));
                getActivity().startActivity(intent);
            }
        });
    }

    //初始化图片标签
    private void initViewPager() {

        //获取手机宽度
        RelativeLayout rl_tab = (RelativeLayout) rootView.findViewById(R.id.home_viewpager);
        // The carousel area is given a 4:3 box from the screen width: a width of 1080 px gives a
        // height of 810 px.
        int WindowWidth = BaseUtils.getWindowWidth(getActivity());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                WindowWidth, (int) (WindowWidth * 0.75));
        rl_tab.setLayoutParams(layoutParams1);

        //实例化
        viewPager = (ViewPager) rootView.findViewById(R.id.home_tabPager);
        viewTag = (LinearLayout) rootView.findViewById(R.id.home_tabiv);
        //实例化适配器
        adapter = new MyViewPagerAdapter(viewList);
        //给ViewPager设置适配器
        viewPager.setAdapter(adapter);
        //设置viewpager滑动监听
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    //设置图片标签及图片数据
    private void setViewPagerData(final List<Banner_Bean> homeBannerList) {

        // Pages are rebuilt from scratch each time banner data arrives, so a cached list followed
        // by a fetched list does not double the pages.
        viewList.clear();
        for (int i = 0; i < homeBannerList.size(); i++) {

            //循环加入滑动的View
            final View view = getView(homeBannerList.get(i).getPicPath());
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The index comes from the pager's current item rather than the loop variable,
                    // so it points at the banner on screen when the click happens.
                    int index = viewPager.getCurrentItem();
                    String detailPath = homeBannerList.get(index).getLinkPath();
                    if (detailPath.endsWith(".jpg") || detailPath.endsWith(".png") ||
                            detailPath.endsWith(".gif") || detailPath.endsWith(".bmp")) {
                    }
                }
            });
            viewList.add(view);
        }
        //更新数据
        adapter.notifyDataSetChanged();

        // Indicators are rebuilt to match the new page count: one per banner, the first drawn with
        // tab_iv1 and the rest with tab_iv0.
        viewTag.removeAllViews();

        //获取标签数组
        pointers = new ImageView[viewList.size()];

        //循环加入标签数组
        for (int i = 0; i < viewList.size(); i++) {

            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixel values, so the spacing between dots varies with screen
            // density.
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.bottomMargin = 20;
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            pointers[i] = imageView;


            if (i == 0) {
                pointers[i].setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tab_iv1));
            } else {
                pointers[i].setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tab_iv0));
            }
            //将imageview加入标签组
            viewTag.addView(imageView);

        }
        //将当前要显示的图片，置成选中样式
        viewPager.setCurrentItem(currentId);

    }

    //生成轮播图片视图
    private View getView(String url) {

        ImageView image = new ImageView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        image.setLayoutParams(layoutParams);
        // xUtils loads the image from the URL into this view, so each page appears as soon as its
        // picture arrives.
        x.image().bind(image, url);
        return image;
    }

    //图片切换监听器
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int currentid) {
            // The selected dot is set to tab_iv1 and every other dot to tab_iv0. This runs for
            // user swipes and for timer-driven page changes alike.
            for (int i = 0; i < pointers.length; i++) {
                pointers[currentid].setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tab_iv1));
                if (currentid != i) {
                    pointers[i].setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tab_iv0));
                }
            }
            //更改当前标签下标
            currentId = currentid;
        }
    }

    /**
     * 请求投资次数及昨日投资总额
     */
    private void refreshTenderData() {
        Base_HttpProtocol.getInstance(getActivity()).investIn(new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                if (isSucc) {
                    // The message is sent after tenderTimes and yesterdayTenderAccount are
                    // assigned below.
                    Request_Bean bean = (Request_Bean) result;
                    try {
                        // The reply's data is parsed with org.json; getString throws JSONException
                        // when either key is missing, and then no message is sent and the previous
                        // statistics stay on screen.
                        org.json.JSONObject jj = new org.json.JSONObject(bean.getData().toString());
                        tenderTimes = jj.getString("tenderTimes");
                        yesterdayTenderAccount = jj.getString("yesterdayTenderAccount");
                        tenderHandler.sendEmptyMessage(HandlerCodes.REQUEST_COUNT_SUCCESS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("请求失败" + result.toString());
                }
            }
        });
    }

    /**
     * 产品信息
     */
    private void requestProductData() {
        Base_HttpProtocol.getInstance(getActivity()).investJson("newBie", "", new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                // The refresh spinner is stopped before the success check, so it also stops when
                // the request fails.
                home_swipe_lay.setRefreshing(false);
                if (isSucc) {
                    Request_Bean bean = (Request_Bean) result;
                    try {
                        org.json.JSONObject jj = new org.json.JSONObject(bean.getData().toString());
                        // borrowList is read as a string and parsed by fastjson into Product_Bean
                        // objects; a missing currentTime key throws and leaves the list empty
                        // after the refresh cleared it.
                        List<Product_Bean> productBean_list = JSON.parseArray(jj.getString("borrowList"),Product_Bean.class);
                        currentTime = jj.getLong("currentTime");
                        setProductData(productBean_list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("请求失败" + result.toString());
                }
            }
        });
    }

    /**
     * New items are appended to listProBean. A null list changes nothing on screen, while an empty
     * list still shows the heading text and notifies the adapter.
     */
    private void setProductData(List<Product_Bean> list) {
        if (null != list) {
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    listProBean.add(list.get(i));
                }
            }
            home_product_text.setVisibility(View.VISIBLE);
            proListViewAdapter.setCurrentTime(currentTime);
            proListViewAdapter.setProduct_Beans_list(listProBean);
            proListViewAdapter.notifyDataSetChanged();
        }
    }

}
