/*
 * Shows a paged list of auto-tender records fetched with User_HttpProtocol.autoTenderList. The
 * first load and pull-up requests append pages, and pull-down cancels the pending request and
 * reloads page 1. Each network reply is parsed into AutoTenderList_Bean objects and handed to
 * myHandler in a Message. The Message's what field picks replace (0) or append (1) and ends the
 * matching indicator. The autoTenderList and page fields are shared between the listeners, the
 * request callback and the handler, and the adapter is re-pointed at autoTenderList after every
 * update.
 */
package com.quarafen.fragments.inner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.quarafen.R;
import com.quarafen.adapters.AutoTenderListViewAdapter;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.AutoTenderList_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoTender_Detial_Fragment extends Fragment {

    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Set only by the one-argument constructor; newInstance does not put it in the arguments
     * Bundle.
     */
    private String title;
    private View rootView;
    private AutoListView autotender_listview;
    private LinearLayout ll_title_lay;


    /**
     * Rows currently shown. This starting list is given to the adapter in initView; a refresh
     * replaces the reference and a load-more appends to it.
     */
    private List<AutoTenderList_Bean> autoTenderList = new ArrayList<>();
    private AutoTenderListViewAdapter autoTenderListViewAdapter;
    /**
     * Handle of the most recent request, so that pull-down refresh can cancel it before starting
     * its own reload.
     */
    public org.xutils.common.Callback.Cancelable isCancle;
    /**
     * One-based page number sent to the server as a string. Pull-up increments it and pull-down
     * resets it to 1.
     */
    private int page = 1;


    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // what carries the mode passed to requestAutoTenderList: 0 for refresh, 1 for
            // load-more. An empty message (obj null) after a parse error or failure only ends the
            // indicator and leaves the rows untouched.
            switch (msg.what) {
                case 0:
                    autotender_listview.onRefreshComplete();
                    List<AutoTenderList_Bean> beanList = (List<AutoTenderList_Bean>) msg.obj;
                    if (beanList != null) {

                        // The old list is emptied first, then beanList becomes the shown list and
                        // is pushed to the adapter.
                        if (autoTenderList != null) {
                            autoTenderList.clear();
                        }
                        autoTenderList = beanList;
                        // Receives the size of this page only, for example 20 for a full first
                        // page.
                        autotender_listview.setResultSize(beanList.size());
                        autoTenderListViewAdapter.setAutoTenderList(autoTenderList);
                        autoTenderListViewAdapter.notifyDataSetChanged();

                    }
                    break;
                case 1:
                    autotender_listview.onLoadComplete();
                    List<AutoTenderList_Bean> beanList1 = (List<AutoTenderList_Bean>) msg.obj;
                    if (beanList1 != null) {

                        if (autoTenderList != null) {
                            autoTenderList.addAll(beanList1);
                        }
                        // Again only this page's size, not the total: after pages of 20 and 7 rows
                        // the value is 7.
                        autotender_listview.setResultSize(beanList1.size());
                        autoTenderListViewAdapter.setAutoTenderList(autoTenderList);
                        autoTenderListViewAdapter.notifyDataSetChanged();

                    }
                    break;
                default:
                    break;
            }
        }
    };

    public AutoTender_Detial_Fragment() {

    }

    public AutoTender_Detial_Fragment(String title) {
        this.title = title;
    }


    /**
     * Returns a new instance of this fragment for the given title.
     */
    public static AutoTender_Detial_Fragment newInstance(String title) {
        // The title travels only through the constructor; the Bundle holds just a fixed section
        // string.
        AutoTender_Detial_Fragment fragment = new AutoTender_Detial_Fragment(title);
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, "更多");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_autotender_detail, container,false);
        initView();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request uses mode 1, so its rows are appended to the still-empty list and the
        // load indicator, not the refresh indicator, is ended.
        requestAutoTenderList(1, page);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ll_title_lay = (LinearLayout) rootView.findViewById(R.id.ll_title_lay);
        autotender_listview = (AutoListView) rootView.findViewById(R.id.autotender_listview);

        autoTenderListViewAdapter = new AutoTenderListViewAdapter(getActivity(), autoTenderList);
        autotender_listview.setAdapter(autoTenderListViewAdapter);

        // Empty view installed before any request; a failed request replaces it with a no-network
        // or failure image and the reply text.
        AutoListViewUtils.setEmptyView(getActivity(), autotender_listview, R.drawable.icon_empty_img, "很遗憾，没有任何数据", ll_title_lay);

        //上拉加载
        autotender_listview.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page is advanced before the request so the new number is the one sent.
                page++;
                requestAutoTenderList(1, page);
            }
        });
        //下拉刷新
        autotender_listview.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Rows are cleared and the adapter notified at once, so old rows disappear while
                // the reload is running.
                autoTenderList.clear();
                autoTenderListViewAdapter.notifyDataSetChanged();
                if (isCancle != null) {
                    if (!isCancle.isCancelled()) {
                        isCancle.cancel();
                    }
                }
                requestAutoTenderList(0, page);
            }
        });
    }

    /**
     * 自动投标
     */
    private void requestAutoTenderList(int what, int page) {

        // what is passed through unchanged to the handler message; the page number is sent as a
        // decimal string.
        isCancle = User_HttpProtocol.getInstance(getActivity()).autoTenderList(page + "", new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                if (isSucc) {
                    Request_Bean bean = (Request_Bean) result;
                    List<AutoTenderList_Bean> autoTenderBean = null;
                    try {
                        // The reply data must be a JSON object with a "dataList" array. On a
                        // parse error an empty message is posted so the indicator still ends.
                        autoTenderBean = JSONArray.parseArray(new JSONObject(bean.getData().toString()).getString("dataList"), AutoTenderList_Bean.class);
                        Message msg = myHandler.obtainMessage();
                        msg.what = what;
                        msg.obj = autoTenderBean;
                        myHandler.sendMessage(msg);

                    } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(what);
                    }

                } else {
                    // On failure result holds a displayable message; the reply code only decides
                    // which image is shown with it.
                    if (code == ResulCodeEnum.RESULT_CODE_NONETWORK) {
                        AutoListViewUtils.setEmptyView(getActivity(), autotender_listview, R.drawable.icon_notwork_img, result.toString(), ll_title_lay);
                    } else {
                        AutoListViewUtils.setEmptyView(getActivity(), autotender_listview, R.drawable.icon_failure_img, result.toString(), ll_title_lay);
                    }
                    // Posted on failure as well so the refresh or load indicator still ends.
                    myHandler.sendEmptyMessage(what);
                    System.out.println("请求失败"+result.toString());
                }
            }

        });
    }


}
