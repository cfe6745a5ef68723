/*
 * Shows a paged list of Score_Bean records in an AutoListView, plus a button that opens a dialog
 * on the host MyScore_Activity. Pull-to-refresh and the first load in onActivityCreated fetch page
 * 1. Load-more fetches the next page. Every request goes through requestData to
 * User_HttpProtocol.myScoreList. The network callback parses the reply and posts it to myHandler
 * with what set to 0 for refresh or 1 for load-more, and the handler replaces or extends listBean,
 * which the adapter displays. The page field is shared by the list listeners and the callback,
 * which rolls it back when a load-more fails.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

/**
 * 积分兑换
 */
public class ScoreExchange_Fragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    TextView nextBut;
    AutoListView listView;
    MyScoreFragment_Adatper adapter;
    private LinearLayout ll_title_fragment_lay;
    private View rootView;
    private String title;
    /**
     * Applies request results to the list: what 0 replaces the list after a refresh, what 1
     * appends a further page. obj is null when the request failed or a further page came back
     * empty; an empty refresh carries an empty list.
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
                        // Empties the old list before dropping the reference; adapter.setListBean
                        // below then points the adapter at the new list.
                        if (listBean != null)
                            listBean.clear();
                        listBean = beanList;
                        // Reports the size of this page only, so the list view sees 0 for an empty
                        // refresh.
                        listView.setResultSize(beanList.size());
                        adapter.setListBean(listBean);
                        // Scrolls back to the top after a refresh.
                        listView.setSelection(0);
                    } else {
                        // A failed result still reports a size of 0.
                        listView.setResultSize(0);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    listView.onLoadComplete();
                    List<Score_Bean> beanList1 = (List<Score_Bean>) msg.obj;
                    if (beanList1 != null) {
                        if (listBean != null)
                            listBean.addAll(beanList1);
                        // The size passed is the count of the newly appended page, not the total
                        // after appending.
                        listView.setResultSize(beanList1.size());
                        adapter.setListBean(listBean);
                    } else {
                        listView.setResultSize(0);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Backs the adapter; a refresh replaces the reference with the fetched list, while load-more
     * appends to it in place.
     */
    List<Score_Bean> listBean = new ArrayList<Score_Bean>();
    /**
     * Page number of the latest request, starting at 1; refresh resets it to 1, load-more
     * increments it before requesting, and a failed load-more decrements it again.
     */
    int page = 1;

    public ScoreExchange_Fragment() {
    }

    public ScoreExchange_Fragment(String title) {
        this.title = title;
    }

    /**
     * The title reaches only the field, through the constructor; the arguments bundle carries just
     * the fixed section string.
     */
    public static ScoreExchange_Fragment newInstance(String title) {
        ScoreExchange_Fragment fragment = new ScoreExchange_Fragment(title);
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, "更多");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myscore_exchange, container, false);
        nextBut = (TextView) rootView.findViewById(R.id.FragmentScoreExchange_nextBut);
        // The click handler casts the host to MyScore_Activity, so the button works only inside
        // that activity.
        nextBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyScore_Activity) getActivity()).showDialog();
            }
        });
        listView = (AutoListView) rootView.findViewById(R.id.FragmentScoreExchange_listView);
        ll_title_fragment_lay = (LinearLayout) rootView.findViewById(R.id.ll_title_fragment_lay);
        // Shows the empty placeholder before any data arrives.
        AutoListViewUtils.setEmptyView(getActivity(), listView, R.drawable.icon_empty_img,"暂无数据",ll_title_fragment_lay);
        // The adapter starts with the same listBean instance this fragment holds.
        adapter = new MyScoreFragment_Adatper(getActivity(), 2, listBean, false);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request means a failed refresh is seen as page 1 in the
                // callback.
                page = 1;
                requestData(0, page);
            }
        });
        listView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The increment happens before the request: at page 2 this asks for page 3, a
                // failure sets the field back to 2, and the next load asks for 3 again.
                page++;
                requestData(1, page);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First fetch, using the current page field, which is 1 for a fresh instance.
        requestData(0, page);
    }

    /**
     * action selects the handler branch (0 replaces the list, 1 appends); pages is the page number
     * sent with the request.
     */
    private void requestData(final int action, int pages) {
        ((BasicActivity) getActivity()).showProgressOnTouchDialog("加载中...", false);
        // Shows a progress dialog that the callback hides; the cast requires the host to extend
        // BasicActivity.
        User_HttpProtocol.getInstance(getActivity()).myScoreList("2", String.valueOf(pages), new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
                if (getActivity() == null)
                    return;
                ((BasicActivity) getActivity()).hideProgressDialog();
                // obj stays null unless a non-empty list is parsed or a refresh comes back empty.
                // While attached the message is sent on every outcome, so onRefreshComplete or
                // onLoadComplete always runs.
                Message msg = myHandler.obtainMessage();
                msg.what = action;
                if (isSucc) {
                    Request_Bean bean = (Request_Bean) o;
                    // Reads data as a JSON string, takes its "dataList" field as a string, and
                    // parses that with fastjson into Score_Bean objects.
                    List<Score_Bean> listBean = JSONArray.parseArray(JSONObject.parseObject(bean.getData().toString()).getString("dataList"), Score_Bean.class);//将JSONString转化成Score_Bean列表
                    if (listBean != null && listBean.size() > 0) {
                        msg.obj = listBean;
                    } else {
                        // An empty reply shows the placeholder; for a load-more obj stays null, so
                        // the handler keeps the current list.
                        AutoListViewUtils.setEmptyView(getActivity(), listView, R.drawable.icon_empty_img,"暂无数据",ll_title_fragment_lay);
                        if (action == 0)
                            msg.obj = new ArrayList<Score_Bean>();
                    }
                } else {
                    // page here is the field, since the parameter is named pages. For a load-more
                    // it still holds the incremented value, so only failures at page 1 show the
                    // error placeholder.
                    if (page == 1) {
                        if (code == ResulCodeEnum.RESULT_CODE_NONETWORK) {
                            // No-network failures and other failures get different images and
                            // texts.
                            AutoListViewUtils.setEmptyView(getActivity(), listView, R.drawable.icon_notwork_img, "请检查网络连接",ll_title_fragment_lay);
                        } else {
                            AutoListViewUtils.setEmptyView(getActivity(), listView, R.drawable.icon_failure_img, "加载失败，点击重试",ll_title_fragment_lay);
                        }
                    }
                    // Undoes the increment made in onLoad.
                    if (action == 1)
                        page--;
                    // Shows the failure object's text as a toast; a failing cast or a null o
                    // throws, which is caught and only printed.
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
        // Drops queued result messages so handleMessage does not touch this fragment's views after
        // destroy.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
    }
}
