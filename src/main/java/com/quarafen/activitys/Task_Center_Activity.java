/*
 * Shows the user's task list split into unfinished and finished tasks, with counters for today's
 * finished tasks, points earned and open tasks. initView wires the two radio buttons and the
 * list's refresh, load-more and item-click callbacks, then loads page 1. Every load goes through
 * requestData. Its response callback writes the counters at once and posts the parsed page to
 * myHandler, with what set to the action: 0 replaces the list and 1 appends to it. The fields
 * page, finishStatus and dataList are shared by all these paths, so each path resets or advances
 * page before it calls requestData.
 */
package com.quarafen.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.adapters.TaskCenterActivity_Adapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.Task_Bean;
import com.quarafen.tools.Tools;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务记录
 *
 */
public class Task_Center_Activity extends BasicActivity implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener{

    private TextView taskCnt, integralCnt, tv_unfinishedCount;                         //任务完成数量，获得积分数量
    private AutoListView listView;
    private TaskCenterActivity_Adapter adapter;

    private List<Task_Bean> dataList = new ArrayList<Task_Bean>();
    private int page;                                                       //分页页码

    private int finishStatus = 1;                                              //任务完成状态(1=未完成 2=已完成)
    private RadioButton radioBut_undone, radioBut_done;
    /**
     * False until the first onPause, so onResume does not repeat the load that initView already
     * started on first launch.
     */
    private boolean needRefreshTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo_task);
        needRefreshTitle = false;
        initBarView();
        initView();

    }

    private void initView(){
        tv_unfinishedCount = (TextView) findViewById(R.id.tv_unfinishedCount);
        radioBut_undone = (RadioButton) findViewById(R.id.activityTask_radioBut_undone);
        radioBut_undone.setOnCheckedChangeListener(this);
        radioBut_done = (RadioButton) findViewById(R.id.activityTask_radioBut_done);
        radioBut_done.setOnCheckedChangeListener(this);
        taskCnt = (TextView) findViewById(R.id.activityTask_taskCut);
        integralCnt = (TextView) findViewById(R.id.activityTask_integralCut);
        listView = (AutoListView) findViewById(R.id.activityTask_listView);

        // Starts on the unfinished tab at page 1. The adapter receives this status now, and later
        // changes reach it through setFinishStatus.
        finishStatus = 1;
        page = 1;
        adapter = new TaskCenterActivity_Adapter(this, dataList, finishStatus);
        listView.setAdapter(adapter);
        AutoListViewUtils.setEmptyView(this, listView, R.drawable.icon_empty_img, "很遗憾，没有任何数据");
        listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1 with action 0, so the handler replaces
                // the list instead of appending.
                page = 1;
                requestData(0, finishStatus, page);
            }
        });

        listView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // page is advanced before the call, so with page 2 shown the request asks for page
                // 3 and the handler appends the result.
                page++;
                requestData(1, finishStatus, page);
            }
        });

        listView.setOnItemClickListener(this);

        requestData(0, finishStatus, page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is true only after the screen has been paused once. Returning from another screen
        // then reloads the counts and list with the current status, from the first page.
        if(needRefreshTitle){
            page = 1;
            requestData(0, finishStatus, page);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        needRefreshTitle = true;
    }

    private void initBarView() {
        TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
        actionbar_tv_name.setVisibility(View.VISIBLE);
        actionbar_tv_name.setText(getResources().getString(R.string.user_renwu));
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both radio buttons report here, including the one being unchecked; acting only on
        // isChecked means a tab switch triggers one reload, not two.
        if(isChecked){
            page = 1;
            switch (buttonView.getId()){
                case R.id.activityTask_radioBut_undone:
                    finishStatus = 1;
                    break;
                case R.id.activityTask_radioBut_done:
                    finishStatus = 2;
                    break;
            }
            // The adapter gets the new status before the reload, and page was reset to 1 above, so
            // the handler replaces the rows of the other tab.
            adapter.setFinishStatus(finishStatus);
            requestData(0, finishStatus, page);
        }
    }

    // action: 0=刷新 1=加载更多
    private void requestData(final int action, int finishStatus, int page){
        showProgressOnTouchDialog("加载中...", false);
        // The parameters shadow the fields of the same names, so the request uses the values the
        // caller passed; status and page are sent as strings.
        User_HttpProtocol.getInstance(this).getTaskList(String.valueOf(finishStatus), page+"", new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
                // The message is taken before the branch so that a failed request still reaches
                // the handler, with obj left null, and the refresh or load indicator is ended.
                Message msg = myHandler.obtainMessage();
                msg.what = action;
                if(isSucc){
                    hideProgressDialog();
                    Request_Bean bean = (Request_Bean) o;
                    JSONObject json = JSON.parseObject(bean.getData().toString());
                    // The open-task count is only overwritten when the response holds a non-empty
                    // value, while the finished count and points are always written.
                    if(!TextUtils.isEmpty(json.getString("unfinshedCount"))){
                        tv_unfinishedCount.setText(json.getString("unfinshedCount"));
                    }
                    taskCnt.setText("今日完成：" + json.getString("finshedCount") + "个任务");
                    integralCnt.setText("已获得：" + json.getString("earnScoreTotla") + "积分");

                    // The page of tasks is the JSON array under list, parsed into Task_Bean
                    // objects and handed to the handler rather than applied here.
                    List<Task_Bean> listBean = JSON.parseArray(json.getString("list"), Task_Bean.class);
                    msg.obj = listBean;
                }else {
                    hideProgressDialog();
                    try{
                        myApplication.showToastInfo(""+o.toString());
                    }catch(Exception e){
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
        // Drops any queued list update so that a response arriving after the screen closes does
        // not reach the handler.
        if(myHandler != null){
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only unfinished tasks open their link. List positions are one ahead of dataList, so
        // position 1 opens the first task.
        if(1 == finishStatus){
            Tools.viewClickSkip(this,dataList.get(position-1).getLinkPhoneAndroid());
        }
    }

    /**
     * Applies a loaded page: what 0 replaces dataList and scrolls to the top, and what 1 appends
     * to it. In both cases a null obj from a failed request passes 0 to setResultSize.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    listView.onRefreshComplete();
                    List<Task_Bean> beanList = (List<Task_Bean>) msg.obj;
                    if(beanList != null){
                        if(dataList != null){
                            // The old list is emptied before the field switches to the new one,
                            // and the adapter is then pointed at the new list.
                            dataList.clear();
                        }
                        dataList = beanList;
                        listView.setResultSize(dataList.size());
                        adapter.setListBean(dataList);
                        listView.setSelection(0);                //跳到第一行
                    }else {
                        listView.setResultSize(0);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    listView.onLoadComplete();
                    List<Task_Bean> beanLists = (List<Task_Bean>) msg.obj;
                    if (beanLists != null) {
                        if (dataList == null) {
                            dataList = new ArrayList<Task_Bean>();
                        }
                        dataList.addAll(beanLists);
                        // For load-more, the size passed is that of the new page alone, not of the
                        // whole list; a page of 10 passes 10 even when 30 rows are shown.
                        listView.setResultSize(beanLists.size());
                        adapter.setListBean(dataList);
                    }else{
                        listView.setResultSize(0);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
