/*
 * Shows a web page whose behaviour is chosen by the launching Intent: a recharge flow, a
 * customer-service page, or a plain page with optional data feeds for invite, sign-in and
 * points-lottery pages. onCreate reads the extras and builds the title bar. initWebView then
 * creates the JS bridge and loads the page, and configActivity attaches the page-specific
 * listeners afterwards. When a load finishes, the single RunJSListener fires an HTTP request
 * through User_HttpProtocol, and the response is handed to page script as a javascript: URL. The
 * shared result field holds the last JSON string passed to the page this way.
 */
package com.quarafen.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.CSInfo;
import com.quarafen.model.JSInterface;
import com.quarafen.model.Request_Bean;
import com.quarafen.presenter.AboutImplements;
import com.quarafen.tools.Tools;
import com.quarafen.tools.VersionUpdateTool;
import com.quarafen.utils.L;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.utils.WebViewDialogUtils;
import com.quarafen.view.BaseWebView;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;

/**
 * 合作伙伴页面
 */

public class MyWebView_Activity extends BasicActivity {
    /**
     * Same object as this, kept so anonymous listener classes can show toasts and read preferences
     * with it.
     */
    private MyWebView_Activity mActivity;
    /**
     * Filled from the bar_name extra; when it is null or empty, the finished page's title can fill
     * the label instead.
     */
    private String bar_name;//出现在web页面的标题title
    private String url;//合作伙伴内的url
    private Intent intent;
    private BaseWebView partner_web;
    private LinearLayout container;
    TextView actionbar_tv_name;

    public MyWebView_Activity() {

    }

    /**
     * Stores a context and a source tag in fields; the Intent-driven setup in onCreate does not
     * read either of them.
     */
    public MyWebView_Activity(Context context, String string) {
        super();
        this.context = context;
        this.fromActivity = string;

    }

    /**
     * Receives every onActivityResult call; only the invite page sets it, to forward results to
     * the share API.
     */
    private ActResultListener mResultListener;

    private String fromActivity;
    /**
     * One field holds the listener, so each setOnRunJSListener call replaces the previous one; it
     * runs after each finished load reported by BaseWebView.
     */
    private RunJSListener jsListener;
    private boolean isLoadFinished;
    /**
     * kefu, haveRecorde and currentCSId are filled from the customer-service response in
     * requestCsInfo; currentCSId stays 0 when no kfid arrives, which triggers the service-list
     * request.
     */
    public CSInfo kefu;
    public boolean haveRecorde;
    public int currentCSId;
    private Context context;
    private boolean isRequestFinished;
    public boolean isSign;
    /**
     * Last JSON string built from a server response; the customer-service page's finished listener
     * reads it again once the page has loaded.
     */
    public String result;
    private JSInterface js;
    /**
     * Posts page updates onto the thread that created the activity; onDestroy clears its queue.
     */
    private Handler mHandler = new Handler();
    private boolean isRecharge = false;
    private boolean is_system_maintenance = false;//判断是否是系统维护
    private String urlPara;//充值请求参数
    private String out_trade_no;//充值订单号，来自服务器
    private String return_url = "";//充值成功后返回的url
    public int page;
    public int size;

    // 友盟分享begin
    private static final int REQUEST_PERM = 0x97;

    /**
     * [A, 分享的平台的实例]
     */
    private UMShareAPI mShareAPI;

    // 友盟分享end

    public final String getBar_name() {
        return bar_name;
    }

    public final String getUrl() {
        return url;
    }

    public final BaseWebView getPartner_web() {
        return partner_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        mActivity = this;
        intent = getIntent();
        bar_name = intent.getStringExtra("bar_name");
        L.e("bar_name=====" + bar_name);
        // The recharge branch in initWebView depends on this flag; when it is false, out_trade_no
        // and urlPara stay null and return_url stays "".
        isRecharge = intent.getBooleanExtra("isRecharge", false);
        is_system_maintenance = intent.getBooleanExtra("is_system_maintenance", false);
        if (isRecharge) {//充值
            try {
                out_trade_no = intent.getStringExtra("out_trade_no");
            } catch (Exception e) {
                out_trade_no = null;
            }
            urlPara = intent.getStringExtra("urlPara");
            return_url = intent.getStringExtra("return_url");
        }

        // url must be present, because both initWebView and the check below call contains on it.
        url = intent.getStringExtra("url");

        container = (LinearLayout) findViewById(R.id.container);
        // initWebView must run before configActivity, because configActivity registers a listener
        // on js, which initWebView creates.
        initBarView();
        initWebView();
        // The customer-service page skips configActivity; its data comes from requestCsInfo,
        // started inside initWebView.
        if (!url.contains("http://m.lender.example/service.html?app=app")) {
            configActivity();
        }

    }

    @Override
    protected void onDestroy() {

        // The sync manager is created before the cookie manager is used, so this page's session
        // cookies are dropped when the screen closes.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();

        // The cache, the history, the pending mHandler posts and the parent link are all released
        // before destroy, so no queued page update touches a destroyed WebView.
        partner_web.clearCache(true);
        partner_web.clearHistory();


        // 特殊处理 防止泄漏
        mHandler.removeCallbacksAndMessages(null);
        container.removeView(partner_web);

        partner_web.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, so resumeTimers
        // in onResume must pair with it.
        partner_web.pauseTimers();

        if (isFinishing()) {
            // When finishing, loading a blank page stops running scripts, and swapping the content
            // view drops the layout's hold on the WebView before onDestroy.
            partner_web.loadUrl("about:blank");
            setContentView(new FrameLayout(this));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        partner_web.resumeTimers();
    }

    /**
     * 初始化标题栏
     */
    private void initBarView() {

        actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
        actionbar_tv_name.setVisibility(View.VISIBLE);
        // The extra title is shown only when one was given; otherwise the layout text stays until
        // the page supplies a title.
        if (null != bar_name && "" != bar_name)
            actionbar_tv_name.setText(bar_name);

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

    public void setOnRunJSListener(RunJSListener l) {
        this.jsListener = l;
    }

    /**
     * 为WebView添加功能
     */
    private WebViewDialogUtils utils;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        utils = new WebViewDialogUtils(this);
        partner_web = (BaseWebView) findViewById(R.id.invite_webview);
        partner_web.setOnActionBarTitleListener(new BaseWebView.ActionBarTitleListener() {
            @Override
            public void setActionBarTitle(String title) {
                // Titles pushed by BaseWebView are ignored when null; otherwise, subject to the
                // bar_name check, they become bar_name and the label text.
                if (null == title || "" == title)
                    return;
                if (null == bar_name || "" != bar_name) {
                    bar_name = title;
                    actionbar_tv_name.setText(bar_name);
                }
            }
        });

        js = new JSInterface(this, mHandler, utils);
        // Exposes JSInterface to page scripts under the name android, so page JS calls
        // android.<method>(...).
        partner_web.addJavascriptInterface(js, "android");
        partner_web.setOnPageFinishedListener(new BaseWebView.PageFinishedListener() {
            @Override
            public void doAfterFinished(WebView view, String url) {
                isLoadFinished = true;
                // Falls back to the page title only when no bar_name is set, cut to four
                // characters plus an ellipsis: a title of "ABCDEFG" shows as "ABCD...". An empty
                // title returns early here, which also skips runJS below.
                if (null == bar_name || bar_name.equals("")) {
                    String t = view.getTitle();
                    if (null == t || t.equals(""))
                        return;
                    if (t.length() > 4)
                        t = t.substring(0, 4) + "...";
                    actionbar_tv_name.setText(t);

                }
                // Fires the page-specific request set in configActivity; it runs on every finished
                // load, in-page navigations included.
                if (jsListener != null)
                    jsListener.runJS();
            }
        });
        if (isRecharge) {//充值的url
            partner_web.setOnMyPageStartedListener(new BaseWebView.MyPageStartedListener() {

                @Override
                public void doOnPageStart(WebView view, String url, Bitmap favicon) {
                    // The recharge counts as over when a navigation starts at exactly return_url;
                    // with a null or empty return_url nothing matches.
                    if (return_url != null && !return_url.equals("") && return_url.equals(url)) {
                        // With an order number, the result is queried after 2000 ms; without one,
                        // Tools.thirdPartPwdInfo decides whether the caller gets RESULT_OK or
                        // RESULT_CANCELED, and the screen closes.
                        if (out_trade_no != null && !out_trade_no.equals("")) {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    getRechargeResult(out_trade_no);
                                }
                            }, 2000L);
                        } else {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        Tools.thirdPartPwdInfo(MyWebView_Activity.this, new Tools.RequestUserDataInterface() {

                                            @Override
                                            public void requestUserDataInterface(boolean isCancelInfo) {
                                                if (isCancelInfo) {
                                                    setResult(RESULT_OK);
                                                    L.e("成功", "RESULT_OK");
                                                } else {
                                                    setResult(RESULT_CANCELED);
                                                    L.e("失败", "RESULT_CANCELED");
                                                }
                                                finish();

                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, 2000L);
                        }
                    }
                }
            });


            // On recharge pages, any certificate error cancels the load instead of proceeding.
            partner_web.setOnMyReceivedSslErrorListener(new BaseWebView.MyReceivedSslErrorListener() {

                @SuppressLint("NewApi")
                @Override
                public void doAfterReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 证书校验失败时不继续加载
                    handler.cancel();

                }
            });

            // The recharge parameters are appended as a query string: url "a/pay" with urlPara
            // "x=1" loads "a/pay?x=1".
            partner_web.loadUrl(url + "?" + urlPara);

        } else if (!url.contains("http://m.lender.example/service.html?app=app")) {
            // The lottery page gets a fixed title when none was passed in; it is set before
            // loading, so the finished listener keeps it instead of using the page title.
            if (url.contains("http://m.lender.example/invest_red.html?app=app") && (bar_name == null || bar_name.length() == 0)) {
                bar_name = "积分抽奖";
            }
            partner_web.loadUrl(url);
        } else {
            // Nothing is loaded yet for the customer-service page; requestCsInfo loads url after
            // the server responds.
            requestCsInfo();
        }
    }

    private void configActivity() {

        if (!TextUtils.isEmpty(url)) {
            // page and size are the paging arguments of the invite-record request: page 0, 10
            // items.
            page = 0;
            size = 10;
            if (!TextUtils.isEmpty(url) && url.contains("http://m.lender.example/invite.html?app=app")) {
                result = null;

                mShareAPI = UMShareAPI.get(this);
                // 请分享授权
                if (Build.VERSION.SDK_INT >= 23) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.SET_DEBUG_APP, Manifest.permission
                            .SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                    ActivityCompat.requestPermissions(this, mPermissionList, REQUEST_PERM);
                }

                // 友盟分享 发生 onActivityResult回调
                setOnActResultListener(new ActResultListener() {

                    @Override
                    public void setOnActResultMethod(int requestCode, int resultCode, Intent data) {
                        mShareAPI.onActivityResult(requestCode, resultCode, data);
                    }
                });

                // 如果是邀请好友页面
                setOnRunJSListener(new RunJSListener() {

                    @Override
                    public void runJS() {
                        // page and size are read when the load finishes and sent as strings, "0"
                        // and "10".
                        getInviteAwardRecord(String.valueOf(page), String.valueOf(size));
                    }
                });
                // 其他页面
            } else if (is_system_maintenance) {
                // Runs a version check only when the launcher flagged system maintenance and the
                // page is not the invite page.
                VersionUpdateTool mUpdateTool = new VersionUpdateTool(this, new AboutImplements());
                mUpdateTool.conVersion();

            }

            // This chain is checked independently of the one above, so its setOnRunJSListener call
            // replaces any listener set there.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(url.trim())) {
                if (url.contains("http://m.lender.example/sign.html?app=app")) {
                    // 如果是签到脚本请求
                    result = null;
                    setOnRunJSListener(new RunJSListener() {

                        @Override
                        public void runJS() {
                            requestUserSignInfo();
                        }
                    });
                } else if (url.contains("http://m.lender.example/invest_red.html?app=app")) {
                    result = null;
                    // 积分抽奖 积分变化发送
                    js.setOnScoreAwardListener(new JSInterface.ScoreAwardListener() {

                        @Override
                        public void onSetScoreAward(final String scoreAward) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    partner_web.loadUrl("javascript:award(" + scoreAward + ")");
                                }
                            });
                        }
                    });
                    // 积分点击抽奖回调
                    setOnRunJSListener(new RunJSListener() {

                        @Override
                        public void runJS() {
                            String uid = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", "", mActivity);
                            // An empty uid means no logged-in user: the page gets the literal
                            // {score:0} without a server request.
                            if (uid != null && uid.length() > 0) {
                                requestUserScore();
                            } else {
                                mHandler.post(new Runnable() {
                                    public void run() {
                                        String score = "{score:" + 0 + "}";
                                        partner_web.loadUrl("javascript:integralData(" + score + ")");
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * [结论描述]积分查询
     */
    private void requestUserScore() {
        User_HttpProtocol.getInstance(this).integral(new ResultListener() {

            @Override
            public void onResult(boolean succ, ResulCodeEnum code, Object msg) {
                if (succ) {
                    try {
                        Request_Bean bean = (Request_Bean) msg;
                        // Only the data part is parsed and re-serialized for integralData, unlike
                        // the invite and sign requests, which send the whole bean.
                        JSONObject jsonObj = JSONObject.parseObject(bean.getData().toString());
                        result = jsonObj.toJSONString();
                        mHandler.post(new Runnable() {
                            public void run() {
                                partner_web.loadUrl("javascript:integralData(" + result + ")");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mActivity, "网络异常", Toast.LENGTH_LONG).show();
                    System.out.println("请求失败" + msg.toString());
                }

            }
        });
    }

    /**
     * [结论描述]邀请奖励信息
     */
    public void getInviteAwardRecord(String page, String size) {
        User_HttpProtocol.getInstance(this).getInviteAwardRecord(page, size, new ResultListener() {

            @Override
            public void onResult(boolean succ, ResulCodeEnum code, Object msg) {
                if (succ) {
                    try {
                        Request_Bean bean = (Request_Bean) msg;
                        // The whole Request_Bean is serialized, so the page receives the status
                        // fields along with data.
                        result = com.alibaba.fastjson.JSONObject.toJSONString(bean);
                        mHandler.post(new Runnable() {
                            public void run() {
                                partner_web.loadUrl("javascript:bindgetInviteAwardData(" + result + ")");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mActivity, "网络异常", Toast.LENGTH_LONG).show();
                    System.out.println("请求失败" + msg.toString());
                }

            }
        });
    }

    /**
     * [结论描述]签到信息
     */
    private void requestUserSignInfo() {
        User_HttpProtocol.getInstance(this).getUserSignInfo(new ResultListener() {

            @Override
            public void onResult(boolean succ, ResulCodeEnum code, Object msg) {
                if (succ) {
                    try {
                        Request_Bean bean = (Request_Bean) msg;
                        result = com.alibaba.fastjson.JSONObject.toJSONString(bean);
                        // Called directly in the callback rather than through mHandler; the page
                        // is bound before isSign is parsed, so malformed data leaves isSign
                        // unchanged but the page already bound.
                        partner_web.loadUrl("javascript:bindsignInfo(" + result + ")");
                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(bean.getData().toString());
                        isSign = (boolean) json.getBooleanValue("isSign");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mActivity, "网络异常", Toast.LENGTH_LONG).show();
                    System.out.println("请求失败" + msg.toString());
                }

            }
        });
    }

    /**
     * [结论描述]获取客服信息
     */
    public void requestCsInfo() {
        showProgressOnTouchDialog("加载中...", false);
        User_HttpProtocol.getInstance(this).queryUserKefu(new ResultListener() {

            @Override
            public void onResult(boolean succ, ResulCodeEnum code, Object msg) {
                // The dialog shown above is hidden first, on success and on failure alike.
                hideProgressDialog();
                if (succ) {
                    // 请求客服信息数据后 将客服信息bind给web
                    Request_Bean bean = (Request_Bean) msg;
                    result = com.alibaba.fastjson.JSONObject.toJSONString(bean);
                    // This first bindkefu call runs before url has been loaded; the finished
                    // listener set below repeats it once the page exists.
                    partner_web.loadUrl("javascript:bindkefu(" + result + ")");
                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(bean.getData().toString());
                    // When kfid is absent, currentCSId, haveRecorde and kefu keep their earlier
                    // values.
                    if (json.containsKey("kfid")) {// 给当前kfid赋值
                        currentCSId = json.getIntValue("kfid");
                        if (json.containsKey("haveRecorde")) {
                            haveRecorde = (boolean) json.getBoolean("haveRecorde");
                        } else {
                            haveRecorde = false;
                        }
                        if (json.containsKey("kefu")) {
                            kefu = (CSInfo) json.getObject("kefu", CSInfo.class);
                        }

                    }
                    // No assigned agent: the bridge fetches the service list, and each CSInfo the
                    // dialog utility returns is sent to the page with false.
                    if (currentCSId <= 0) {
                        // 若返回无客服则再请求客服列表
                        js.mUtils.setOnRequestDataListener(new WebViewDialogUtils.OnRequestDataListener() {

                            @Override
                            public void requestData(Object o) {
                                if (o instanceof CSInfo) {
                                    js.sendCSInfo((CSInfo) o, false);
                                }

                            }
                        });
                        js.requestCSList();
                    }
                    // After the service page loads, bindkefu runs again with result; this listener
                    // neither sets isLoadFinished nor updates the title or calls runJS.
                    partner_web.setOnPageFinishedListener(new BaseWebView.PageFinishedListener() {

                        @Override
                        public void doAfterFinished(WebView view, String url) {
                            if (url.contains("http://m.lender.example/service.html?app=app")) {
                                view.loadUrl("javascript:bindkefu(" + result + ")");
                            }


                        }
                    });
                    partner_web.loadUrl(url);

                } else {
                    Toast.makeText(mActivity, "网络异常", Toast.LENGTH_LONG).show();
                    System.out.println("请求失败" + msg.toString());
                }

            }
        });
    }

    /**
     * Hook run after a finished load to push page-specific server data into the page.
     */
    interface RunJSListener {
        /**
         * [结论描述]JS回调
         */
        public void runJS();
    }

    /**
     * Hook receiving onActivityResult arguments unchanged.
     */
    interface ActResultListener {
        public void setOnActResultMethod(int requestCode, int resultCode, Intent data);
    }

    public void setOnActResultListener(ActResultListener l) {
        this.mResultListener = l;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Null-guarded, because only the invite page registers a listener.
        if (mResultListener != null)
            mResultListener.setOnActResultMethod(requestCode, resultCode, data);
    }

    //查询充值结果
    public void getRechargeResult(String out_trade_no) {
        try {
            // Queries the order's status; on success it refreshes user data and reports the trade
            // status, on failure it closes the screen.
            User_HttpProtocol.getInstance(MyWebView_Activity.this).getRechargeResult(out_trade_no, new ResultListener() {
                @Override
                public void onResult(boolean succ, ResulCodeEnum code, Object msg) {
                    if (succ) {
                        Request_Bean bean = (Request_Bean) msg;
                        // The refresh callback sets RESULT_OK and finishes whatever isCancelInfo
                        // is, so the status toast below may appear while the screen closes.
                        Tools.requestUserData(MyWebView_Activity.this, new Tools.RequestUserDataInterface() {

                            @Override
                            public void requestUserDataInterface(boolean isCancelInfo) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        try {
                            org.json.JSONObject json = new org.json.JSONObject(bean.getData().toString());
                            if (!json.isNull("tradeStatus")) {
                                // Trade status maps to a toast: "00" success, "55" in progress,
                                // "99" failed; other values or a missing tradeStatus show nothing.
                                String status = (String) json.get("tradeStatus");
                                if (status.equals("00")) {

                                    myApplication.showToastInfo("充值成功");
                                } else if (status.equals("55")) {
                                    myApplication.showToastInfo("充值中");
                                } else if (status.equals("99")) {
                                    myApplication.showToastInfo("充值失败");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Finishing without setResult leaves the default RESULT_CANCELED for the
                        // caller.
                        myApplication.showToastInfo("获取充值结果失败");
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the request show an error toast and close the
            // screen.
            e.printStackTrace();
            myApplication.showToastInfo("交易出错");
            finish();
        }


    }

}
