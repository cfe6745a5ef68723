/*
 * Lists investment products of one type, taken from the launching intent, ten per page.
 * requestData picks the adapter's view state from the type, clears the list when asking for page
 * 1, and sends the request. On success it keeps the server's currentTime and posts the parsed
 * dataList to myHandler, where what 0 replaces the rows and what 1 appends them. Item clicks open
 * one of two detail screens depending on the same view state, so the type decides both how rows
 * are drawn and where they lead.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.activitys.tenderdetails.CreditorRightsDetails_Activity;
import com.quarafen.activitys.tenderdetails.TenderDetails_Activity;
import com.quarafen.adapters.ProductListViewAdapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.model.Product_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财产品列表    1=普通产品  2=债权转让
 */
public class TenderList_Activity extends BasicActivity {
    private AutoListView autoListView;
    private ProductListViewAdapter productListViewAdapter;
    /**
     * Server time from the latest response that carried one; it is handed to the adapter with
     * every list update.
     */
    private long currentTime;
    /**
     * Required: onCreate closes the screen when it is null or empty, so later code can call equals
     * on it.
     */
    String type;
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                // On a failed request obj is null, so only the refresh indicator stops and the
                // list emptied for the refresh stays empty.
                case 0:
                    autoListView.onRefreshComplete();
                    List<Product_Bean> proBeanList = (List<Product_Bean>) msg.obj;
                    if(proBeanList != null){
                        if(listProBean != null){
                            // The old list is cleared before the field takes the new one, which is
                            // then given to the adapter.
                            listProBean.clear();
                        }
                        listProBean = proBeanList;
                        autoListView.setResultSize(proBeanList.size());
                        productListViewAdapter.setCurrentTime(currentTime);
                        productListViewAdapter.setProduct_Beans_list(listProBean);
                        productListViewAdapter.notifyDataSetChanged();
                        autoListView.setSelection(0);
                    }
                    break;
                case 1:
                    autoListView.onLoadComplete();
                    List<Product_Bean> proBeanLists = (List<Product_Bean>) msg.obj;
                    if(proBeanLists != null){
                        // Pages are appended only onto an existing list, and the size passed on is
                        // that of the new page alone.
                        if (listProBean != null) {
                            listProBean.addAll(proBeanLists);
                        }
                        autoListView.setResultSize(proBeanLists.size());
                        productListViewAdapter.setCurrentTime(currentTime);
                        productListViewAdapter.setProduct_Beans_list(listProBean);
                        productListViewAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

    };

    private List<Product_Bean> listProBean = new ArrayList<Product_Bean>();
    int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String barname = getIntent().getStringExtra("barname");
        type = getIntent().getStringExtra("type");
        // Without a type the screen finishes and returns before any layout is set or any request
        // is sent.
        if(type == null || type.equals("")){
            finish();
            return;
        }
        setContentView(R.layout.activity_tender_list);
        initViewTitle(barname);
        initView();
        // 获取信息
        requestData(0,type,page);
    }

    private void initView(){
        autoListView = (AutoListView) findViewById(R.id.tenderActivity_listview);
        AutoListViewUtils.setEmptyView(TenderList_Activity.this, autoListView, R.drawable.icon_empty_img, "暂无数据显示");
        productListViewAdapter = new ProductListViewAdapter(this, listProBean);
        productListViewAdapter.setShowTopRightCorner(false);
        autoListView.setAdapter(productListViewAdapter);

        autoListView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                page++;
                requestData(1, type, page);
            }
        });

        autoListView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // The rows are emptied at once so that old products vanish while the new first
                // page loads.
                listProBean.clear();
                productListViewAdapter.notifyDataSetChanged();
                requestData(0, type, page);
            }
        });
        autoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of listProBean, and position 0 is ignored. With
                // three products, positions 1 to 3 open elements 0 to 2, and any position beyond
                // that is skipped.
                if (position > 0 && listProBean.size() > 0 && listProBean.size() > position - 1) {
                    Intent intent = null;
                    // requestData sets view state 1 for every type except 200. Ordinary products
                    // therefore open the tender detail and type 200 opens the creditor-rights
                    // detail, each with the product id.
                    if (1 == productListViewAdapter.getSetViewState()) {
                        intent = new Intent(TenderList_Activity.this, TenderDetails_Activity.class);
                        intent.putExtra("tenderId", listProBean.get(position - 1).getId());
                        intent.putExtra("isNomalTender", "0");
                    }else{
                        intent = new Intent(TenderList_Activity.this, CreditorRightsDetails_Activity.class);
                        intent.putExtra("tenderId", listProBean.get(position - 1).getId());
                        intent.putExtra("isNomalTender","1");
                    }
                    startActivity(intent);
                }
            }
        });
    }

    private void initViewTitle(String barname) {
        TextView titleName = (TextView) findViewById(R.id.actionbar_tv_name);
        titleName.setVisibility(View.VISIBLE);
        // An empty or missing bar name falls back to the default product-list title.
        if(barname != null && !barname.equals("")){
            titleName.setText("" + barname);
        }else{
            titleName.setText("理财产品");
        }
        Button titleLeft = (Button) findViewById(R.id.actionbar_btn_left);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setBackgroundResource(R.drawable.title_back);
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    // 获取产品列表 (action: 0=刷新 1=加载更多)
    private void requestData(final int action, String type, int page){
        showProgressOnTouchDialog("加载中...", false);
        // Type 200 switches the adapter to view state 2 and all other types to state 1; item
        // clicks read this same state.
        if(type.equals("200")){
            productListViewAdapter.setSetViewState(2);
        }else {
            productListViewAdapter.setSetViewState(1);
        }
        // Any page 1 request, whether first load or refresh, starts from an empty list.
        if(page ==1 && listProBean != null && listProBean.size()>0){
            listProBean.clear();
            productListViewAdapter.notifyDataSetChanged();
        }
        // Page number and page size are sent as strings, and the page size is fixed at 10.
        Base_HttpProtocol.getInstance(TenderList_Activity.this).investList(page + "", "10", type, new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
                hideProgressDialog();
                if(isSucc){
                    Request_Bean requestBean = (Request_Bean)o;
                    JSONObject jsonObject = JSON.parseObject(requestBean.getData().toString());
                    List<Product_Bean> productBean_list = JSON.parseArray(jsonObject.get("dataList").toString(), Product_Bean.class);
                    // When the response lacks currentTime, the value from an earlier response
                    // stays in use.
                    if(jsonObject.containsKey("currentTime")){
                        currentTime = jsonObject.getLong("currentTime");
                    }
                    Message msg = myHandler.obtainMessage();
                    msg.what = action;
                    msg.obj = productBean_list;
                    myHandler.sendMessage(msg);
                }else {
                    // A failed load-more steps page back, so after page 3 fails the next load asks
                    // for page 3 again.
                    if (action == 1) {
                        TenderList_Activity.this.page--;
                    }
                    // The empty message has a null obj, which only stops the refresh or load
                    // indicator in the handler.
                    myHandler.sendEmptyMessage(action);
                }
            }
        });

    }

}
