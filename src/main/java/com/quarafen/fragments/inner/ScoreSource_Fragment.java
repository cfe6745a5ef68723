/*
 * Shows the paged score-source list of Score_Bean records, requested from
 * User_HttpProtocol.myScoreList. Refresh and the first load in onActivityCreated request page 1,
 * and load-more increments the page field and requests the next page. The callback parses each
 * reply and posts it to myHandler with what 0 or 1. The handler replaces or appends listBean only
 * for non-empty lists. When the host is a MyScore_Activity it is kept in mActivity, so a failed
 * first page can also hide the host's title layout.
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
import com.quarafen.activitys.MyScore_Activity;
import com.quarafen.adapters.MyScoreFragment_Adatper;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.Score_Bean;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分来源
 */
public class ScoreSource_Fragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    AutoListView listView;
    MyScoreFragment_Adatper adapter;
    /**
     * Set in onCreateView only when the host is a MyScore_Activity, otherwise null; used to hide
     * the host's title layout when the first page fails.
     */
    MyScore_Activity mActivity;
    private LinearLayout ll_title_fragment_lay;
    private View rootView;
    private String title;
    /**
     * Applies replies on the main thread: what 0 replaces the list and scrolls to the top, what 1
     * appends. A null obj, from an empty, failed or unparsable reply, only ends the refresh or
     * load animation.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    listView.onRefreshComplete();
                    List<Score_Bean> beanList = (List<Score_Bean>) msg.obj;
                    if (beanList != null) {
                        // Clears the old list before the reference is switched and the adapter is
                        // pointed at the new one.
                        if (listBean != null)
                            listBean.clear();
                        listBean = beanList;
                        listView.setResultSize(beanList.size());
                        adapter.setListBean(listBean);
                        adapter.notifyDataSetChanged();
                        listView.setSelection(0);
                    }
                    break;
                case 1:
                    listView.onLoadComplete();
                    List<Score_Bean> beanList1 = (List<Score_Bean>) msg.obj;
                    if (beanList1 != null) {
                        if (listBean != null)
                            listBean.addAll(beanList1);
                        // Passes the appended page's count, not the total.
                        listView.setResultSize(beanList1.size());
                        adapter.setListBean(listBean);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    /**
     * The adapter's data; replaced on refresh, appended to on load-more.
     */
    List<Score_Bean> listBean = new ArrayList<Score_Bean>();
    /**
     * Page number of the latest request; reset to 1 on refresh, incremented before each load-more,
     * and decremented when a load-more fails.
     */
    int page = 1;

    public ScoreSource_Fragment() {
    }

    public ScoreSource_Fragment(String title) {
        this.title = title;
    }

    public static ScoreSource_Fragment newInstance(String title) {
        ScoreSource_Fragment fragment = new ScoreSource_Fragment(title);
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, "更多");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The instanceof check keeps mActivity null for other hosts, so the later title-layout
        // calls are skipped instead of failing.
        if (getActivity() instanceof MyScore_Activity) {
            mActivity = (MyScore_Activity) getActivity();
        }
        rootView = inflater.inflate(R.layout.fragment_myscore_source, container, false);
        ll_title_fragment_lay = (LinearLayout) rootView.findViewById(R.id.ll_title_fragment_lay);
        listView = (AutoListView) rootView.findViewById(R.id.FragmentScore_listView);
        // No placeholder is set here; one is set only by the callback, when a reply is empty or
        // fails.
        adapter = new MyScoreFragment_Adatper(getActivity(), 1, listBean, false);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request makes a failed refresh count as page 1 in the
                // callback.
                page = 1;
                requestData(0, page);
            }
        });
        listView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Incremented before the request; a failure decrements it so the same page is
                // asked for again.
                page++;
                requestData(1, page);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First fetch, using the page field, which is 1 for a fresh instance.
        requestData(0, page);
    }

    /**
     * 积分来源
     */
    private void requestData(final int action, final int page) {
        ((BasicActivity) getActivity()).showProgressOnTouchDialog("加载中...", false);
        // page shadows the field; the callback reads the requested page as page and the field as
        // ScoreSource_Fragment.this.page.
        User_HttpProtocol.getInstance(getActivity()).myScoreList("1", String.valueOf(page), new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
                // Catching here lets the callback continue when the activity is gone or is not a
                // BasicActivity.
                try {
                    ((BasicActivity) getActivity()).hideProgressDialog();
                } catch (Exception e) {
                }
                Message msg = myHandler.obtainMessage();
                msg.what = action;
                if (isSucc) {
                    Request_Bean bean = (Request_Bean) o;
                    try {
                        // Reads the "dataList" field of data with org.json, then parses it with
                        // fastjson; a JSONException leaves obj null.
                        List<Score_Bean> listBean = JSONArray.parseArray(new JSONObject(bean.getData().toString()).getString("dataList"), Score_Bean.class);//将JSONString转化成Score_Bean列表
                        if (listBean != null && listBean.size() > 0) {
                            msg.obj = listBean;
                        } else {
                            // With no rows the placeholder is shown and obj stays null, so both
                            // refresh and load-more keep the current rows.
                            AutoListViewUtils.setEmptyView(getActivity(), listView, R.drawable.icon_notwork_img, "暂无数据",ll_title_fragment_lay);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Decrements the field whenever a load-more fails, whatever value it holds
                    // now; with the field at 3 after a failed page-3 load, it becomes 2.
                    if (action == 1)
                        ScoreSource_Fragment.this.page--;
                    // page is the requested page, so only a failed first page changes the
                    // placeholder and hides the title layout.
                    if (page == 1) {
                        if (code == ResulCodeEnum.RESULT_CODE_NONETWORK) {
                            // Both failure branches hide the host's title layout before showing
                            // their own placeholder.
                            if (mActivity != null)
                                mActivity.getLl_title_lay().setVisibility(View.GONE);
                            AutoListViewUtils.setEmptyView(getActivity(), listView, R.drawable.icon_notwork_img, "请检查网络连接",ll_title_fragment_lay);
                        } else {
                            if (mActivity != null)
                                mActivity.getLl_title_lay().setVisibility(View.GONE);
                            AutoListViewUtils.setEmptyView(getActivity(), listView, R.drawable.icon_failure_img, "加载失败，点击重试",ll_title_fragment_lay);
                        }
                    }
                    // Shows the failure text as a toast; a missing or different host, or a null o,
                    // throws and is caught.
                    try {
                        ((MyScore_Activity) getActivity()).myApplication.showToastInfo("" + o.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                myHandler.sendMessage(msg);
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending result messages so they are not handled after destroy.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
    }
}
