/*
 * Lists creditor-rights transfer records for one of five types, and the type picks the endpoint,
 * the visible header layout and the detail screen opened on item click. Loading follows one flow:
 * the first load and pull-up append pages of 20, while pull-down cancels the pending request and
 * reloads page 1 in replace mode. Each reply is parsed into CreditorTransfer_Bean objects and
 * handed to myHandler, whose what field picks replace (0) or append (1). Other code can post to
 * the static refreshHandler to make the current instance reload from page 1. onDestroyView cancels
 * the pending request, drops queued messages on both handlers and clears refreshHandler when it
 * still points at this instance's handler.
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
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.quarafen.R;
import com.quarafen.activitys.CreditorRights_KeZhuanChu_Info_Activity;
import com.quarafen.activitys.CreditorRights_YiZhuanChu_Info_Activity;
import com.quarafen.activitys.CreditorRights_YiZhuanRu_Info_Activity;
import com.quarafen.activitys.CreditorRights_ZhuanRangZhong_Info_Activity;
import com.quarafen.adapters.CreditorRightsListViewAdapter;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.http.codes.HandlerCodes;
import com.quarafen.http.codes.WebCodes_User;
import com.quarafen.model.CreditorTransfer_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditorRights_Transfer_Fragment extends Fragment {

    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Key under which newInstance stores the type, so onCreateView can recover it when the
     * fragment is re-created through the no-argument constructor.
     */
    private static final String ARG_TYPE = "type";

    /**
     * Any value outside 1 to 5 makes requestCreditRightsData return without a request and makes
     * setData leave the header visibility unchanged.
     */
    private int type; // 1:转让中 2:可转出（债权） 3:可转出（标） 4:已转出 5:已转入
    private AutoListView creditrights_listview;
    private CreditorRightsListViewAdapter creditListViewAdapter;
    //所有集合
    private List<CreditorTransfer_Bean> creditBeanList = new ArrayList<CreditorTransfer_Bean>();
    /**
     * Handle of the pending request. Refresh, both refreshHandler codes and onDestroyView cancel
     * it.
     */
    public org.xutils.common.Callback.Cancelable isCancle;
    /**
     * Sent as the page size with every request.
     */
    private static String PAGE_SIZE = "20"; // 每页条数
    private int page = 1;
    private View rootView;

    //转让中
    private LinearLayout zhuanrangzhong_lay;
    //可转出
    private LinearLayout kezhuanchu_lay;
    //已转出
    private LinearLayout yizhuanchu_lay;
    //已转入
    private LinearLayout yizhuanru_lay;

    /**
     * The four header layouts, handed together to setEmptyView.
     */
    private List<View> hideViewList;

    //刷新handler
    public static Handler refreshHandler;
    /**
     * The handler this instance put into refreshHandler. onDestroyView compares against it so that
     * it clears the static field only while it still points here, not after a newer instance has
     * replaced it.
     */
    private Handler ownRefreshHandler;

    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // what is the mode passed to requestCreditRightsData: 0 for refresh, 1 for load-more.
            // A null obj only ends the indicator.
            switch (msg.what) {
                case 0:
                    creditrights_listview.onRefreshComplete();
                    List<CreditorTransfer_Bean> beanList = (List<CreditorTransfer_Bean>) msg.obj;
                    if (beanList != null) {

                        if (creditBeanList != null) {
                            creditBeanList.clear();
                        }
                        // The list emptied here may be the one the adapter was built with; after
                        // this line beanList is the shown list.
                        creditBeanList = beanList;
                        creditrights_listview.setResultSize(beanList.size());
                        creditListViewAdapter.setCreditRightsList(creditBeanList);
                        creditListViewAdapter.notifyDataSetChanged();

                    }
                    break;
                case 1:
                    creditrights_listview.onLoadComplete();
                    List<CreditorTransfer_Bean> beanList1 = (List<CreditorTransfer_Bean>) msg.obj;
                    if (beanList1 != null) {

                        if (creditBeanList != null) {
                            creditBeanList.addAll(beanList1);
                        }
                        // Only this page's count is passed, for example 7 after a full page of 20
                        // and a partial page of 7.
                        creditrights_listview.setResultSize(beanList1.size());
                        creditListViewAdapter.setCreditRightsList(creditBeanList);
                        creditListViewAdapter.notifyDataSetChanged();

                    }
                    break;
                default:
                    break;
            }
        }
    };

    public CreditorRights_Transfer_Fragment() {

    }

    public CreditorRights_Transfer_Fragment(int type) {
        this.type = type;
    }


    /**
     * Returns a new instance of this fragment for the given type.
     */
    public static CreditorRights_Transfer_Fragment newInstance(int type) {
        // Type goes into both the constructor and the Bundle; onCreateView prefers the Bundle
        // value.
        CreditorRights_Transfer_Fragment fragment = new CreditorRights_Transfer_Fragment(type);
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, "更多");
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The constructor value is only the fallback when the Bundle has no type entry.
            type = getArguments().getInt(ARG_TYPE, type);
        }
        rootView = inflater.inflate(R.layout.fragment_creditrights, container, false);
        // Static assignment: whichever instance created its view last receives messages sent to
        // refreshHandler.
        refreshHandler = ownRefreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Both codes behave the same. Both reset to page 1, empty the list, cancel
                    // any pending request and reload in append mode onto the empty list.
                    case HandlerCodes.CREDIT_CANCLE_SUCCESS:
                        page = 1;
                        creditBeanList.clear();
                        if(isCancle != null){
                            if(!isCancle.isCancelled()){
                                isCancle.cancel();
                            }
                        }
                        requestCreditRightsData(page, type, 1);
                        break;
                    case HandlerCodes.CREDIT_TRANSFER_SUCCESS:
                        page = 1;
                        creditBeanList.clear();
                        if(isCancle != null){
                            if(!isCancle.isCancelled()){
                                isCancle.cancel();
                            }
                        }
                        requestCreditRightsData(page, type, 1);
                        break;
                    default:
                        break;
                }
            }
        };
        initView();
        setData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the pending request so its callback does not start work for a view that is gone.
        if(isCancle != null && !isCancle.isCancelled()){
            isCancle.cancel();
        }
        if(ownRefreshHandler != null){
            ownRefreshHandler.removeCallbacksAndMessages(null);
            // Another instance may already have replaced the static handler; clearing it only on a
            // match keeps that instance reachable.
            if(refreshHandler == ownRefreshHandler){
                refreshHandler = null;
            }
            ownRefreshHandler = null;
        }
        if(myHandler != null){
            // Drops queued replace or append messages so none is handled after the view is
            // destroyed.
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load uses mode 1, appending to the empty list and ending the load indicator.
        requestCreditRightsData(page, type,1);
    }


    /**
     * 初始化控件
     */
    private void initView() {
        creditrights_listview = (AutoListView) rootView.findViewById(R.id.creditrights_listview);
        // The adapter gets the type as well as the rows.
        creditListViewAdapter = new CreditorRightsListViewAdapter(getActivity(), creditBeanList, type);
        creditrights_listview.setAdapter(creditListViewAdapter);

        //上拉加载
        creditrights_listview.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                page++;
                requestCreditRightsData(page, type, 1);
            }
        });
        //下拉刷新
        creditrights_listview.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                creditBeanList.clear();

                if(isCancle != null){
                    if(!isCancle.isCancelled()){
                        isCancle.cancel();
                    }
                }
                requestCreditRightsData(page, type, 0);
            }
        });

        creditrights_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped and position - 1 indexes the data, so list position 0 is
                // not a data row. Tapping position 3 opens creditBeanList.get(2), which the size
                // check allows only when the list holds at least 3 rows.
                if(position > 0 && creditBeanList.size() > 0 && creditBeanList.size() > position - 1){
                    if(type == 1){//转让中
                        Intent intent = new Intent(getActivity(), CreditorRights_ZhuanRangZhong_Info_Activity.class);
                        intent.putExtra("creditId",  creditBeanList.get(position - 1).getId()+"");
                        intent.putExtra("type",  type+"");
                        getActivity().startActivity(intent);
                    }else if(type == 2){//可转出（债权）
                        Intent intent = new Intent(getActivity(), CreditorRights_KeZhuanChu_Info_Activity.class);
                        intent.putExtra("creditId",  creditBeanList.get(position - 1).getId()+"");
                        intent.putExtra("type",  type+"");
                        getActivity().startActivity(intent);
                    }else if(type == 3){//可转出（标）
                        // Types 2 and 3 open the same detail activity; the type extra is what
                        // tells it which one it is.
                        Intent intent = new Intent(getActivity(), CreditorRights_KeZhuanChu_Info_Activity.class);
                        intent.putExtra("creditId",  creditBeanList.get(position - 1).getId()+"");
                        intent.putExtra("type",  type+"");
                        getActivity().startActivity(intent);
                    }else if(type == 4){//已转出
                        Intent intent = new Intent(getActivity(), CreditorRights_YiZhuanChu_Info_Activity.class);
                        intent.putExtra("creditId",  creditBeanList.get(position - 1).getId()+"");
                        intent.putExtra("type",  type+"");
                        getActivity().startActivity(intent);
                    }else if(type == 5){//已转入
                        Intent intent = new Intent(getActivity(), CreditorRights_YiZhuanRu_Info_Activity.class);
                        intent.putExtra("creditId",  creditBeanList.get(position - 1).getId()+"");
                        intent.putExtra("type",  type+"");
                        getActivity().startActivity(intent);
                    }
                }
            }
        });

        zhuanrangzhong_lay = (LinearLayout) rootView.findViewById(R.id.zhuanrangzhong_lay);
        kezhuanchu_lay = (LinearLayout) rootView.findViewById(R.id.kezhuanchu_lay);
        yizhuanchu_lay = (LinearLayout) rootView.findViewById(R.id.yizhuanchu_lay);
        yizhuanru_lay = (LinearLayout) rootView.findViewById(R.id.yizhuanru_lay);

        hideViewList = new ArrayList<>();
        hideViewList.add(zhuanrangzhong_lay);
        hideViewList.add(kezhuanchu_lay);
        hideViewList.add(yizhuanchu_lay);
        hideViewList.add(yizhuanru_lay);

        // Placeholder shown when the list has no rows; a failed or empty reply later swaps in
        // another image and the reply text.
        AutoListViewUtils.setEmptyView(getActivity(), creditrights_listview, R.drawable.icon_empty_img, "暂无数据显示", hideViewList);
    }


    /**
     * Exactly one of the four headers is shown for each type from 1 to 5, and types 2 and 3 share
     * the same one.
     */
    private void setData(){
        //转让中
        if(type == 1){
            zhuanrangzhong_lay.setVisibility(View.VISIBLE);
            kezhuanchu_lay.setVisibility(View.GONE);
            yizhuanchu_lay.setVisibility(View.GONE);
            yizhuanru_lay.setVisibility(View.GONE);
        }else if(type == 2 || type == 3){//可转出（债权或标）
            zhuanrangzhong_lay.setVisibility(View.GONE);
            kezhuanchu_lay.setVisibility(View.VISIBLE);
            yizhuanchu_lay.setVisibility(View.GONE);
            yizhuanru_lay.setVisibility(View.GONE);
        }else if(type == 4){//已转出
            zhuanrangzhong_lay.setVisibility(View.GONE);
            kezhuanchu_lay.setVisibility(View.GONE);
            yizhuanchu_lay.setVisibility(View.VISIBLE);
            yizhuanru_lay.setVisibility(View.GONE);
        }else if(type == 5){//已转入
            zhuanrangzhong_lay.setVisibility(View.GONE);
            kezhuanchu_lay.setVisibility(View.GONE);
            yizhuanchu_lay.setVisibility(View.GONE);
            yizhuanru_lay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 债权转让列表
     */
    private void requestCreditRightsData(int page, int type, final int what){
        String url;
        // Maps the type to its endpoint. An unknown type returns early, leaving isCancle unchanged
        // and posting no message, so no indicator is ended.
        switch (type){
            case 1:
                url = WebCodes_User.SWING_OUT;
                break;
            case 2:
                url = WebCodes_User.MAY_SWING_OUT_CREDIT;
                break;
            case 3:
                url = WebCodes_User.MAY_SWING_OUT_TENDER;
                break;
            case 4:
                url = WebCodes_User.CREDITED_DETAIL;
                break;
            case 5:
                url = WebCodes_User.BUY_CREDITED_DETAIL;
                break;
            default:
                return;
        }

        // The page goes as an int and the page size as the fixed string "20".
        isCancle = User_HttpProtocol.getInstance(getActivity()).debentureTransferList(url, page, PAGE_SIZE, new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                if(isSucc){
                    Request_Bean bean = (Request_Bean) result;
                    List<CreditorTransfer_Bean> creditorListBean = null;
                    try {
                        // The reply data must be a JSON object with a "dataList" array. On a
                        // JSONException the handler only ends the indicator.
                        creditorListBean = JSONArray.parseArray(new JSONObject(bean.getData().toString()).getString("dataList"), CreditorTransfer_Bean.class);
                        // A non-empty page is shown by the handler. A null or empty page also
                        // sets the empty view with the no-network image and the reply text.
                        if(creditorListBean != null && creditorListBean.size() > 0){
                            Message msg = myHandler.obtainMessage();
                            msg.what = what;
                            msg.obj = creditorListBean;
                            myHandler.sendMessage(msg);
                        }else{
                            // An empty or null page is still posted so the indicator ends. In mode
                            // 0 an empty list replaces the rows, while a null list leaves them as
                            // they are.
                            myHandler.obtainMessage(what, creditorListBean).sendToTarget();
                            AutoListViewUtils.setEmptyView(getActivity(), creditrights_listview, R.drawable.icon_notwork_img, result.toString(), hideViewList);
                        }
                    } catch (JSONException e) {
                        // Only the org.json exception is caught here; a parse failure inside
                        // fastjson's parseArray is not handled by this block.
                        e.printStackTrace();
                        // The indicator is ended with no rows, and a failure image replaces the
                        // empty view.
                        myHandler.sendEmptyMessage(what);
                        AutoListViewUtils.setEmptyView(getActivity(), creditrights_listview, R.drawable.icon_failure_img, result.toString(), hideViewList);
                    }
                }else{
                    // The indicator is ended before the empty view is replaced.
                    myHandler.sendEmptyMessage(what);
                    // A failed load-more rolls the page back so the next pull-up asks for the same
                    // page again: if page 3 fails, the field returns to 2 and the next pull-up
                    // sends 3. The check page > 1 keeps the field at 1 or more. Comparing with the
                    // field skips the rollback if a refresh has reset the page since the request
                    // was sent.
                    if(what == 1 && page > 1 && CreditorRights_Transfer_Fragment.this.page == page){
                        CreditorRights_Transfer_Fragment.this.page--;
                    }
                    System.out.println("请求失败" + result.toString());
                    // The reply code only picks the image; the message text is result in both
                    // cases.
                    if(code == ResulCodeEnum.RESULT_CODE_NONETWORK){
                        AutoListViewUtils.setEmptyView(getActivity(), creditrights_listview, R.drawable.icon_notwork_img, result.toString(), hideViewList);
                    }else{
                        AutoListViewUtils.setEmptyView(getActivity(), creditrights_listview, R.drawable.icon_failure_img, result.toString(), hideViewList);
                    }
                }
            }
        });
    }



}
