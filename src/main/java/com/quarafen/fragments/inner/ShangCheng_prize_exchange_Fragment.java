/*
 * Shows a paged list of mall-coin entries requested with list type "2", keeps a running total of
 * the entries whose consumeStatus is 1, and lets the user exchange that total in one step. The
 * list view's refresh and load-more callbacks call requestData. The network callback of
 * requestData parses "dataList" and posts a Message whose what is the action (0 replaces the list,
 * 1 appends to it) to myHandler, which updates listBean, the adapter and ShangChengBiNum. The
 * exchange-all button checks that total, opens a confirm dialog, and on confirm calls
 * mcTransferAll, then reloads page 1 on success. One instance is kept in a static field from
 * newInstance until its onDestroy.
 */
package com.quarafen.fragments.inner;

import android.content.DialogInterface;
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
import com.quarafen.R;
import com.quarafen.activitys.ShangChengBiActivity;
import com.quarafen.adapters.ShangChengPrizeExchange_RecordFragment_Adatper;
import com.quarafen.base.BasicDialog;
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
 * 商城币——积分兑换
 */
public class ShangCheng_prize_exchange_Fragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private LinearLayout ll_title_fragment_lay;

    /**
     * Held statically until destroyed, so newInstance calls in between return this same object.
     */
    private static ShangCheng_prize_exchange_Fragment fragment;
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Pull-to-refresh and load-more list whose two callbacks are the only triggers of requestData
     * besides the first load in onCreateView.
     */
    AutoListView listView;
    ShangChengBiActivity mActivity;
    ShangChengPrizeExchange_RecordFragment_Adatper adapter;
    private TextView exchangeAll;
    /**
     * Sum of account values of consumeStatus 1 entries in listBean, recomputed after every handler
     * message. Only pages already loaded are counted. It decides whether exchange-all may proceed
     * and is the number shown in the confirm dialog.
     */
    private int ShangChengBiNum;

    public ShangCheng_prize_exchange_Fragment(){
    }

    public ShangCheng_prize_exchange_Fragment(String title){
        this.title = title;
    }
    private String title;
    /**
     * Returns the shared instance of this fragment, creating it with the
     * given title on the first call.
     */

    public static ShangCheng_prize_exchange_Fragment newInstance(String title) {
        // When an instance is already cached, the title argument is ignored and the cached object
        // is returned unchanged.
        if(fragment!=null){
            return fragment;
        }else{
            fragment = new ShangCheng_prize_exchange_Fragment(title);
            Bundle args = new Bundle();
            // The argument value is fixed and does not depend on title.
            args.putString(ARG_SECTION_NUMBER,"更多");
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. The network callback routes its result through here, so list, adapter and
     * total changes all happen on that thread.
     */
    private  Handler myHandler=new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // The refresh indicator is stopped before the null check, so a failed or
                    // unparsed reply still ends the refresh.
                    listView.onRefreshComplete();
                    List<ShangChengPrize_Bean> beanList =(List<ShangChengPrize_Bean>)msg.obj;
                    if(beanList!=null){
                        // The old list is emptied and then dropped. The adapter is handed the new
                        // list object through setListBean.
                        if(listBean!=null){
                            listBean.clear();
                        }
                        listBean = beanList;
                        listView.setResultSize(beanList.size());
                        adapter.setListBean(listBean);
                        adapter.notifyDataSetChanged();
                        listView.setSelection(0);
                        getShangChengBiNum(listBean);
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
                        // A null payload means no new page arrived: an empty page, bad JSON or a
                        // failed request. Stepping page back lets the next load ask for the same
                        // page. Example: onLoad moves page 2→3, page 3 comes back empty, page
                        // returns to 2, and the next onLoad requests 3 again.
                        page--;
                    }
                    // Runs even when nothing was appended, so the total always matches listBean.
                    getShangChengBiNum(listBean);
                    break;
                default:break;
            }
        }
    };

    /**
     * Adds Integer.parseInt(account) for each entry with consumeStatus 1. A non-numeric account
     * throws NumberFormatException out of the handler. Example: entries (1,"20"), (0,"5"),
     * (1,"30") give 50.
     */
    protected void getShangChengBiNum(List<ShangChengPrize_Bean> listBean) {
        int num = 0;
        for (int i=0; i<listBean.size(); i++){
            ShangChengPrize_Bean bean = listBean.get(i);
            //只统计 consumeStatus 为 1 的商城币
            if(1==bean.getConsumeStatus()){
                int itemNum = Integer.parseInt(bean.getAccount());
                num += itemNum;
            }
        }
        ShangChengBiNum = num;
    }

    /**
     * Shared list behind the adapter. A refresh replaces it and a load-more appends to it.
     */
    List<ShangChengPrize_Bean> listBean = new ArrayList<ShangChengPrize_Bean>();
    /**
     * 1-based page number sent with a fixed page size of "10".
     */
    int  page= 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mActivity stays null under any other host. requestData and requestExchangeAll cast
        // getActivity() directly instead.
        if(getActivity() instanceof  ShangChengBiActivity){
            mActivity = (ShangChengBiActivity)getActivity();
        }
        rootView = inflater.inflate(R.layout.fragment_shangcheng_prize, container, false);
        exchangeAll = (TextView)rootView.findViewById(R.id.shangchengbi_exchange_all);
        exchangeAll.setOnClickListener(this);
        ll_title_fragment_lay = (LinearLayout)rootView.findViewById(R.id.ll_title_fragment_lay);
        listView =(AutoListView)rootView.findViewById(R.id.fragment_shangcheng_prize_listView);
        adapter = new ShangChengPrizeExchange_RecordFragment_Adatper((ShangChengBiActivity)getActivity(),listBean);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page =1;
                requestData(0,page);
            }
        });
        listView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Incremented before the request. The handler undoes it when the page brings
                // nothing back.
                page++;
                requestData(1,page);
            }
        });
        // The first load uses the current page value, which is 1 on first creation. It runs again
        // each time the view is recreated.
        requestData(0, page);
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable  Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The page parameter shadows the field. The action passed in comes back as msg.what, so the
     * handler knows whether to replace or append.
     */
    private void requestData( final int action,int page) {
        ((ShangChengBiActivity)getActivity()).showProgressOnTouchDialog("加载中...", false);
        User_HttpProtocol.getInstance(getActivity()).shangChengBiList("2", String.valueOf(page), "10", new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
                // The hide call is wrapped so an exception, for example when getActivity() returns
                // null after detach, is swallowed and the message is still sent.
                try {
                    ((ShangChengBiActivity)getActivity()).hideProgressDialog();
                }catch (Exception e){

                }
                Message msg = myHandler.obtainMessage();
                msg.what=action;
                if(isSucc){
                    Request_Bean bean = (Request_Bean) o;
                    try {
                        // The response data is read as a JSON string, its "dataList" field is
                        // taken as a string, and fastjson maps that array to beans.
                        List<ShangChengPrize_Bean> listBean = JSONArray.parseArray(new JSONObject(bean.getData().toString()).getString("dataList"),ShangChengPrize_Bean.class);
                        if(listBean!=null&&listBean.size()>0) {
                            msg.obj = listBean;
                        }else {
                            // An empty list is sent on refresh so the handler clears the old items
                            // and the total drops to 0. On load-more obj stays null, so the
                            // handler steps page back.
                            if(action==0){
                                msg.obj = new ArrayList<ShangChengPrize_Bean>();
                            }
                            AutoListViewUtils.setEmptyView(getActivity(), listView, R.drawable.icon_notwork_img, "暂无数据",ll_title_fragment_lay);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // This page is the parameter, so the failure empty view is shown only when
                    // page 1 was requested.
                    if(page == 1){
                        ll_title_fragment_lay.setVisibility(View.GONE);
                        if (code== ResulCodeEnum.RESULT_CODE_NONETWORK) {
                            AutoListViewUtils.setEmptyView(getActivity(), listView, R.drawable.icon_notwork_img, "请检查网络连接",ll_title_fragment_lay);
                        } else {
                            AutoListViewUtils.setEmptyView(getActivity(), listView, R.drawable.icon_failure_img, "加载失败，点击重试",ll_title_fragment_lay);
                        }
                    }
                    // A null o would throw here. The catch keeps the message from being lost.
                    try {
                        ((ShangChengBiActivity)getActivity()).myApplication.showToastInfo("" + o.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Sent on every path. After a failure or a JSON error obj is null, so a refresh
                // leaves the list as it was and a load-more steps page back.
                myHandler.sendMessage(msg);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(myHandler!=null){
            // Drops pending messages so handleMessage does not touch the list view after destroy.
            myHandler.removeCallbacksAndMessages(null);
        }
        // Cleared only when this is the cached instance, so the next newInstance builds a fresh
        // fragment.
        if(fragment==this){
            fragment = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shangchengbi_exchange_all:
                //兑换全部
                if(ShangChengBiNum<=0){
                    ((ShangChengBiActivity)mActivity).myApplication.showToastInfo("没有可兑换的商城币");

                    return;
                }
                showExchangeAllConfirmDialog();
                break;
        }
    }

    /**
     * 兑换商城币
     */
    private void requestExchangeAll() {
        ((ShangChengBiActivity)getActivity()).showProgressOnTouchDialog("加载中...", false);
        // On success, the server's message is shown as a toast and the list and the total are
        // reloaded.
        User_HttpProtocol.getInstance(getActivity()).mcTransferAll(new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
                try {
                    ((ShangChengBiActivity)getActivity()).hideProgressDialog();
                }catch (Exception e){

                }
                // Any failure shows the same fixed message whatever the result code.
                if(isSucc){
                    Request_Bean bean = (Request_Bean) o;
                    ((ShangChengBiActivity)mActivity).myApplication.showToastInfo(bean.getMsg().toString());
                    // Reloading page 1 replaces the list and recomputes ShangChengBiNum through
                    // the handler's refresh branch.
                    page = 1;
                    requestData(0, page);
                }else {
                    ((ShangChengBiActivity)mActivity).myApplication.showToastInfo("兑换失败");
                }

            }
        });
    }

    /**
     * 兑换全部积分的确认弹窗
     */
    private void showExchangeAllConfirmDialog() {
        // Confirm dismisses the dialog and starts requestExchangeAll. Cancel or a tap outside only
        // closes it.
        final BasicDialog.Builder builder = new BasicDialog.Builder(mActivity);
        builder.setTitle(getResources().getString(R.string.shangchengbi_confrim_exchange));
        View view = View.inflate(mActivity, R.layout.dialog_shangcheng_exchange_all_confirm, null);
        TextView shangchengbiAllNum = (TextView)view.findViewById(R.id.shangchengbi_all_num);
        // Shows the total as it stood when the dialog opened.
        shangchengbiAllNum.setText(""+ShangChengBiNum);
        builder.setContentView(view);
        builder.setCancelButton("", true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setConfirmButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestExchangeAll();
            }
        });
        BasicDialog mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }
}
