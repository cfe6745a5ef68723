/*
 * Shows a paged list of older Score_Bean records in an AutoListView, fetched page by page through
 * User_HttpProtocol.getOldScoreList. Refresh and the first load in onActivityCreated request page
 * 1, and load-more bumps the page field and requests the next page. Each reply is parsed in the
 * callback and posted to myHandler with what 0 or 1. The handler changes listBean and the adapter
 * only when the message carries a non-empty list; empty, failed or unparsable replies just end the
 * refresh or load animation and leave the shown rows as they are.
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

public class ScoreOld_Fragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    AutoListView listView;
    MyScoreFragment_Adatper adapter;
    private LinearLayout ll_title_fragment_lay;
    private View rootView;
    private String title;
    /**
     * Applies replies on the main thread: what 0 replaces the list after a refresh, and what 1
     * appends a page. A null obj skips the data update entirely, including setResultSize.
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
                        // Clears the old list before switching to the new reference, then
                        // setListBean points the adapter at it.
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
                        // Passes this page's count, not the total after appending.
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
     * Page number of the latest request; refresh sets it to 1, load-more increments it first, and
     * a failed load-more may step it back.
     */
    int page = 1;

    public ScoreOld_Fragment() {
    }

    public ScoreOld_Fragment(String title) {
        this.title = title;
    }

    public static ScoreOld_Fragment newInstance(String title) {
        ScoreOld_Fragment fragment = new ScoreOld_Fragment(title);
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, "更多");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myscore_source, container, false);
        ll_title_fragment_lay = (LinearLayout) rootView.findViewById(R.id.ll_title_fragment_lay);
        listView = (AutoListView) rootView.findViewById(R.id.FragmentScore_listView);
        // The initial empty placeholder uses a blank text.
        AutoListViewUtils.setEmptyView(getActivity(), listView, R.drawable.icon_empty_img,"");
        // The adapter shares the fragment's listBean instance at creation.
        adapter = new MyScoreFragment_Adatper(getActivity(), 1, listBean, true);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData(0, page);
            }
        });
        listView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                page++;
                requestData(1, page);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestData(0, page);
    }

    /**
     * The page parameter shadows the field, so inside the callback the field is reached as
     * ScoreOld_Fragment.this.page.
     */
    private void requestData(final int action, final int page) {
        ((BasicActivity) getActivity()).showProgressOnTouchDialog("加载中...", false);
        User_HttpProtocol.getInstance(getActivity()).getOldScoreList(String.valueOf(page), new ResultListener() {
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
                        // Uses org.json to read the "list" field of data as a string, then
                        // fastjson to turn it into Score_Bean objects; a JSONException leaves obj
                        // null.
                        List<Score_Bean> listBean = JSONArray.parseArray(new JSONObject(bean.getData().toString()).getString("list"), Score_Bean.class);//将JSONString转化成Score_Bean列表
                        if (listBean != null && listBean.size() > 0) {
                            msg.obj = listBean;
                        } else {
                            // With no rows the placeholder is shown and obj stays null for both
                            // actions, so a refresh keeps the previous rows in the adapter.
                            AutoListViewUtils.setEmptyView(getActivity(), listView, R.drawable.icon_empty_img,"暂无数据",ll_title_fragment_lay);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Rolls back only if the field still equals the requested page. A failed load
                    // of page 3 with the field at 3 sets it to 2, but if a refresh has meanwhile
                    // set it to 1, it stays 1.
                    if (action == 1 && ScoreOld_Fragment.this.page == page) {
                        ScoreOld_Fragment.this.page = page - 1;
                    }
                    // page is the requested page, so only a failed first page shows the error
                    // placeholder.
                    if (page == 1) {
                        if (code == ResulCodeEnum.RESULT_CODE_NONETWORK) {
                            AutoListViewUtils.setEmptyView(getActivity(), listView, R.drawable.icon_notwork_img, "请检查网络连接",ll_title_fragment_lay);
                        } else {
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
