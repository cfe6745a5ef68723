/*
 * Shows a paged list of mall-coin records requested with list type "3", using the same adapter
 * class as the exchange screen. Refresh resets to page 1 and load-more asks for the next page.
 * requestData's callback parses "dataList" and posts it to myHandler with the action as msg.what,
 * where 0 replaces the list and 1 appends to it. The first request is sent from onActivityCreated
 * rather than onCreateView. No total is computed and no exchange is offered.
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
import com.quarafen.activitys.ShangChengBiActivity;
import com.quarafen.adapters.ShangChengPrizeExchange_RecordFragment_Adatper;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.ShangChengPrize_Bean;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 商城币——记录
 */
public class ShangCheng_record_Fragment extends Fragment {

    private View rootView;
    private LinearLayout ll_title_fragment_lay;

    /**
     * Set by the first newInstance call and not cleared by onDestroy, so later calls return this
     * same object even after it is destroyed.
     */
    private static ShangCheng_record_Fragment fragment;
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    AutoListView listView;
    ShangChengBiActivity mActivity;
    ShangChengPrizeExchange_RecordFragment_Adatper adapter;
    public ShangCheng_record_Fragment(){
    }

    public ShangCheng_record_Fragment(String title){
        this.title = title;
    }
    private String title;
    /**
     * Returns the shared instance of this fragment, creating it with the
     * given title on the first call.
     */

    public static ShangCheng_record_Fragment newInstance(String title) {
        // When an instance is cached, the title argument has no effect.
        if(fragment!=null){
            return fragment;
        }else{
            fragment = new ShangCheng_record_Fragment(title);
            Bundle args = new Bundle();
            args.putString(ARG_SECTION_NUMBER,"更多");
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * msg.what carries the action from requestData: 0 replaces listBean and scrolls to the top, 1
     * appends a page.
     */
    private  Handler myHandler=new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    listView.onRefreshComplete();
                    List<ShangChengPrize_Bean> beanList =(List<ShangChengPrize_Bean>)msg.obj;
                    if(beanList!=null){
                        if(listBean!=null){
                            listBean.clear();
                        }
                        // The previous list is emptied, then the adapter is pointed at the new
                        // list object.
                        listBean = beanList;
                        listView.setResultSize(beanList.size());
                        adapter.setListBean(listBean);
                        adapter.notifyDataSetChanged();
                        listView.setSelection(0);
                    }
                    break;
                case 1:
                    listView.onLoadComplete();
                    List<ShangChengPrize_Bean> beanList1 =(List<ShangChengPrize_Bean>)msg.obj;
                    if(beanList1!=null){
                        if(listBean!=null){
                            listBean.addAll(beanList1);
                        }
                        listView.setResultSize(beanList1.size());
                        adapter.setListBean(listBean);
                        adapter.notifyDataSetChanged();
                    }else{
                        // Nothing arrived for the requested page, so page is stepped back and the
                        // next load-more retries the same number.
                        page--;
                    }
                    break;
                default:break;
            }
        }
    };

    /**
     * Backs the adapter. It is replaced on refresh and grown on load-more.
     */
    List<ShangChengPrize_Bean> listBean = new ArrayList<ShangChengPrize_Bean>();
    /**
     * 1-based page index sent with page size "10".
     */
    int  page= 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set only for that host. requestData casts getActivity() itself.
        if(getActivity() instanceof ShangChengBiActivity){
            mActivity = (ShangChengBiActivity)getActivity();
        }
        rootView = inflater.inflate(R.layout.fragment_shangcheng_record, container, false);
        ll_title_fragment_lay = (LinearLayout)rootView.findViewById(R.id.ll_title_fragment_lay);
        listView =(AutoListView)rootView.findViewById(R.id.fragment_shangcheng_prize_listView);
        adapter = new ShangChengPrizeExchange_RecordFragment_Adatper((ShangChengBiActivity)getActivity(),listBean);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts over from page 1.
                page =1;
                requestData(0, page);
            }
        });
        listView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Incremented before the request. The handler decrements it when no items come
                // back.
                page++;
                requestData(1,page);
            }
        });
        // The initial load is left to onActivityCreated.
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable  Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resetting here makes a re-created activity start from page 1 even after earlier
        // load-mores.
        page = 1;
        requestData(0, page);
    }

    /**
     * Same request as the exchange screen but with list type "3". The page parameter shadows the
     * field.
     */
    private void requestData( final int action,int page) {
        ((ShangChengBiActivity)getActivity()).showProgressOnTouchDialog("加载中...", false);
        User_HttpProtocol.getInstance(getActivity()).shangChengBiList("3", String.valueOf(page), "10", new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
                // Swallows exceptions such as a null activity after detach, so the message is
                // still sent.
                try {
                    ((ShangChengBiActivity)getActivity()).hideProgressDialog();
                }catch (Exception e){

                }
                Message msg = myHandler.obtainMessage();
                msg.what=action;
                if(isSucc){
                    Request_Bean bean = (Request_Bean) o;
                    try {
                        List<ShangChengPrize_Bean> listBean = JSONArray.parseArray(new JSONObject(bean.getData().toString()).getString("dataList"),ShangChengPrize_Bean.class);
                        // On an empty page obj stays null for both actions. A refresh that finds
                        // no records therefore keeps the previous items in the list while the
                        // empty view is set.
                        if(listBean!=null&&listBean.size()>0) {
                            msg.obj = listBean;
                        }else {
                            AutoListViewUtils.setEmptyView(getActivity(), listView, R.drawable.icon_notwork_img, "暂无数据",ll_title_fragment_lay);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Uses the requested page, so the failure empty view is shown only when the
                    // first page fails.
                    if(page == 1){
                        ll_title_fragment_lay.setVisibility(View.GONE);
                        if (code== ResulCodeEnum.RESULT_CODE_NONETWORK) {
                            AutoListViewUtils.setEmptyView(getActivity(), listView, R.drawable.icon_notwork_img, "请检查网络连接",ll_title_fragment_lay);
                        } else {
                            AutoListViewUtils.setEmptyView(getActivity(), listView, R.drawable.icon_failure_img, "加载失败，点击重试",ll_title_fragment_lay);
                        }
                    }
                    // A null o throws here and is caught, so the message below is still sent.
                    try {
                        ((ShangChengBiActivity)getActivity()).myApplication.showToastInfo("" + o.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Always sent. A null obj leaves the list untouched on refresh and steps page back
                // on load-more.
                myHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued messages so the handler does not touch the list after the fragment is
        // destroyed.
        if(myHandler!=null){
            myHandler.removeCallbacksAndMessages(null);
        }
    }


}
