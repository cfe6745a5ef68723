/*
 * Shows the signed-in user's account amount log as a timeline grouped by year, with account totals
 * above it, inside a pull-to-refresh scroll view. The first load starts from a delayed
 * setRefreshing call. Pulling down requests page 1 with message what 0 (replace), and pulling up
 * requests the next page with what 1 (append). requestFundRecordList posts the parsed records to
 * myHandler, which runs filterData to mark year headers and updates the adapter, plus the totals
 * on replace. yearList is shared across pages so each year header appears once, and a missing user
 * id leads to the login screen.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quarafen.R;
import com.quarafen.adapters.FundRecordList_Old_ViewAdapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.FundRecord_Old_List_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.utils.DateUtils;
import com.quarafen.utils.Textutils;
import com.quarafen.view.NoScrollListView;
import com.quarafen.view.PullRefreshScrollViewHeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class FundRecord_Old_Activity extends BasicActivity {
    TextView actionbar_tv_name;
    private List<FundRecord_Old_List_Bean> listFundRecord;
    private FundRecordList_Old_ViewAdapter fundRecordList_Old_ViewAdapter;
    NoScrollListView timeLine_listview;
    PullToRefreshScrollView mPullRefreshScrollView;
    private Context mContext;
    /**
     * 1-based index of the last requested page. Pull-up raises it, pull-down resets it to 1, and a
     * failed pull-up lowers it again.
     */
    private int page = 1;
    private TextView totalAmount;    //总额
    private TextView availableBalance;   //可用余额
    private TextView freezeMoney;   //冻结金额
    private TextView collectingMoney;    //待收金额
    /**
     * Years that already have a header among the loaded records; cleared only when a refresh
     * replaces the list.
     */
    private List<String> yearList;

    public FundRecord_Old_Activity() {
        this.listFundRecord = new ArrayList<FundRecord_Old_List_Bean>();
        this.yearList = new ArrayList<String>();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView, which uses mContext for the header layout and the adapter.
        this.mContext = this;
        this.setContentView(R.layout.activity_fund_old_record);
        this.initBarView();
        this.initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initBarView() {
        this.actionbar_tv_name = (TextView) this.findViewById(R.id.actionbar_tv_name);
        this.actionbar_tv_name.setVisibility(View.VISIBLE);
        this.actionbar_tv_name.setText(this.getResources().getString(R.string.fundrecord_title));
        final Button actionbar_btn_left = (Button) this.findViewById(R.id.actionbar_btn_left);
        actionbar_btn_left.setVisibility(View.VISIBLE);
        actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
        actionbar_btn_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                FundRecord_Old_Activity.this.finish();
            }
        });
    }

    private void initView() {
        this.mPullRefreshScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pull_refresh_scrollview);
        this.totalAmount = (TextView) this.findViewById(R.id.totalAmount);
        this.availableBalance = (TextView) this.findViewById(R.id.availableBalance);
        this.freezeMoney = (TextView) this.findViewById(R.id.freezeMoney);
        this.collectingMoney = (TextView) this.findViewById(R.id.collectingMoney);
        this.timeLine_listview = (NoScrollListView) this.findViewById(R.id.timeLine_listview);
        this.mPullRefreshScrollView.setHeaderLayout(new PullRefreshScrollViewHeaderLayout(this.mContext));
        // BOTH enables pull-down refresh and pull-up load-more on the same scroll view.
        this.mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        this.mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                FundRecord_Old_Activity.this.page = 1;
                FundRecord_Old_Activity.this.requestFundRecordList(0, FundRecord_Old_Activity.this.page);
            }

            public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                final FundRecord_Old_Activity activity = FundRecord_Old_Activity.this;
                ++activity.page;
                // Unlike pull-down, this keeps yearList, so the new page continues the same
                // timeline.
                FundRecord_Old_Activity.this.requestFundRecordList(1, FundRecord_Old_Activity.this.page);
            }
        });
        // onCreate sends no request itself; the first load starts from this refreshing state one
        // second later. The runnable is posted on myHandler, so clearing myHandler in
        // onDestroy removes it.
        this.myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FundRecord_Old_Activity.this.mPullRefreshScrollView.setRefreshing(true);
            }
        }, 1000L);
        this.fundRecordList_Old_ViewAdapter = new FundRecordList_Old_ViewAdapter(this.mContext, this.listFundRecord);
        this.timeLine_listview.setAdapter(this.fundRecordList_Old_ViewAdapter);
    }

    /**
     * msgWhat 0 replaces the records and the totals, and 1 appends records. Only page goes to the
     * server, as a string.
     */
    private void requestFundRecordList(final int msgWhat, final int page) {
        if (!this.myApplication.getUserId_2().isEmpty()) {
            this.showProgressOnTouchDialog("加载中...", false);
            User_HttpProtocol.getInstance(this).accountAmountLog(page + "", new ResultListener() {
                public void onResult(final boolean isSucc, final ResulCodeEnum code, final Object obj) {
                    FundRecord_Old_Activity.this.hideProgressDialog();
                    if (isSucc) {
                        final Request_Bean bean = (Request_Bean) obj;
                        // The response data is an object whose "list" field holds the array of
                        // records.
                        final List<FundRecord_Old_List_Bean> hasInvestList = JSON.parseArray(JSON.parseObject(bean.getData().toString()).get("list").toString(), FundRecord_Old_List_Bean.class);
                        final Message msg = FundRecord_Old_Activity.this.myHandler.obtainMessage();
                        msg.what = msgWhat;
                        msg.obj = hasInvestList;
                        FundRecord_Old_Activity.this.myHandler.sendMessage(msg);
                    } else {
                        // The message's obj is null, so handleMessage leaves the records as they
                        // are.
                        FundRecord_Old_Activity.this.myHandler.sendEmptyMessage(msgWhat);
                        // Undoes the pull-up increment: a failed page 3 sets page back to 2, so
                        // the next pull-up asks for 3 again.
                        if (msgWhat == 1) {
                            --FundRecord_Old_Activity.this.page;
                        }
                        System.out.println("请求失败" + obj.toString());
                        if (code == ResulCodeEnum.RESULT_CODE_NONETWORK) {
                            AutoListViewUtils.setEmptyView(FundRecord_Old_Activity.this.mContext, FundRecord_Old_Activity.this.timeLine_listview, R.drawable.icon_notwork_img, obj.toString());
                        }
                        else {
                            AutoListViewUtils.setEmptyView(FundRecord_Old_Activity.this.mContext, FundRecord_Old_Activity.this.timeLine_listview, R.drawable.icon_failure_img, obj.toString());
                        }
                    }
                    // Ends the pull indicator after success and failure alike.
                    FundRecord_Old_Activity.this.mPullRefreshScrollView.onRefreshComplete();
                }
            });
        } else {
            // The indicator is stopped before switching to login, since no response will arrive to
            // end it.
            this.mPullRefreshScrollView.onRefreshComplete();
            this.startActivityForResult(new Intent(this.mContext, UserLogin_Activity.class), 10010);
        }
    }

    /**
     * The what values 0 and 1 match the msgWhat argument of requestFundRecordList.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    final List<FundRecord_Old_List_Bean> beanList = (List<FundRecord_Old_List_Bean>) msg.obj;
                    if (beanList != null) {
                        // Clearing yearList first lets filterData mark year headers afresh for the
                        // new page 1.
                        FundRecord_Old_Activity.this.yearList.clear();
                        if (FundRecord_Old_Activity.this.listFundRecord != null) {
                            FundRecord_Old_Activity.this.listFundRecord.clear();
                        }
                        FundRecord_Old_Activity.this.listFundRecord = FundRecord_Old_Activity.this.filterData(beanList);
                        // the first record carries the account totals
                        final FundRecord_Old_List_Bean bean = FundRecord_Old_Activity.this.listFundRecord.isEmpty() ? null : FundRecord_Old_Activity.this.listFundRecord.get(0);
                        FundRecord_Old_Activity.this.fundRecordList_Old_ViewAdapter.setFundRecordList(FundRecord_Old_Activity.this.listFundRecord);
                        FundRecord_Old_Activity.this.fundRecordList_Old_ViewAdapter.notifyDataSetChanged();
                        if (bean != null) {
                            // Each total goes through Double.valueOf and Textutils.format before
                            // it is shown.
                            FundRecord_Old_Activity.this.totalAmount.setText(Textutils.format(Double.valueOf(bean.getTotal())));
                            FundRecord_Old_Activity.this.availableBalance.setText(Textutils.format(Double.valueOf(bean.getUse_money())));
                            FundRecord_Old_Activity.this.freezeMoney.setText(Textutils.format(Double.valueOf(bean.getNo_use_money())));
                            FundRecord_Old_Activity.this.collectingMoney.setText(Textutils.format(Double.valueOf(bean.getCollection())));
                        }
                    }
                    break;
                }
                case 1: {
                    final List<FundRecord_Old_List_Bean> beanList = (List<FundRecord_Old_List_Bean>) msg.obj;
                    if (beanList != null) {
                        if (FundRecord_Old_Activity.this.listFundRecord != null) {
                            // New records are checked against the same yearList, so a year already
                            // headed on an earlier page gets no second header.
                            FundRecord_Old_Activity.this.listFundRecord.addAll(FundRecord_Old_Activity.this.filterData(beanList));
                        }
                        FundRecord_Old_Activity.this.fundRecordList_Old_ViewAdapter.setFundRecordList(FundRecord_Old_Activity.this.listFundRecord);
                        FundRecord_Old_Activity.this.fundRecordList_Old_ViewAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same handling of the login result as the paged list screen: load after a login (-1), and
        // close after a cancel (0).
        if (requestCode == 10010 && resultCode == -1) {
            // Uses replace mode with whatever value page currently holds.
            this.requestFundRecordList(0, this.page);
            return;
        }
        if (requestCode == 10010 && resultCode == 0) {
            this.finish();
        }
    }

    /**
     * Marks the first record of each year not yet in yearList with setShowYear(true), in list
     * order, and returns the same list. The year is the first four characters of the date string
     * built from addTime. When that string is null, empty or four characters or shorter, the year
     * key is "", which is tracked like any other year. Example: records dated 2021, 2021, 2020
     * with an empty yearList get true, unset, true; a next page starting with 2020 leaves that
     * record unset.
     */
    private List<FundRecord_Old_List_Bean> filterData(final List<FundRecord_Old_List_Bean> old_List_Beans) {
        String year = "";
        for (int i = 0; i < old_List_Beans.size(); ++i) {
            year = "";
            final FundRecord_Old_List_Bean bean = old_List_Beans.get(i);
            final String timeData = DateUtils.timeStamp2Date(bean.getAddTime() + "", "");
            if (timeData != null && !timeData.equals("") && timeData.length() > 4) {
                year = timeData.substring(0, 4);
            }
            if (!this.yearList.contains(year)) {
                this.yearList.add(year);
                bean.setShowYear(true);
            }
        }
        return old_List_Beans;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops messages and runnables still queued at destroy time so they don't touch the
        // destroyed views.
        if (this.myHandler != null) {
            this.myHandler.removeCallbacksAndMessages(null);
        }
    }
}
