/*
 * Shows one past investment's detail and its paged list of repayment rows. onCreate starts two
 * independent requests. The first fetches the detail by tid: success fills the summary views and
 * failure closes the screen. The second fetches page 1 of the repayment list for borrowId and tid,
 * ten rows at a time. Later pages load from the scroll view's touch listener once scrolling
 * settles after a finger lift, but only while isFinished is true. The listener and the list
 * callback share page and isFinished: a failed page rolls page back, and a short page stops
 * further loading.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.adapters.OldHasInvestReturnListViewAdapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.OldHasInvestRetunList_Bean;
import com.quarafen.model.OldTenderDetail_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.view.NoScrollListView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/************************************************************************
 * 功能简述:已投资详情
 *************************************************************************/
public class OldInvestManage_HasInvest_Activity extends
        BasicActivity {

    private OldInvestManage_HasInvest_Activity mActivity;
    /**
     * borrowId keys only the repayment list, while tid keys both the detail request and the list.
     */
    private String borrowId, tid;

    // 投资详情
    private LinearLayout investmanage_hasinvest_laiyuan_lay;
    private ImageView hasinvest_info_name_iv;
    private TextView hasinvest_info_name, hasinvest_info_money, hasinvest_info_lixi,
            hasinvest_info_wancheng, hasinvest_info_tradeinfo, hasinvest_info_tradetype,
            hasinvest_info_source, hasinvest_info_addTime, hasinvest_info_status;

    private TextView hasinvest_return_list_nodata;
    private ScrollView hasinvest_info_scroll_lay;
    // ListView
    private NoScrollListView hasinvest_return_listview;
    private OldHasInvestReturnListViewAdapter hasInvestReturnListViewAdapter;
    /**
     * Number of the last page requested. Page 1 is asked for in onCreate, each settled scroll adds
     * one before asking, and a failed request subtracts one so the same page is asked for again.
     */
    private int page = 1;
    /**
     * All repayment rows loaded so far, appended page after page; the adapter is built on this
     * same list object.
     */
    private List<OldHasInvestRetunList_Bean> listReturnBean = new ArrayList<OldHasInvestRetunList_Bean>();
    /**
     * True while more pages may exist. It becomes false once a page returns fewer than 10 rows,
     * and nothing sets it back, so scroll-driven loading ends for this screen.
     */
    private boolean isFinished = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investmanage_hasinvest_info);
        mActivity = this;
        Intent intent = getIntent();
        borrowId = intent.getStringExtra("borrowId");
        tid = intent.getStringExtra("tid");
        initBarView();
        initView();
        // The two requests run independently; the list request does not wait for the detail to
        // arrive.
        requestHasInvestDetail(tid);
        // The page size is passed as "10" here and in handleStop, and setReturnListData treats
        // fewer than 10 rows as the last page, so all three must change together.
        requestHasInvestReturnList(page + "", "10", borrowId, tid);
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
        // Label
        TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
        actionbar_tv_name.setVisibility(View.VISIBLE);
        actionbar_tv_name.setText(mActivity.getResources().getString(R.string.investmanage_hasinvest_info));
        // 返回按钮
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

        investmanage_hasinvest_laiyuan_lay = (LinearLayout) findViewById(R.id.investmanage_hasinvest_laiyuan_lay);
        // 投资来源隐藏
        investmanage_hasinvest_laiyuan_lay.setVisibility(View.GONE);

        hasinvest_info_name_iv = (ImageView) findViewById(R.id.hasinvest_info_name_iv);
        hasinvest_info_name_iv.setVisibility(View.GONE);
        hasinvest_info_name = (TextView) findViewById(R.id.hasinvest_info_name);
        hasinvest_info_money = (TextView) findViewById(R.id.hasinvest_info_money);
        hasinvest_info_lixi = (TextView) findViewById(R.id.hasinvest_info_lixi);
        hasinvest_info_wancheng = (TextView) findViewById(R.id.hasinvest_info_wancheng);
        hasinvest_info_tradeinfo = (TextView) findViewById(R.id.hasinvest_info_tradeinfo);
        hasinvest_info_tradetype = (TextView) findViewById(R.id.hasinvest_info_tradetype);
        hasinvest_info_source = (TextView) findViewById(R.id.hasinvest_info_source);
        hasinvest_info_addTime = (TextView) findViewById(R.id.hasinvest_info_addTime);

        // 列表
        hasinvest_return_list_nodata = (TextView) findViewById(R.id.hasinvest_return_list_nodata);
        hasinvest_return_listview = (NoScrollListView) findViewById(R.id.hasinvest_return_listview);
        hasInvestReturnListViewAdapter = new OldHasInvestReturnListViewAdapter(
                OldInvestManage_HasInvest_Activity.this, listReturnBean);
        // The adapter holds listReturnBean itself, so appending to that list and notifying is
        // enough to show new rows.
        hasinvest_return_listview.setAdapter(hasInvestReturnListViewAdapter);

        hasinvest_info_status = (TextView) findViewById(R.id.hasinvest_info_status);
        //滑动监听
        hasinvest_info_scroll_lay = (ScrollView) findViewById(R.id.hasinvest_info_scroll_lay);
        // Detects the end of a scroll without a scroll callback: after the finger lifts, the
        // position is sampled every 5 ms until two samples in a row match.
        hasinvest_info_scroll_lay.setOnTouchListener(new View.OnTouchListener() {
            // Last sampled scrollY. It persists across gestures, so the first sample after a lift
            // is compared with where the previous scroll ended.
            private int lastY = 0;
            // Fixed message code that tags the polling messages so handleMessage ignores any
            // others.
            private int touchEventId = -9983761;
            // Created on the UI thread while initView runs, so its messages are handled there and
            // can read the view's scroll position directly.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        // Example: lifting at scrollY 300 with lastY 0 gives different values, so
                        // another check is queued 5 ms later and lastY becomes 300. If the view is
                        // still at 300 then, scrolling has stopped and handleStop runs.
                        if (lastY == scroller.getScrollY()) {
                            handleStop(scroller);
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
                            lastY = scroller.getScrollY();
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }

            private void handleStop(Object view) {
                // Only isFinished is checked, so every settled scroll after a touch release
                // requests the next page while more may exist, whatever the scroll position. page
                // is raised before the request so the callback can undo it.
                if (isFinished) {
                    page++;
                    requestHasInvestReturnList(page + "", "10", borrowId, tid);
                }
            }
        });

    }

    /**
     * 获取投资详情
     */
    private void requestHasInvestDetail(String tenderId) {
        // The response body carries the detail under data.borrowTender.
        User_HttpProtocol.getInstance(this).oldTenderDetail(tenderId, new ResultListener()
        {

            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                if (isSucc) {
                    try {
                        Request_Bean bean = (Request_Bean) result;
                        JSONObject json = JSONObject.parseObject(bean.getData().toString());
                        String detailInfo = json.getString("borrowTender");

                        OldTenderDetail_Bean tenderDetail_Bean = JSONObject.parseObject(detailInfo, OldTenderDetail_Bean.class);
                        setDetailData(tenderDetail_Bean);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("请求失败" + result.toString());
                    // 数据为空
                    setDetailData(null);
                }
            }
        });
    }

    /**
     * 给组件赋值投资详情
     *
     * @param bean 为空时关闭页面
     */
    private void setDetailData(OldTenderDetail_Bean bean) {
        if (bean == null) {
            // 数据为空
            finish();
        } else {
            // 处理时间
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // Both formats truncate instead of rounding: a money value of 1234.567 shows as
            // 1234.56, and a completion of 99.9 shows as 99%.
            DecimalFormat df = new DecimalFormat("######0.00");
            df.setRoundingMode(RoundingMode.DOWN);
            DecimalFormat df2 = new DecimalFormat("######0");
            df2.setRoundingMode(RoundingMode.DOWN);
            // 赋值
            hasinvest_info_name.setText(bean.getName());
            hasinvest_info_money.setText(df.format(bean.getMoney()) + "");
            hasinvest_info_lixi.setText(df.format(bean.getInterest()) + "");
            hasinvest_info_wancheng.setText(df2.format(bean.getBorrow_scal())
                    + "%");
            hasinvest_info_tradeinfo.setText(bean.getUsername());
            // addtime is in seconds. The long literal 1000L makes the product a long, giving
            // milliseconds for Date without int overflow.
            hasinvest_info_addTime.setText(sf.format(new Date(bean.getAddtime()
                    * 1000L)));
            hasinvest_info_tradetype.setText(bean.getTypeStr());
            hasinvest_info_source.setText(bean.getIsTenderClient());
            // Status codes 0, 1 and 2 map to pending, success and failure; any other value leaves
            // the layout's text in place.
            if (bean.getStatus() == 1) {
                hasinvest_info_status.setText("投资成功");
            } else if (bean.getStatus() == 2) {
                hasinvest_info_status.setText("投资失败");
            } else if (bean.getStatus() == 0) {
                hasinvest_info_status.setText("投标待处理");
            }
        }
    }

    /**
     * 已投资详情还款明细列表
     */
    private void requestHasInvestReturnList(String page, String size,
                                            String borrowId, String tid) {
        // The dialog is shown for every page, including scroll-triggered ones, and the callback
        // hides it first on both outcomes.
        showProgressOnTouchDialog("加载中...", false);
        User_HttpProtocol.getInstance(this).oldCollectionList(page + "", size + "",
                borrowId, "-99", tid, new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                hideProgressDialog();
                if (isSucc) {
                    try {
                        Request_Bean bean = (Request_Bean) result;
                        JSONObject json = JSON.parseObject(bean.getData().toString());
                        // Rows come from data.collectionList and the overall count from
                        // data.page.total.
                        List<OldHasInvestRetunList_Bean> hasInvestRetunList = JSONArray.parseArray(json.getString("collectionList"), OldHasInvestRetunList_Bean.class);
                        JSONObject pageJson = JSON.parseObject(json.getString("page"));
                        // 列表是否为空
                        if (pageJson.getString("total").equals("0")
                                ) {
                            hasinvest_return_list_nodata
                                    .setVisibility(View.VISIBLE);
                            hasinvest_return_list_nodata.setText("暂无记录");
                        } else {
                            hasinvest_return_list_nodata.setVisibility(View.GONE);
                        }
                        setReturnListData(hasInvestRetunList);
                    }catch(Exception e){
                        e.printStackTrace();
                        // Undoes the increment made in handleStop. After a failed first page, page
                        // becomes 0; the next settled scroll raises it to 1 and asks for page 1
                        // again.
                        OldInvestManage_HasInvest_Activity.this.page--;
                    }
                } else {
                    System.out.println("请求失败" + result.toString());
                    // Same rollback for a failed request, so the page that failed is the one asked
                    // for next.
                    OldInvestManage_HasInvest_Activity.this.page--;
                }
            }
        });
    }

    /**
     * 填充投资详情还款明细数据
     */
    private void setReturnListData(List<OldHasInvestRetunList_Bean> list) {
        if (list != null) {
            // A page of fewer than 10 rows is treated as the last: paging stops and the nodata
            // view appears with whatever text it holds. A full page of 10 keeps paging on, so the
            // next request may return no rows, which then ends it.
            if(list.size() < 10){
                isFinished = false;
                hasinvest_return_list_nodata.setVisibility(View.VISIBLE);
            }
            // New rows are appended after earlier pages and never replace them.
            for (int i = 0; i < list.size(); i++) {
                listReturnBean.add(list.get(i));
            }
            // The adapter is handed the same accumulated list and then notified so the list
            // redraws with the appended rows.
            hasInvestReturnListViewAdapter
                    .setHasInvestRetunList(listReturnBean);
            hasInvestReturnListViewAdapter.notifyDataSetChanged();
        }
    }
}
