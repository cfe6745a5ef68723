/*
 * Shows a paged list of 20 held products from the older system, with pull-to-refresh, load-more
 * and a tap that opens details with both the holding id and its borrow id. Each fetch goes through
 * requestHasInvestList, which opens the login screen under request code 10010 when no uid is
 * stored, or calls myOldInvestList. A successful response also fills investTypePicMap once from
 * its "investTypePic" object, and its rows reach myHandler as a Message whose what code picks
 * replace or append. The page field is shared by the listeners, the network callback and
 * onActivityResult; here a failed load-more steps page back inside the callback, not in the
 * handler.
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
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.activitys.OldInvestManage_HasInvest_Activity;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.adapters.OldHasInvestListViewAdapter;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.OldHasInvestList_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.view.AutoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 已持有产品(老系统项目)
 */
public class OldHasInvestManage_Fragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private View rootView;
    private OldHasInvestListViewAdapter hasInvestListViewAdapter;
    private AutoListView investmanage_listview;

    /**
     * Bound to the Looper of the thread that constructs the fragment, so all list and adapter
     * changes happen in handleMessage; what 0 replaces the rows after a refresh and what 1 appends
     * a page, while a null obj only ends the refresh or load state.
     */
    private Handler myHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {

                case 0://刷新
                    investmanage_listview.onRefreshComplete();

                    List<OldHasInvestList_Bean> beanList = (List<OldHasInvestList_Bean>) msg.obj;
                    if (beanList != null) {

                        // The old list is emptied and the field then points at the new one, so the
                        // adapter must be handed the new reference below.
                        if (hasInvestList != null) {
                            hasInvestList.clear();
                        }
                        hasInvestList = beanList;
                        investmanage_listview.setResultSize(beanList.size());
                        hasInvestListViewAdapter.setHasInvestList(hasInvestList);
                        hasInvestListViewAdapter.notifyDataSetChanged();
                    }

                    break;
                case 1: //加载更多
                    // No page step-back here; a failed network load-more has already lowered page
                    // in the request callback.
                    investmanage_listview.onLoadComplete();

                    List<OldHasInvestList_Bean> beanList_more = (List<OldHasInvestList_Bean>) msg.obj;
                    if (beanList_more != null) {

                        if (hasInvestList != null) {
                            // Appends in place; the first load, sent with what 1, lands here on
                            // the initially empty list.
                            hasInvestList.addAll(beanList_more);
                        }
                        investmanage_listview.setResultSize(beanList_more.size());
                        hasInvestListViewAdapter.setHasInvestList(hasInvestList);
                        hasInvestListViewAdapter.notifyDataSetChanged();

                    }

                    break;

            }
        }

        ;
    };

    /**
     * Starts empty rather than null so the first load can append into it.
     */
    private List<OldHasInvestList_Bean> hasInvestList = new ArrayList<OldHasInvestList_Bean>();
    /**
     * Next page to request, counted from 1.
     */
    private int page = 1;
    private String title;
    /**
     * Keys 0 and 2 hold the pcPic and phonePic strings of the first successful response; initView
     * passes this map object to the adapter constructor.
     */
    private HashMap<Integer, String> investTypePicMap = new HashMap<Integer, String>();

    public OldHasInvestManage_Fragment() {
    }

    public OldHasInvestManage_Fragment(String title) {
        this.title = title;
    }

    public static OldHasInvestManage_Fragment newInstance(String title) {
        OldHasInvestManage_Fragment fragment = new OldHasInvestManage_Fragment(title);
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, "更多");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView built the list view and adapter; what 1 appends the first page
        // to the empty list.
        requestHasInvestList(1, page, "20");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (myHandler != null) {
            // Drops queued results so handleMessage does not reach the list view once its view is
            // destroyed.
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_investmanage_listview, container, false);

        initView();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored; only a stored uid after login triggers a reload from page 1.
        if (requestCode == 10010) {
            String uid = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", "", getActivity());
            if (uid != null && !"".equals(uid)) {
                page = 1;
                requestHasInvestList(0, page, "20");
            }
        }
    }

    private void initView() {

        investmanage_listview = (AutoListView) rootView.findViewById(R.id.investmanage_listview);
        AutoListViewUtils.setEmptyView(getActivity(), investmanage_listview, R.drawable.icon_empty_img, "暂无数据显示");

        hasInvestListViewAdapter = new OldHasInvestListViewAdapter(getActivity(), hasInvestList, investTypePicMap);
        investmanage_listview.setAdapter(hasInvestListViewAdapter);
        investmanage_listview.setOnLoadListener(new AutoListView.OnLoadListener() {

            @Override
            public void onLoad() {
                // Advanced before the request; a network failure steps it back in the callback.
                page += 1;
                requestHasInvestList(1, page, "20");
            }
        });

        investmanage_listview.setOnRefreshListener(new AutoListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                page = 1;
                requestHasInvestList(0, page, "20");
            }
        });

        investmanage_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position 0 is the list header
                if (position > 0 && hasInvestList.size() > 0 && hasInvestList.size() > position - 1) {

                    // Both extras come from the row at position minus one, because position 0 is
                    // skipped; borrowId is sent as a string by appending "".
                    Intent intent = new Intent(getActivity(), OldInvestManage_HasInvest_Activity.class);
                    intent.putExtra("tid", hasInvestList.get(position - 1).getId()); //已持有产品ID

                    intent.putExtra("borrowId", hasInvestList.get(position - 1).getBorrow_id() + ""); //投资项目ID 老系统项目
                    getActivity().startActivity(intent);
                }

            }
        });

    }

    /**
     * 请求持有产品列表
     */
    private void requestHasInvestList(final int what, int page, String size) {

        String uid = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", "", getActivity());
        // Without a stored uid nothing is fetched and page is left as is; the empty message ends
        // the refresh or load state and login opens for result 10010.
        if (uid == null || "".equals(uid)) {
            myHandler.sendEmptyMessage(what);
            startActivityForResult(new Intent(getActivity(), UserLogin_Activity.class), 10010);
        } else {

            User_HttpProtocol.getInstance(getActivity()).myOldInvestList(page + "", size, new ResultListener() {

                @Override
                public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                    if (isSucc) {

                        Request_Bean bean = (Request_Bean) result;
                        JSONObject listObj = JSON.parseObject(bean.getData().toString());
                        // Filled only while empty, so later responses keep the first image values.
                        if (investTypePicMap == null) {
                            investTypePicMap = new HashMap<Integer, String>();
                        }
                        if (investTypePicMap.size() == 0) {
                            JSONObject picObj = listObj.getJSONObject("investTypePic");
                            String pcPic = picObj.getString("pcPic");
                            String phonePic = picObj.getString("phonePic");
                            investTypePicMap.put(0, pcPic);
                            investTypePicMap.put(2, phonePic);
                        }
                        // Rows come from the "list" key; this local list shadows the field, which
                        // changes only in handleMessage.
                        List<OldHasInvestList_Bean> hasInvestList = JSON.parseArray(listObj.get("list").toString(), OldHasInvestList_Bean.class);


                        Message msg = myHandler.obtainMessage();
                        msg.what = what;
                        msg.obj = hasInvestList;
                        myHandler.sendMessage(msg);

                    } else {
                        if (what == 1) {
                            // The page parameter shadows the field, hence the qualified name.
                            // Example: load-more raised page to 3, the call fails, page returns to
                            // 2, and the next onLoad asks for 3 again.
                            OldHasInvestManage_Fragment.this.page -= 1;
                        }
                        // A null obj tells the handler to end the spinner and keep the current
                        // rows.
                        myHandler.sendEmptyMessage(what);
                        System.out.println("请求失败" + result.toString());

                        // The empty view switches to a no-network or a general failure image, with
                        // the result text as its message.
                        if (code == ResulCodeEnum.RESULT_CODE_NONETWORK) { //没联网
                            AutoListViewUtils.setEmptyView(getActivity(), investmanage_listview, R.drawable.icon_notwork_img, result.toString());
                        } else {

                            AutoListViewUtils.setEmptyView(getActivity(), investmanage_listview, R.drawable.icon_failure_img, result.toString());
                        }

                    }
                }
            });

        }

    }

}
