/*
 * Shows the signed-in user's fund transaction log as a paged list that can be filtered by log
 * type. onCreate fetches the type list and page 1 of records. Picking a type from the drop-down,
 * pulling to refresh or scrolling to the end each call requestFundRecordList, whose callback
 * parses the response and posts it to myHandler, so the list changes inside handleMessage. Message
 * what 0 replaces the records and what 1 appends them, and page, selectType and listFundRecord are
 * shared by all these paths. With no user id the request opens a login screen, and its result
 * either reloads or closes the activity.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quarafen.R;
import com.quarafen.adapters.FundLogTypeListViewAdapter;
import com.quarafen.adapters.FundRecordListViewAdapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.FundLogType;
import com.quarafen.model.FundRecordList_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class FundRecord_Activity extends BasicActivity {
    private LinearLayout fund_record_type;
    private ListView fund_record_type_listview;
    private AutoListView fund_record_listview;
    private FundLogTypeListViewAdapter fundLogTypeListViewAdapter;
    private List<FundLogType> fundLogTypeList;
    private String selectType;
    private FundRecordListViewAdapter fundRecordListViewAdapter;
    private List<FundRecordList_Bean> listFundRecord;
    /**
     * 1-based index of the last requested page. Load-more raises it, refresh and a type change
     * reset it to 1, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Stays true until the user first picks a type other than "fund". While it is true, picking
     * "fund" only closes the drop-down without a new request, because that type is already loaded.
     */
    private boolean isFirstEntry;

    public FundRecord_Activity() {
        this.fundLogTypeList = new ArrayList<FundLogType>();
        // "fund" is the value of the "all types" entry that setFundType puts at the top of the
        // type list, so the first load is unfiltered.
        this.selectType = "fund";
        this.listFundRecord = new ArrayList<FundRecordList_Bean>();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fund_record);
        this.initBarView();
        this.initView();
        this.requestFundRecordType();
        // Uses what 1 (append) because listFundRecord is still empty here, so appending page 1
        // gives the same list as replacing it.
        this.requestFundRecordList(1, this.page, 20, this.selectType);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages still queued at destroy time so they don't update the destroyed views.
        if (this.myHandler != null) {
            this.myHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10010 is the login screen started by requestFundRecordList. -1 is
        // RESULT_OK, so the current page and type are fetched again now that a user id may exist;
        // 0 (RESULT_CANCELED) closes this screen.
        if (requestCode == 10010 && resultCode == -1) {
            this.requestFundRecordList(1, this.page, 20, this.selectType);
            return;
        }
        if (requestCode == 10010 && resultCode == 0) {
            this.finish();
        }
    }

    private void initBarView() {
        final TextView actionbar_tv_name = (TextView) this.findViewById(R.id.actionbar_tv_name);
        actionbar_tv_name.setVisibility(View.VISIBLE);
        actionbar_tv_name.setText(this.getResources().getString(R.string.fundrecord_title));
        final Button actionbar_btn_left = (Button) this.findViewById(R.id.actionbar_btn_left);
        actionbar_btn_left.setVisibility(View.VISIBLE);
        actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
        actionbar_btn_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                FundRecord_Activity.this.finish();
            }
        });
    }

    private void initView() {
        this.fund_record_type_listview = (ListView) this.findViewById(R.id.fund_record_type_listview);
        this.fundLogTypeListViewAdapter = new FundLogTypeListViewAdapter(this, this.fundLogTypeList, "FundRecord_Activity");
        this.fund_record_type_listview.setAdapter(this.fundLogTypeListViewAdapter);
        this.isFirstEntry = true;
        this.fund_record_type_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The size check ignores taps on positions the type list doesn't hold.
                if (FundRecord_Activity.this.fundLogTypeList.size() > 0 && FundRecord_Activity.this.fundLogTypeList.size() > position) {
                    FundRecord_Activity.this.selectType = FundRecord_Activity.this.fundLogTypeList.get(position).getValue();
                    // Example: a first tap on "fund" closes the drop-down and returns. A first tap
                    // on another type clears the flag and reloads, and after that a tap on "fund"
                    // also reloads from page 1.
                    if (!TextUtils.isEmpty(FundRecord_Activity.this.selectType) && FundRecord_Activity.this.isFirstEntry) {
                        if ("fund".equals(FundRecord_Activity.this.selectType)) {
                            // 8 is View.GONE and 0 is View.VISIBLE, here and in the listeners
                            // below.
                            FundRecord_Activity.this.fund_record_type_listview.setVisibility(8);
                            return;
                        }
                        FundRecord_Activity.this.isFirstEntry = false;
                    }
                    FundRecord_Activity.this.fundLogTypeListViewAdapter.setCheckId(FundRecord_Activity.this.selectType);
                    FundRecord_Activity.this.fundLogTypeListViewAdapter.notifyDataSetChanged();
                    // Page and records are reset before the request so the appended result holds
                    // only page 1 of the new type.
                    FundRecord_Activity.this.page = 1;
                    FundRecord_Activity.this.listFundRecord.clear();
                    FundRecord_Activity.this.requestFundRecordList(1, FundRecord_Activity.this.page, 20, FundRecord_Activity.this.selectType);
                }
                // Also runs when the tap was ignored, so any tap closes the drop-down.
                FundRecord_Activity.this.fund_record_type_listview.setVisibility(8);
            }
        });
        this.fund_record_type = (LinearLayout) this.findViewById(R.id.fund_record_type);
        this.fund_record_type.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                FundRecord_Activity.this.fund_record_type_listview.setVisibility(0);
            }
        });
        this.fund_record_listview = (AutoListView) this.findViewById(R.id.fund_record_listview);
        AutoListViewUtils.setEmptyView(this, this.fund_record_listview, R.drawable.icon_empty_img, "暂无数据显示");
        this.fundRecordListViewAdapter = new FundRecordListViewAdapter(this, this.listFundRecord);
        this.fund_record_listview.setAdapter(this.fundRecordListViewAdapter);
        this.fund_record_listview.setOnLoadListener(new AutoListView.OnLoadListener() {
            public void onLoad() {
                // Load-more, refresh and record taps each close an open type drop-down first.
                if (FundRecord_Activity.this.fund_record_type_listview.getVisibility() == 0) {
                    FundRecord_Activity.this.fund_record_type_listview.setVisibility(8);
                }
                final FundRecord_Activity activity = FundRecord_Activity.this;
                // The page is raised before the request; if the request fails, the failure branch
                // of requestFundRecordList lowers it again.
                ++activity.page;
                FundRecord_Activity.this.requestFundRecordList(1, FundRecord_Activity.this.page, 20, FundRecord_Activity.this.selectType);
            }
        });
        this.fund_record_listview.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            public void onRefresh() {
                if (FundRecord_Activity.this.fund_record_type_listview.getVisibility() == 0) {
                    FundRecord_Activity.this.fund_record_type_listview.setVisibility(8);
                }
                FundRecord_Activity.this.page = 1;
                FundRecord_Activity.this.listFundRecord.clear();
                // Refresh uses what 0, so handleMessage swaps in the new page and calls
                // onRefreshComplete instead of onLoadComplete.
                FundRecord_Activity.this.requestFundRecordList(0, FundRecord_Activity.this.page, 20, FundRecord_Activity.this.selectType);
            }
        });
        this.fund_record_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (FundRecord_Activity.this.fund_record_type_listview.getVisibility() == 0) {
                    FundRecord_Activity.this.fund_record_type_listview.setVisibility(8);
                }
            }
        });
    }

    private void requestFundRecordType() {
        this.showProgressOnTouchDialog("加载中...", false);
        User_HttpProtocol.getInstance(this).investTransactionLogType(new ResultListener() {
            public void onResult(final boolean isSucc, final ResulCodeEnum code, final Object obj) {
                // The callback hides the dialog whether the request succeeded or failed.
                FundRecord_Activity.this.hideProgressDialog();
                if (isSucc) {
                    final Request_Bean bean = (Request_Bean) obj;
                    // The response data is a JSON array of FundLogType objects.
                    final List<FundLogType> fundLogType = JSON.parseArray(bean.getData().toString(), FundLogType.class);
                    FundRecord_Activity.this.setFundType(fundLogType);
                } else {
                    System.out.println("请求失败" + obj.toString());
                }
            }
        });
    }

    /**
     * Copies the server types into fundLogTypeList and inserts an "all types" entry with value
     * "fund" at index 0, so the drop-down starts with it. An empty list adds nothing, not even
     * that entry, and a null list leaves the adapter untouched.
     */
    private void setFundType(final List<FundLogType> list) {
        if (list != null) {
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); ++i) {
                    this.fundLogTypeList.add(list.get(i));
                }
                final FundLogType allType = new FundLogType("全部类型", "fund");
                this.fundLogTypeList.add(0, allType);
            }
            this.fundLogTypeListViewAdapter.setFundLogTypeList(this.fundLogTypeList);
            this.fundLogTypeListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * msgWhat picks how handleMessage uses the result: 0 replaces the records and 1 appends them.
     * page and size go to the server as strings, for example page 2 and size 20 send "2" and "20".
     */
    private void requestFundRecordList(final int msgWhat, final int page, final int size, final String type) {
        if (!this.myApplication.getUserId_2().isEmpty()) {
            this.showProgressOnTouchDialog("加载中...", false);
            User_HttpProtocol.getInstance(this).investTransactionLog(page + "", size + "", type, new ResultListener() {
                public void onResult(final boolean isSucc, final ResulCodeEnum code, final Object obj) {
                    FundRecord_Activity.this.hideProgressDialog();
                    if (isSucc) {
                        final Request_Bean bean = (Request_Bean) obj;
                        // The response data is an object whose "dataList" field holds the array of
                        // records.
                        final List<FundRecordList_Bean> hasInvestList = JSON.parseArray(JSON.parseObject(bean.getData().toString()).get("dataList").toString(), FundRecordList_Bean.class);
                        final Message msg = FundRecord_Activity.this.myHandler.obtainMessage();
                        msg.what = msgWhat;
                        msg.obj = hasInvestList;
                        FundRecord_Activity.this.myHandler.sendMessage(msg);
                    } else {
                        // Undoes the load-more increment: if page 3 fails, the field goes back to
                        // 2 so the next load asks for 3 again. The equality check skips this when
                        // a refresh or type change has already reset the field, and page 1 is
                        // never lowered.
                        if (msgWhat == 1 && page > 1 && FundRecord_Activity.this.page == page) {
                            FundRecord_Activity.this.page = page - 1;
                        }
                        // An empty message has a null obj, so handleMessage only ends the refresh
                        // or load animation and keeps the current records.
                        FundRecord_Activity.this.myHandler.sendEmptyMessage(msgWhat);
                        System.out.println("请求失败" + obj.toString());
                        // The empty view shows the failure text with either a no-network image or
                        // a general failure image.
                        if (code == ResulCodeEnum.RESULT_CODE_NONETWORK) {
                            AutoListViewUtils.setEmptyView(FundRecord_Activity.this, FundRecord_Activity.this.fund_record_listview, R.drawable.icon_notwork_img, obj.toString());
                        }
                        else {
                            AutoListViewUtils.setEmptyView(FundRecord_Activity.this, FundRecord_Activity.this.fund_record_listview, R.drawable.icon_failure_img, obj.toString());
                        }
                    }
                }
            });
        } else {
            // Without a user id nothing is fetched; the login screen's result comes back in
            // onActivityResult.
            this.startActivityForResult(new Intent(this, UserLogin_Activity.class), 10010);
        }
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that built the activity, so the
     * list and adapter are changed there rather than in the HTTP callback.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    FundRecord_Activity.this.fund_record_listview.onRefreshComplete();
                    final List<FundRecordList_Bean> beanList = (List<FundRecordList_Bean>) msg.obj;
                    // A null list means the request failed and was reported with sendEmptyMessage.
                    if (beanList != null) {
                        if (FundRecord_Activity.this.listFundRecord != null) {
                            FundRecord_Activity.this.listFundRecord.clear();
                        }
                        // After the clear, listFundRecord points at the parsed list itself, so
                        // later appends go into that list and the adapter is handed it again.
                        FundRecord_Activity.this.listFundRecord = beanList;
                        // Passes the number of records received for this page to the list view.
                        FundRecord_Activity.this.fund_record_listview.setResultSize(beanList.size());
                        FundRecord_Activity.this.fundRecordListViewAdapter.setFundRecordList(FundRecord_Activity.this.listFundRecord);
                        FundRecord_Activity.this.fundRecordListViewAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 1: {
                    FundRecord_Activity.this.fund_record_listview.onLoadComplete();
                    final List<FundRecordList_Bean> beanList = (List<FundRecordList_Bean>) msg.obj;
                    if (beanList != null) {
                        if (FundRecord_Activity.this.listFundRecord != null) {
                            // Appends to the existing records; the new page's count then goes to
                            // setResultSize as in the refresh case.
                            FundRecord_Activity.this.listFundRecord.addAll(beanList);
                        }
                        FundRecord_Activity.this.fund_record_listview.setResultSize(beanList.size());
                        FundRecord_Activity.this.fundRecordListViewAdapter.setFundRecordList(FundRecord_Activity.this.listFundRecord);
                        FundRecord_Activity.this.fundRecordListViewAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    };
}
