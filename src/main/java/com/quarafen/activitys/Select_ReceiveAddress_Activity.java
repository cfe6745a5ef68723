/*
 * Shows the user's saved delivery addresses in a pull-to-refresh list, opens the edit screen when
 * a row is tapped and the add screen from the add button. Each onResume and each pull-down refresh
 * call getAddressInfo(0), whose network callback parses the response into AddressInfoBean objects
 * and posts them to myHandler, which swaps them into the adapter on the main thread. After a list
 * fetch parses, selectCanAddCount asks the server for the saved and maximum counts, updates the
 * summary text and enables the add button only while room remains. isCancle holds the latest list
 * request so that a refresh can cancel it first.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.adapters.Select_Address_List_Adapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.AddressCanAddCount;
import com.quarafen.model.AddressInfoBean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.utils.L;
import com.quarafen.view.AutoListView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class Select_ReceiveAddress_Activity extends BasicActivity {

    private TextView addressCount;//已保存*条地址
    private Button selectaddress_add_button;// 添加收货人地址
    private AutoListView listview;
    /**
     * Handle to the most recent list request; the refresh listener cancels it when it is still
     * running before starting a new fetch.
     */
    public Callback.Cancelable isCancle;
    private Context context;
    /**
     * The handler replaces this reference with each freshly parsed list, and item clicks index
     * into it, so it must stay the same list the adapter was last given.
     */
    private List<AddressInfoBean> listInfo = new ArrayList<>();
    private Select_Address_List_Adapter adapter;
    /**
     * Saved-address count from the last successful selectCanAddCount; it stays 0 until then and is
     * forwarded to the add screen as the "nowCount" extra.
     */
    int nowCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_selectaddress);
        initBarView();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list and counts whenever the user
        // comes back from the add or edit screens.
        getAddressInfo(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initBarView() {
        TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
        actionbar_tv_name.setVisibility(View.VISIBLE);
        actionbar_tv_name.setText(this.getResources().getString(R.string.accountsecurity_shouhuo_dz));

        Button actionbar_btn_left = (Button) findViewById(R.id.actionbar_btn_left);
        actionbar_btn_left.setVisibility(View.VISIBLE);
        actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
        actionbar_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        addressCount = (TextView)findViewById(R.id.addressCount);
        selectaddress_add_button = (Button)findViewById(R.id.selectaddress_add_button);
        listview = (AutoListView)findViewById(R.id.listview);
        AutoListViewUtils.setEmptyView(context,listview, R.drawable.icon_empty_img, "暂无数据显示");
        adapter = new Select_Address_List_Adapter(listInfo,context);
        listview.setAdapter(adapter);

        // Starts disabled so nothing can be added before the server has reported the limit; only
        // selectCanAddCount turns it on.
        selectaddress_add_button.setEnabled(false);
        selectaddress_add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Select_ReceiveAddress_Activity.this,Add_ReceiveAddress_Activity.class);
                intent.putExtra("nowCount",nowCount);
                startActivity(intent);
            }
        });

        listview.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                L.e("加载更多","加载更多");
                // The message carries no obj, so handler case 1 sees a null list: it only ends the
                // loading footer and appends nothing.
                myHandler.sendEmptyMessage(1);
            }
        });
        listview.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptied before the in-flight request is cancelled and a fresh full fetch starts;
                // the handler replaces the list when the results arrive.
                listInfo.clear();
                L.e("下拉刷新","下拉刷新");
                if(isCancle!=null&&!isCancle.isCancelled()){
                    isCancle.cancel();
                }
                getAddressInfo(0);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,Update_ReceiveAddress_Activity.class);
                // List positions run one ahead of listInfo indexes, e.g. tapping position 1 opens
                // the address at listInfo.get(0).
                intent.putExtra("id",listInfo.get(position-1).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Created on the main thread, so network callbacks can post here to touch views safely. what 0
     * replaces the whole list, what 1 appends to it, and a null obj in either case only ends the
     * list's busy state.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    listview.onRefreshComplete();
                    List<AddressInfoBean> beanList = (List<AddressInfoBean>)msg.obj;
                    if(beanList!=null){
                        if(listInfo!=null)listInfo.clear();
                        listInfo = beanList;
                        // Tells the list how many rows this fetch returned, e.g. 3 for three
                        // addresses.
                        listview.setResultSize(beanList.size());
                        adapter.setRefreshList(listInfo);
                        adapter.notifyDataSetChanged();
                        // Scrolls back to the top, because a reload replaces every row.
                        listview.setSelection(0);
                    }
                    break;
                case 1:
                    listview.onLoadComplete();
                    List<AddressInfoBean> moreBeans = (List<AddressInfoBean>)msg.obj;
                    if(moreBeans!=null){
                        if(listInfo!=null)listInfo.addAll(moreBeans);
                        listview.setResultSize(moreBeans.size());
                        adapter.setRefreshList(listInfo);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * what picks the handler case (0 replace, 1 append); every call here passes 0. Success, parse
     * failure and request failure all send a message, so the refresh indicator always ends.
     */
    private void getAddressInfo(final int what){
        isCancle = User_HttpProtocol.getInstance(context).userAddressList(new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                if(isSucc){
                    Request_Bean bean = (Request_Bean)result;
                    try {
                        List<AddressInfoBean> creditorListBean = JSONArray.parseArray(
                                bean.getData().toString(),AddressInfoBean.class);
                        Message msg = myHandler.obtainMessage();
                        msg.what = what;
                        msg.obj = creditorListBean;
                        myHandler.sendMessage(msg);
                        // Counts are only queried after the list has parsed, so a failed fetch
                        // leaves the summary text and the button state as they were.
                        selectCanAddCount();
                    }catch (Exception e){
                        e.printStackTrace();
                        // An empty message still stops the refresh spinner, and its null obj
                        // leaves the current rows untouched.
                        myHandler.sendEmptyMessage(what);
                    }
                }else{
                    myHandler.sendEmptyMessage(what);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so that none reach the handler after the screen is gone.
        if(myHandler!=null)myHandler.removeCallbacksAndMessages(null);
    }

    /*查询地址库可还能添加多少条数
    * */
    private void selectCanAddCount(){
        User_HttpProtocol.getInstance(context).selectCanAddCount(new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                if(isSucc){
                    Request_Bean bean = (Request_Bean)result;
                    try {
                        AddressCanAddCount addressCanAddCount = JSONObject.parseObject(
                                bean.getData().toString(),AddressCanAddCount.class);
                        int nowCounts = addressCanAddCount.getNowCount();
                        int totalCounts = addressCanAddCount.getTotalCount();
                        // Example: nowCount 3 and totalCount 10 give "已保存3条地址，还能保存7条地址".
                        addressCount.setText("已保存"+nowCounts+"条地址，还能保存"+(totalCounts-nowCounts)+"条地址");
                        nowCount = nowCounts;
                        // Equal counts, e.g. 10 of 10, disable the add button, and so does a saved
                        // count above the limit.
                        if(nowCounts<totalCounts){
                            selectaddress_add_button.setEnabled(true);
                        }else{
                            selectaddress_add_button.setEnabled(false);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // On failure, result's text is shown as a toast and the button keeps its
                    // previous state.
                    myApplication.showToastInfo(""+result.toString());
                }
            }
        });
    }
}
