/*
 * Shows a paged list of a user's red packets or investment vouchers, switching between records of
 * how they were produced and how they were used, plus a three-figure summary of usable, used and
 * invalid totals. Two choices drive the screen: isBriberyPage picks the page type sent to the
 * server ("1" for red packets, "2" for vouchers), and isProduceInfo/isUseLog pick produce or use
 * records. Each request goes through User_HttpProtocol, and its callback parses the JSON into a
 * staging list or a summary map. The callback then posts a message to mHandler, which replaces the
 * shown list on refresh or appends to it on load-more, and hands the result to
 * MyRedPackageAdapter. One page counter is shared by all four list requests and is reset to 1
 * whenever the record mode changes.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.adapters.MyRedPackageAdapter;
import com.quarafen.adapters.RedPackagePopTitleAdapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.RedPackage_Produce_Bean;
import com.quarafen.model.RedPackage_Use_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.AutoListViewUtils;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.view.AutoListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyRedPackage_Acitivity extends BasicActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener
{
    /**
     * Kept as the opposite of isUseLog by setProducePageStatus and setUsePageStatus; while true,
     * produce records are fetched and shown.
     */
    private boolean isProduceInfo = true      ;// 产生使用
    private boolean isUseLog      = false     ;
    /**
     * Selects RED_PACK_PAGE or INVEST_PAGE as the pageType of every request, and the wording
     * chosen in freshListTitleData and the summary texts.
     */
    private boolean isBriberyPage = true      ;// true 红包 false 投资券
    /**
     * Page number sent with the list requests. It is reset to 1 on refresh and on a mode change,
     * raised by one before each load-more, and lowered again if that load-more fails.
     */
    private int     page          = 1         ;// 翻页标识
    /**
     * Passed unchanged as the third argument of both list requests.
     */
    private static final String REQUEST_ITEM = "10";
    /**
     * Page-type values sent to the server: "1" selects red packet data and "2" selects investment
     * voucher data.
     */
    public static String RED_PACK_PAGE = String.valueOf(1);
    public static String INVEST_PAGE = String.valueOf(2);
    /**
     * Message code for summary results; it must differ from 0 and 1, which the list requests use
     * for refresh and load-more.
     */
    protected static final int SUMMARY_CONTENT = 3;
    private RadioButton produceBtn,useBtn;
    private CheckBox   titleArrow;       // 标题栏箭头
    private Button     back;             // 返回按钮
    private TextView   titleName       ;
    private TextView   redPackageSummary_1,redPackageSummary_2,redPackageSummary_3;
    private TextView   listFirstTitle,listSecondTitle,listThirdTitle,listLastTitle;
    private PopupWindow  popWin       ;
    private ListView    titleListView ; // 弹出布局的列表
    private RelativeLayout  titleLayout;
    private LinearLayout ll_title_lay ;
    private AutoListView  dataList    ;
    
    private MyRedPackageAdapter mAdapter;
    /**
     * produceList and useList are the lists handed to the adapter, while produceBeanList and
     * useBeanList are staging lists filled by the network callbacks. The handler moves staged data
     * into the shown list and then nulls the staging reference.
     */
    private ArrayList<RedPackage_Produce_Bean> produceList ;
    private ArrayList<RedPackage_Produce_Bean> produceBeanList;
    private ArrayList<RedPackage_Use_Bean> useList ;
    private ArrayList<RedPackage_Use_Bean> useBeanList ;
    
    /**
     * Record totals parsed from the "total" field of the latest successful produce or use
     * response.
     */
    private int useTotal, produceTotal;
    private String uid;
    
    public boolean isProduceInfo()
    {
        return isProduceInfo;
    }
    
    /**
     * Only updates the flag; it does not refetch, relabel or refresh the summary by itself.
     */
    public void setBriberyPage( boolean isBriberyPage )
    {
        this.isBriberyPage = isBriberyPage;
    }
    
    public boolean isBriberyPage()
    {
        return isBriberyPage;
    }
    
    /**
     * Order matters: initView must find the views before initAction attaches listeners to them,
     * and initData needs both because it fills texts and sends the first requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myredpackage);
        verifyIsToLogin();
        initView();
        initAction();
        initData();
    }
    
    /**
     * Dropping pending messages keeps queued handler work, which touches the views, from running
     * after the activity is destroyed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mHandler != null)
        {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reads the saved uid and opens the login screen when it is null or empty. It neither returns
     * a result nor stops the caller, so the request that follows is still sent. SINGLE_TOP keeps a
     * second login screen from stacking when one is already on top.
     */
    public void verifyIsToLogin() {
        uid = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", null, MyRedPackage_Acitivity.this);
        if (uid == null || uid.length() <= 0) {
            startActivity(new Intent(MyRedPackage_Acitivity.this, UserLogin_Activity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
    
    private void initView()
    {
        ll_title_lay = (LinearLayout)findViewById(R.id.ll_title_lay);
        titleLayout = (RelativeLayout)findViewById(R.id.rl_title_layout);
        titleName = (TextView)findViewById(R.id.tv_title_name);
        
        back        = (Button)findViewById(R.id.btn_back);
        titleArrow  = (CheckBox)findViewById(R.id.cb_downArrow);
        produceBtn     = (RadioButton)findViewById(R.id.myredpackage_radioBtn_left);
        useBtn     = (RadioButton)findViewById(R.id.myredpackage_radioBtn_right);
        redPackageSummary_1 = (TextView)findViewById(R.id.tv_redpackage_summary_1);
        redPackageSummary_2 = (TextView)findViewById(R.id.tv_redpackage_summary_2);
        redPackageSummary_3 = (TextView)findViewById(R.id.tv_redpackage_summary_3);
        listFirstTitle = (TextView)findViewById(R.id.tv_list_title_first);
        listSecondTitle = (TextView)findViewById(R.id.tv_list_title_second);
        listThirdTitle = (TextView)findViewById(R.id.tv_list_title_third);
        listLastTitle = (TextView)findViewById(R.id.tv_list_title_last);
        dataList = (AutoListView)findViewById(R.id.lv_data_list);
        // The popup is built here so that popWin exists before the arrow listener can show it.
        setTitlePopup();
    }
    
    private void initAction()
    {
        produceBtn.setOnClickListener(this);
        useBtn.setOnClickListener(this);
        titleName.setOnClickListener(this);
        back.setOnClickListener(this);
        titleArrow.setOnCheckedChangeListener(this);
    }
    
    private void initData()
    {
        // The summary starts at zero until the summary request's handler message replaces these
        // texts.
        redPackageSummary_1.setText("可用红包："+"0"+"元");// 可用
        redPackageSummary_2.setText("已用红包："+"0"+"元");// 已用
        redPackageSummary_3.setText("失效红包："+"0"+"元");// 失效
        
        // The lists are only created when both are still null, so existing data is kept if this
        // runs again.
        if(produceList == null && useList == null )
        {
            produceList = new ArrayList<RedPackage_Produce_Bean>();
            useList = new ArrayList<RedPackage_Use_Bean>();
        }
        
        if(produceBeanList == null && useBeanList == null )
        {
            produceBeanList = new ArrayList<RedPackage_Produce_Bean>();
            useBeanList = new ArrayList<RedPackage_Use_Bean>();
        }
        
        // setProducePageStatus runs before mAdapter is created. It only reaches the adapter when
        // produceList already has items, and the list is empty on first start.
        isBriberyPage = true;
        setProducePageStatus();
        // Sends the red packet summary request; with showBriberyProduceData at the end, the first
        // start sends two requests, and each one shows the progress dialog.
        showBriberyStatus();
        mAdapter = new MyRedPackageAdapter(this);
        dataList.setAdapter(mAdapter);
        AutoListViewUtils.setEmptyView(this, dataList, R.drawable.icon_empty_img, "很遗憾，没有任何数据", ll_title_lay);
        dataList.setOnLoadListener(new AutoListView.OnLoadListener()
        {
            @Override
            public void onLoad()
            {
               // The page is raised before sending, so from page 2 this asks for page 3. The value
               // 1 as what makes the handler append the result instead of replacing the list.
               page = page + 1;
               if(isProduceInfo())
               {
                 if(isBriberyPage() )
                 {
                   getRedPackProduceInfo( RED_PACK_PAGE,String.valueOf(page),1 );
                 }else
                 {
                   getRedPackProduceInfo( INVEST_PAGE,String.valueOf(page),1 );
                 }
               }else
               {
                   if(isBriberyPage() )
                   {
                     getRedPackageUseLogInfo( RED_PACK_PAGE,String.valueOf(page),1 );
                   }else
                   {
                     getRedPackageUseLogInfo( INVEST_PAGE,String.valueOf(page),1 );
                   }  
               }
            }
        });
        dataList.setOnRefreshListener(new AutoListView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A refresh restarts at page 1 and passes 0 as what, so the handler replaces the
                // list and scrolls to the top.
                page = 1;
                if( isProduceInfo() )
                {
                    if( isBriberyPage() )
                    {
                      getRedPackProduceInfo( RED_PACK_PAGE,String.valueOf(page),0 );
                    }else
                    {
                      getRedPackProduceInfo( INVEST_PAGE,String.valueOf(page),0 );
                    }
                }else
                {
                    if( isBriberyPage() )
                    {
                      getRedPackageUseLogInfo( RED_PACK_PAGE,String.valueOf(page),0 );
                    }else
                    {
                      getRedPackageUseLogInfo( INVEST_PAGE,String.valueOf(page),0 );
                    }  
                }
            }
        });
        
        // The first produce request, for page 1 with what 0, is handled like a refresh.
        showBriberyProduceData();
    }
    
    /**
     * Syncs the radio states and column titles with the flags. In use mode all four titles are
     * set; in produce mode the first three are set here, and the page-type branches below fill in
     * the fourth.
     */
    public void freshListTitleData()
    {
        produceBtn.setChecked( isProduceInfo );
        useBtn.setChecked( isUseLog );
        if(isUseLog)
        {
            listFirstTitle.setText( "使用时间" );
            listSecondTitle.setText( "使用类型" );
            listThirdTitle.setText( "使用状态" );
            listLastTitle.setText( "金额(元)" );
        }
        
        if(isProduceInfo)
        {
            listFirstTitle.setText( "产生时间" );
            listSecondTitle.setText( "失效时间" );
            listThirdTitle.setText( "金额(元)" );
        }
        
        // The red packet and voucher branches differ only in wording. They change the last column
        // title only in produce mode, because in use mode it already holds the amount heading.
        if(isBriberyPage)// 红包
        {
            titleName.setText("我的红包");// 表头
            produceBtn.setText( "红包产生" );
            useBtn.setText( "红包使用" );
            if( isProduceInfo )
            {
                listLastTitle.setText( "红包类型" );   
            }
        }
        if(!isBriberyPage) // 投资券
        {
            titleName.setText("我的投资券");// 表头
            produceBtn.setText( "投资券产生" );
            useBtn.setText( "投资券使用" );
            if( isProduceInfo )
            {
              listLastTitle.setText( "投资券类型" );
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;

            case R.id.tv_title_name:
                // Toggling the arrow CheckBox fires onCheckedChanged, which shows or hides the
                // popup, so tapping the title works the same as tapping the arrow.
                titleArrow.setChecked(! titleArrow.isChecked());
                break;
                
            case R.id.myredpackage_radioBtn_left:// 产生
                // Acts only when switching modes, so tapping the selected button again sends no
                // request. setProducePageStatus clears the old list and resets page to 1 before
                // the fetch.
                if(! isProduceInfo)
                {
                    setProducePageStatus();
                    if(isBriberyPage)
                    {
                        // 展示红包产生数据
                        showBriberyProduceData();
                    }else
                    {
                        //展示投资券产生数据
                        showInvestmentProduceData();
                    }
                 }
  
                break;
            case R.id.myredpackage_radioBtn_right:// 使用
                // Mirrors the produce case for use records: it acts only on a real switch and
                // resets the state before fetching page 1.
                if(! isUseLog)
                {
                    setUsePageStatus();  
                    if(isBriberyPage)
                    {
                      // 展示红包使用数据
                       showBriberyUseData();
                    }else
                    {
                      // 展示投资券使用数据
                       showInvestmentUseData();
                    }
                }
                
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // When checked, the popup opens directly below the title bar; when unchecked, it is
        // dismissed.
        if (isChecked)
        {
            popWin.showAsDropDown(titleLayout, 0, 0);
        } else
        {
            if (popWin != null){ popWin.dismiss(); }
        }
    }
    
    /**
     * Switching to produce records relabels the columns, resets page and empties the shown list so
     * the new fetch starts fresh. The clear and adapter update are skipped when the list is null
     * or already empty.
     */
    public void setProducePageStatus()
    {
        isProduceInfo = true;
        isUseLog = false;
        freshListTitleData();
        page = 1;
        if( produceList != null && produceList.size() > 0)
        {
           produceList.clear();
           mAdapter.setList(produceList, null);
           mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Use-mode counterpart of setProducePageStatus; it hands the adapter a null produce list and
     * the emptied use list.
     */
    public void setUsePageStatus()
    {
        isUseLog = true;
        isProduceInfo = false;
        freshListTitleData();
        page = 1;
        if( useList != null && useList.size() > 0)
        {
            useList.clear();
           mAdapter.setList(null, useList);
           mAdapter.notifyDataSetChanged();
        }
    }
    
    public void showInvestmentStatus()
    {
        setRedPackStacticInfo( INVEST_PAGE );
    }
    
    public void showBriberyStatus()
    {
        setRedPackStacticInfo( RED_PACK_PAGE );
    }
    
    private void showInvestmentUseData()
    {
        getRedPackageUseLogInfo( INVEST_PAGE,String.valueOf(page),0 );
    }
    
    private void showBriberyUseData()
    {
        getRedPackageUseLogInfo( RED_PACK_PAGE,String.valueOf(page),0 );
    }
    
    public void showInvestmentProduceData()
    {
        
        getRedPackProduceInfo( INVEST_PAGE,String.valueOf(page),0 );
    }
    
    public void showBriberyProduceData()
    {
        getRedPackProduceInfo( RED_PACK_PAGE,String.valueOf(page),0 );
    }

    public void setTitlePopup()
    {
        popWin = new PopupWindow(this);
        popWin.setWidth(LayoutParams.MATCH_PARENT);
        popWin.setHeight(LayoutParams.WRAP_CONTENT);

        // The popup's whole content is the inflated list, and its adapter is given popWin.
        titleListView = (ListView) View.inflate(getApplicationContext(), R.layout.redpack_popup_title, null);
        titleListView.setAdapter(new RedPackagePopTitleAdapter(this,popWin));
        popWin.setContentView(titleListView);
        // On older platform versions a PopupWindow only dismisses on an outside touch when it has
        // a background, which is why an empty drawable is set here.
        popWin.setBackgroundDrawable(new BitmapDrawable());
        popWin.setOutsideTouchable(true);
        // Every dismissal, including an outside touch, unchecks the arrow so its state keeps
        // matching the popup.
        popWin.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                titleArrow.setChecked(false);
            }
        });
    }
    
    // 在主线程处理请求回调消息：0 刷新，1 加载更多，SUMMARY_CONTENT 统计信息
    private Handler mHandler = new Handler()
    {
      @Override
      public void handleMessage(Message msg)
      {
        super.handleMessage(msg);
        switch (msg.what)
        {
            // Load-more result: it ends the footer loading state, appends the staged page to the
            // shown list and passes the page's item count to setResultSize. Because the staging
            // list is nulled after use, a later failed request finds nothing to append and only
            // ends the loading state.
            case 1:
                dataList.onLoadComplete();
                if(isProduceInfo)
                {
                    if( produceBeanList != null)
                    {
                        // 新的数据
                        produceList.addAll( produceBeanList );
                        dataList.setResultSize( produceBeanList.size() );
                        mAdapter.setList(produceList,null);
                        mAdapter.notifyDataSetChanged();
                        // Nulling the staging reference marks this page as consumed, so the same
                        // data is never appended twice.
                        produceBeanList = null;
                    }
  
                }else
                {
                    if( useBeanList != null )
                    {
                        useList.addAll( useBeanList );
                        dataList.setResultSize( useBeanList.size() );
                        mAdapter.setList(null,useList);
                        mAdapter.notifyDataSetChanged();
                        useBeanList = null;
                    }
                    
                }
                break;
                
            // Refresh result: it ends the refresh state, makes the staged list itself the shown
            // list instead of copying it, and scrolls back to the first row.
            case 0:
                dataList.onRefreshComplete();

                if(isProduceInfo)
                {
                    if( produceBeanList != null)
                    {
                        // From here until produceBeanList is nulled below, the shown list and the
                        // staging reference point to the same object.
                        produceList = produceBeanList;// 新的数据
                        dataList.setResultSize( produceBeanList.size() );
                        mAdapter.setList(produceList,null);
                        mAdapter.notifyDataSetChanged();
                        dataList.setSelection(0);
                        produceBeanList = null;
  
                    }

                }else
                {
                    if( useBeanList != null)
                    {
                        useList =  useBeanList;// 新的数据
                        dataList.setResultSize( useBeanList.size() );
                        mAdapter.setList(null,useList);
                        mAdapter.notifyDataSetChanged();
                        dataList.setSelection(0);
                        useBeanList = null;
                    }

                }
                break;
            // Summary result. The map is only attached on success; the failure path sends this
            // code with no object, so the instanceof check leaves the old texts in place.
            case SUMMARY_CONTENT:
               if( msg.obj instanceof HashMap<?, ?> )
               {
                 @SuppressWarnings("unchecked")
                 HashMap<String, String> stactic = (HashMap<String, String>) msg.obj;
                 
                 // The label wording follows isBriberyPage at the moment the message is handled,
                 // not at the moment the request was sent.
                 if(isBriberyPage)
                 {
                   redPackageSummary_1.setText("可用红包："+stactic.get("rpUsable")+"元");
                   redPackageSummary_2.setText("已用红包："+stactic.get("rpUsed")+"元");
                   redPackageSummary_3.setText("失效红包："+stactic.get("rpInvalid")+"元");
                 }else
                 {
                   redPackageSummary_1.setText("可用："+stactic.get("rpUsable")+"元");
                   redPackageSummary_2.setText("已用："+stactic.get("rpUsed")+"元");
                   redPackageSummary_3.setText("失效："+stactic.get("rpInvalid")+"元");
                 }
               }
              break;
            default:
              break;
        }
      }
    };
    
    /**
     * 查询红包、投资券统计信息包括：可用、已用、失效总额
     * @param pageType
     */
    private void setRedPackStacticInfo( final String pageType )
    {
        // Each request repeats the login check and shows a progress dialog that the callback
        // hides.
        verifyIsToLogin();
        showProgressOnTouchDialog("加载中...", false );
        User_HttpProtocol.getInstance(MyRedPackage_Acitivity.this).requestRedPackageStaticInfo( pageType,new ResultListener()
        {

            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object result)
            {
                 hideProgressDialog();
                 if (isSucc)
                 {
                   Request_Bean bean = (Request_Bean) result;
                   JSONObject json = JSON.parseObject(bean.getData().toString());// 数据原文
                   HashMap<String, String> stactic = new HashMap<String, String>();
                   
                   // Each missing or empty field is stored as "0", so the summary shows 0 instead
                   // of null.
                   stactic.put("rpUsable", TextUtils.isEmpty(json.getString("rpUsable"))?"0":json.getString("rpUsable") );
                   stactic.put("rpInvalid", TextUtils.isEmpty(json.getString("rpInvalid"))?"0":json.getString("rpInvalid") );
                   stactic.put("rpUsed", TextUtils.isEmpty(json.getString("rpUsed"))?"0":json.getString("rpUsed") );
                   
                   Message msg = mHandler.obtainMessage();
                   msg.what = SUMMARY_CONTENT;
                   msg.obj = stactic;
                   mHandler.sendMessage(msg);
                 }else
                 {
                   // Still posts the summary code, without a map, so the handler runs but changes
                   // nothing.
                   mHandler.sendEmptyMessage(SUMMARY_CONTENT);
                   System.out.println("请求失败" + result.toString());
                 }
            }
        });
        
    }
    
    /**
     * 根据pageType筛选显示产生记录
     * @param pageType
     * @param pageSize 页码
     * @param what 0 刷新，1 加载更多
     */
    private void getRedPackProduceInfo( final String pageType ,final String pageSize,final int what)
    {
        // The page and the what code are captured by the callback, so the reply is handled as a
        // refresh or as a load-more according to the call that sent it.
        verifyIsToLogin();
        showProgressOnTouchDialog("加载中...", false );
        User_HttpProtocol.getInstance(MyRedPackage_Acitivity.this).requestRedPackageProduceInfo(pageType,pageSize,REQUEST_ITEM ,new ResultListener()
        {

            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object result)
            {
                hideProgressDialog();
                 if (isSucc)
                 {
                   Request_Bean bean = (Request_Bean) result;
                   JSONObject json = JSON.parseObject(bean.getData().toString());// 数据原文
                   
                   // Both values come from the parsed data object: total as an integer, and
                   // dataList as an array of RedPackage_Produce_Bean.
                   produceTotal = Integer.parseInt( json.getString("total") );
                   // The new page is only staged here; it reaches the screen when mHandler handles
                   // the message on the main thread.
                   produceBeanList = (ArrayList<RedPackage_Produce_Bean>) JSON.parseArray(json.get("dataList").toString(), RedPackage_Produce_Bean.class);
                   
                   Message msg = mHandler.obtainMessage();
                   msg.what = what;
                   mHandler.sendMessage(msg);
                 }else
                 {
                   // Undoes the increment made in onLoad so a retry requests the same page again;
                   // a failed load-more of page 4 leaves page at 3. The message is still sent so
                   // the list leaves its loading or refreshing state.
                   if (what == 1) { page = page - 1; }
                   mHandler.sendEmptyMessage(what);
                   System.out.println("请求失败" + result.toString());
                   // The empty view uses the no-network image for RESULT_CODE_NONETWORK and the
                   // failure image for any other error, with result's text as its message.
                   if(code ==  ResulCodeEnum.RESULT_CODE_NONETWORK )
                   {
                     AutoListViewUtils.setEmptyView(MyRedPackage_Acitivity.this, dataList, R.drawable.icon_notwork_img, result.toString(), ll_title_lay);
                   }else
                   {
                     AutoListViewUtils.setEmptyView(MyRedPackage_Acitivity.this, dataList, R.drawable.icon_failure_img, result.toString(), ll_title_lay);
                   }   
                 }
                 hideProgressDialog();
            }
        });
        
    }
    
    /**
     * 根据pageType筛选显示使用记录
     * @param pageType
     * @param pageSize 页码
     * @param what 0 刷新，1 加载更多
     */
    private void getRedPackageUseLogInfo( String pageType,final String pageSize,final int what)
    {
        // Same flow as getRedPackProduceInfo, but for use records: it stages RedPackage_Use_Bean
        // items in useBeanList and stores useTotal.
        verifyIsToLogin();
        showProgressOnTouchDialog("加载中...", false );
        User_HttpProtocol.getInstance(MyRedPackage_Acitivity.this).requestRedPackageUseLogInfo( pageType,pageSize,REQUEST_ITEM,new ResultListener()
        {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object result)
            {
                hideProgressDialog();
                 if (isSucc)
                 {
                   Request_Bean bean = (Request_Bean) result;
                   JSONObject json = JSON.parseObject(bean.getData().toString());// 数据原文
                   
                   useTotal = Integer.parseInt( json.getString("total") );
                   useBeanList = (ArrayList<RedPackage_Use_Bean>) JSON.parseArray(json.get("dataList").toString(), RedPackage_Use_Bean.class);
                   
                   Message msg = mHandler.obtainMessage();
                   msg.what = what;
                   mHandler.sendMessage(msg);
                 }else
                 {
                   // As with produce records, a failed load-more rolls page back by one, and a
                   // message is still sent so the list's loading state ends.
                   if (what == 1) { page = page - 1; }
                   mHandler.sendEmptyMessage(what);
                   System.out.println("请求失败" + result.toString());
                   if (code == ResulCodeEnum.RESULT_CODE_NONETWORK) {
                       AutoListViewUtils.setEmptyView(MyRedPackage_Acitivity.this, dataList, R.drawable.icon_notwork_img, result.toString(), ll_title_lay);
                   }else {
                       AutoListViewUtils.setEmptyView(MyRedPackage_Acitivity.this, dataList, R.drawable.icon_failure_img, result.toString(), ll_title_lay);
                   }   
                 }
                 hideProgressDialog();
            }
        });
        
    }
}
