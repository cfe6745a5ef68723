/*
 * Runs the login screen. It offers an account form with a dropdown of cached phone numbers, and a
 * third-party login through the SHARE_MEDIA platforms SINA, QQ and WEIXIN when their clients are
 * installed. An account login hashes the password and sends it through User_HttpProtocol.doLogin;
 * on success it saves the session, updates a cached-account list of at most four entries and opens
 * Gesture_Activity. A third-party login runs OAuth, then a profile request that yields openId,
 * then requestUserBind, which encrypts openType and openId into openInfo and asks canLogin whether
 * that identity has an account. If it has none, openInfo goes to ThirtyParty_Activity. The fields
 * platform, openType and openId are written by onClick and the profile listener and read by
 * requestUserBind.
 */
package com.quarafen.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.base.JSD_Application;
import com.quarafen.base.MainActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.UserLog_Bean;
import com.quarafen.model.User_Cache_Bean;
import com.quarafen.tools.Tools;
import com.quarafen.utils.AES;
import com.quarafen.utils.CommonUtils;
import com.quarafen.utils.L;
import com.quarafen.utils.Public;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.utils.UserInfoCacheUtils;
import com.quarafen.view.BasePwdEditText;
import com.quarafen.view.ClearEditText;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.MD5;

/**
 * FileName	: UserLogin_Activity.java
 * description	: 登录界面
 */
public class UserLogin_Activity extends BasicActivity implements
        View.OnClickListener {
    RelativeLayout activityLogin_way_name;
    LinearLayout weibo_lay;
    LinearLayout qq_lay;
    LinearLayout weixin_lay;
    ClearEditText userName;
    BasePwdEditText passWordEdit; //密码
    ClearEditText passWord;
    ImageView nameCacheImg;
    List<User_Cache_Bean> cacheList;
    ListView extendsList;
    /**
     * Uid passed in by the caller; if it equals the uid that logs in, that account's gesture code
     * is cleared.
     */
    private String uuid;
    /**
     * url and bar_name come from the starting intent and go to Gesture_Activity only when both are
     * non-empty.
     */
    private String url;
    private String bar_name;
    /**
     * Result code that, when an activity started from here returns it, makes this screen finish
     * too; it differs from RESULT_OK, which is -1.
     */
    protected static final int FINISH_LOGIN = 1;
    /**
     * Value 0 is both the request code for Register_Activity and the result set by the back
     * button, where it equals RESULT_CANCELED.
     */
    private static final int IS_TO_FINISH = 0;
    private Context mContext;
    private UMShareAPI mShareAPI = null;
    /**
     * openType holds the platform code set in onClick ("1", "2" or "3"), and openId the id read by
     * umGetInfoListener; both must be non-empty before requestUserBind builds openInfo.
     */
    private String openType,openId;
    SHARE_MEDIA platform;
    /**
     * openInfo is the encrypted identity built by requestUserBind; openInfo_value is the one
     * received in the "openInfo" extra and sent with account logins.
     */
    String openInfo = null;
    String openInfo_value=null;
    private String usCache;
    private boolean fromGuide;

    /**
     * Time in milliseconds of the last accepted login click, 0 until the first; used to drop
     * clicks less than one second apart.
     */
    private Long clickTime = 0L;
    /**
     * Empty dialog handed to the share SDK as its waiting dialog; this activity owns it and
     * detaches it in onDestroy.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mContext = this;
        // The same UMShareAPI instance runs OAuth and the profile request, and receives activity
        // results in onActivityResult.
        mShareAPI = UMShareAPI.get(this);
        Public.isUpdataUserInfo = true;
        uuid=getIntent().getStringExtra("uid");
        url=getIntent().getStringExtra("url");
        bar_name=getIntent().getStringExtra("bar_name");
        fromGuide=getIntent().getBooleanExtra("fromGuide",false);
        // The stored refresh token and uid are cleared as soon as the screen opens, so an earlier
        // session is dropped even if the user backs out without logging in.
        SharedPreferencesUtil.putString(GlobalConfig.sp_name, "refresh_token", "", mContext);
        SharedPreferencesUtil.putString(GlobalConfig.sp_name, "uid", "",mContext);
        setContentView(R.layout.activity_user_login);
        // Cached accounts must be loaded before initView, which builds the dropdown from them.
        cacheList = UserInfoCacheUtils.getUserInfoList(mContext);
        initViewTitle();
        openInfo_value=getIntent().getStringExtra("openInfo");
        initView();
        //分享设置等待框
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(new View(mContext));
        // Config.dialog is static, so the SDK keeps this dialog until onDestroy resets the slot.
        Config.dialog = mDialog;
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The static slot is reset only if it still points at this activity's dialog, so a dialog
        // set by another instance stays in place.
        if (Config.dialog == mDialog) {
            Config.dialog = null;
        }
        mDialog = null;
        super.onDestroy();
    }

    private void initViewTitle() {
        Button titleLeft = (Button) findViewById(R.id.actionbar_btn_left);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setBackgroundResource(R.drawable.title_back);
        titleLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // Result 0 reports a cancel to the caller; when the screen was opened from the
                // guide, MainActivity is started as well.
                setResult(IS_TO_FINISH);
                finish();
                if (fromGuide){
                    Intent intent=new Intent();
                    intent.setClass(UserLogin_Activity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void initView() {
        findViewById(R.id.activityLogin_toregiest).setOnClickListener(this);    //快速注册按钮
        findViewById(R.id.activityLogin_forgetpwd).setOnClickListener(this);    //忘记密码按钮
        findViewById(R.id.activityLogin_loginBtn).setOnClickListener(this);     //登录按钮
        nameCacheImg = (ImageView) findViewById(R.id.activityLogin_nameCache);
        nameCacheImg.setOnClickListener(this);
        userName = (ClearEditText) findViewById(R.id.activityLogin_edit_usename);
        passWordEdit = (BasePwdEditText) findViewById(R.id.activityLogin_edit_pwd);
        // Caps the password field at 25 characters.
        passWordEdit.getClearEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(25)
        });
        extendsList = (ListView) findViewById(R.id.activityLogin_extendsList);
        userName.setOnClear_ET_FocusChangeListener(new ClearEditText.Clear_ET_FocusChangeListener() {
            @Override
            public void doOnFocusChange(View v, boolean hasFocus) {
                // Losing focus on the name field collapses an open dropdown and restores the down
                // arrow, the same as tapping the arrow.
                if (!hasFocus) {
                    if (extendsList.getVisibility() == View.VISIBLE) {
                        //收回
                        nameCacheImg
                                .setBackgroundResource(R.drawable.user_login_down);
                        extendsList.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The arrow only appears when at least one account is cached; entries show each cached
        // phone in list order, so position arg2 maps straight back to nameList.
        if (cacheList != null && cacheList.size() > 0) {
            nameCacheImg.setVisibility(View.VISIBLE);

            final List<String> nameList = new ArrayList<String>();
            for (User_Cache_Bean cache : cacheList) {
                nameList.add(cache.getPhone());
            }
            extendsList.setAdapter(new ArrayAdapter<String>(UserLogin_Activity.this, R.layout.item_listview_simple, nameList));
            extendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    userName.setText(nameList.get(arg2));
                    // Reuses the arrow's click handler; the list is visible at this point, so the
                    // toggle closes it.
                    onClick(nameCacheImg);
                }
            });

        } else {
            nameCacheImg.setVisibility(View.GONE);
        }
        //三方登陆判断是否安装客户端
        activityLogin_way_name = (RelativeLayout) findViewById(R.id.activityLogin_way_name);
        // The third-party section shows when any one of the three client packages is installed;
        // each button below is hidden, and gets no listener, when its own client is absent.
        if (Tools.checkPackage(this, "com.sina.weibo") || Tools.checkPackage(this, "com.tencent.mobileqq") || Tools.checkPackage(this, "com.tencent.mm")) {
            activityLogin_way_name.setVisibility(View.VISIBLE);
        } else {
            activityLogin_way_name.setVisibility(View.GONE);
        }

        weibo_lay = (LinearLayout) findViewById(R.id.activityLogin_way_weibo);
        if (!Tools.checkPackage(this, "com.sina.weibo")) {
            weibo_lay.setVisibility(View.GONE);
        } else {
            weibo_lay.setOnClickListener(this);
        }

        qq_lay = (LinearLayout) findViewById(R.id.activityLogin_way_QQ);
        if (!Tools.checkPackage(this, "com.tencent.mobileqq")) {
            qq_lay.setVisibility(View.GONE);
        } else {
            qq_lay.setOnClickListener(this);
        }

        weixin_lay = (LinearLayout) findViewById(R.id.activityLogin_way_wechat);
        if (!Tools.checkPackage(this, "com.tencent.mm")) {
            weixin_lay.setVisibility(View.GONE);
        } else {
            weixin_lay.setOnClickListener(this);
        }
    }

    /**
     * Sends the account login. passWord is the upper-cased MD5 hex built in onClick, and
     * openInfo_value, if present, goes along with it.
     */
    private void requestData(final String userName, final String passWord, String openId, String openType) {

        showProgressOnTouchDialog("登录中...", false);

        //网络请求登陆
        User_HttpProtocol.getInstance(this).doLogin(userName, passWord, "", openInfo_value, new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
                try{
                    // The progress dialog is hidden first, on both success and failure.
                    hideProgressDialog();
                    if (isSucc) {
                        Tools.thirdPartPwdInfo(UserLogin_Activity.this,null);
                        Request_Bean bean = (Request_Bean) o;
                        UserLog_Bean userLoginBean = JSONObject.parseObject(bean
                                .getData().toString(), UserLog_Bean.class);
                        String encrypt = userLoginBean.getUid();
                        // Reports the logged-in uid to the analytics SDK.
                        TalkingDataAppCpa.onLogin(encrypt+"");
                        Tools.saveUserLoginInfo(userLoginBean, UserLogin_Activity.this);
                        // When the caller's uid matches the one that just logged in, the gesture
                        // code is cleared and the cache list is reloaded, so the check below sees
                        // the updated entries.
                        if (!TextUtils.isEmpty(uuid) && uuid.equals(userLoginBean.getUid())) {
                            UserInfoCacheUtils.setGestureCode("", mContext);
                            cacheList = UserInfoCacheUtils.getUserInfoList(mContext);
                        }
                        setResult(RESULT_OK);
                        // The cached entry keeps characters 5 to 11 of passWord, seven characters.
                        // A passWord shorter than 12 characters throws here and ends in the
                        // generic failure toast.
                        User_Cache_Bean userCacheNewBean = new User_Cache_Bean(
                                userLoginBean.getUid(), userName, passWord.substring(5, 12));
                        String guestureCode = null;
                        // A null list starts fresh with this entry. A new entry, by
                        // User_Cache_Bean.equals, is appended after dropping the oldest at index 0
                        // when four are stored, so 4 stays 4. A known entry keeps its place, and
                        // its saved gesture code is read.
                        if (cacheList == null) {
                            cacheList = new ArrayList<User_Cache_Bean>();
                            userCacheNewBean.setGestureCode("");
                            cacheList.add(userCacheNewBean);
                        } else if (!cacheList.contains(userCacheNewBean)) {
                            if (cacheList.size() >= 4) {
                                cacheList.remove(0);
                            }
                            userCacheNewBean.setGestureCode("");
                            cacheList.add(userCacheNewBean);
                        } else {
                            guestureCode = UserInfoCacheUtils.getGestureCode(mContext);
                        }
                        UserInfoCacheUtils.saveUserInfoList(mContext, cacheList);
                        Intent intent = new Intent(UserLogin_Activity.this,Gesture_Activity.class);
                        // isVerify is true only when a gesture code was found for an already
                        // cached account; isReset is false in both cases.
                        if (!TextUtils.isEmpty(guestureCode)) {
                            intent.putExtra("isVerify", true);
                            intent.putExtra("isReset", false);
                        } else {
                            intent.putExtra("isVerify", false);
                            intent.putExtra("isReset", false);
                        }
                        // fromLogin is set only on the account-login path, not after a third-party
                        // login.
                        intent.putExtra("fromLogin",true);
                        if (!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(bar_name)){
                            intent.putExtra("url",url);
                            intent.putExtra("bar_name",bar_name);
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        // On failure the result object's text becomes the toast.
                        myApplication.showToastInfo(o.toString());
                    }
                }catch (Exception e){
                    myApplication.showToastInfo("登录失败，请重试");
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Each third-party button records the platform and its openType code (QQ "1", WEIXIN "2",
        // SINA "3") before starting OAuth.
        switch (v.getId()) {
            case R.id.activityLogin_way_weibo:
                platform = SHARE_MEDIA.SINA;
                openType = "3";
                mShareAPI.doOauthVerify(this, platform, umAuthListener);
                showProgressOnTouchDialog("加载中...", false);
                break;
            case R.id.activityLogin_way_QQ:
                platform = SHARE_MEDIA.QQ;
                openType = "1";
                mShareAPI.doOauthVerify(this, platform, umAuthListener);
                showProgressOnTouchDialog("加载中...", false);
                break;
            case R.id.activityLogin_way_wechat:
                platform = SHARE_MEDIA.WEIXIN;
                openType = "2";
                mShareAPI.doOauthVerify(this, platform, umAuthListener);
                showProgressOnTouchDialog("加载中...", false);
                break;
            case R.id.activityLogin_toregiest:
                // Register_Activity is started with request code 0; if it returns result 1, this
                // screen closes as well.
                startActivityForResult(new Intent(this, Register_Activity.class),
                        IS_TO_FINISH);
                break;
            case R.id.activityLogin_forgetpwd:
                startActivity(new Intent(this, ForgetPW_Activity.class));
                break;
            case R.id.activityLogin_nameCache:
                // Toggles the cached-name list and swaps the arrow icon to match.
                if (extendsList.getVisibility() == View.VISIBLE) {
                    //收回
                    nameCacheImg
                            .setBackgroundResource(R.drawable.user_login_down);
                    extendsList.setVisibility(View.GONE);

                } else {
                    nameCacheImg
                            .setBackgroundResource(R.drawable.user_login_cancle);
                    extendsList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.activityLogin_loginBtn:
                //点击时间间隔
                if (clickTime == 0) {
                    clickTime = System.currentTimeMillis();
                } else {
                    Long newTime = System.currentTimeMillis();
                    if (newTime - clickTime < 1000) {
                        break;
                    }
                    clickTime = newTime;
                }
                String mobile = userName.getText().toString();
                String pw = passWordEdit.getContent();
                // An empty name or password shows a format toast, and no request is sent.
                if (mobile == null || mobile.isEmpty() || pw == null || pw.isEmpty()) {
                    myApplication.showToastInfo("用户名或密码格式不正确");
                } else {
                    if (CommonUtils.isFastDoubleClick()) {
                        return;
                    }
                    // Only the upper-cased MD5 hex of the password is sent, not the typed text;
                    // openId and openType are passed empty.
                    String md5Pwd = MD5.md5(pw).toUpperCase();
                    requestData(mobile, md5Pwd, "", "");
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the SDK deliver OAuth results started by doOauthVerify to
        // umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // Result 1 from a child activity closes the login screen; RESULT_OK (-1) and
        // RESULT_CANCELED (0) do not.
        if (resultCode == FINISH_LOGIN) {
            finish();
        }
    }

    /**
     * 授权监听
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A completed OAuth with data triggers the profile request, whose listener fills
            // openId.
            if (data != null) {
                L.e("data", data.toString());
                Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
                mShareAPI.getPlatformInfo(UserLogin_Activity.this, platform, umGetInfoListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // OAuth failure or cancel hides the progress dialog shown by onClick.
            hideProgressDialog();
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hideProgressDialog();
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 获取用户信息监听
     */
    private UMAuthListener umGetInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                L.e("data", data.toString());
                // SINA returns a JSON string under "result", and its "id" is used; QQ and WEIXIN
                // give "openid" directly.
                if (SHARE_MEDIA.SINA == platform) {
                    String result = data.get("result");
                    JSONObject json = JSON.parseObject(result);
                    openId = json.getString("id");
                    Toast.makeText(getApplicationContext(), "获取用户第三方信息成功", Toast.LENGTH_SHORT).show();
                } else if (SHARE_MEDIA.QQ == platform) {
                    openId = data.get("openid");
                } else if (SHARE_MEDIA.WEIXIN == platform) {
                    openId = data.get("openid");
                }
                // The bind request runs only when both the id and the platform code are present;
                // otherwise nothing further happens.
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(openType)) {
                    requestUserBind();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "获取用户第三方信息失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "获取用户第三方信息取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Encrypts a JSON object with keys openType and openId into Base64 openInfo, then asks the
     * server through canLogin whether that identity is already tied to an account.
     */
    public void requestUserBind() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(openType) && !TextUtils.isEmpty(openId)) {
                jsonObj.put("openType", openType);
                jsonObj.put("openId", openId);
                openInfo = AES.encryptToBase64(jsonObj.toString(),"YOUR_AES_KEY");
                L.e("请求绑定", jsonObj.toString());
                L.e("openType",openType);
                L.e("openId",openId);
            }
        } catch (Exception e1) {
            // If encryption throws, the dialog is hidden and no request is sent.
            hideProgressDialog();
            return;
        }
        // If the empty-check above failed, openInfo keeps its earlier value, null on first use.
        User_HttpProtocol.getInstance(this).canLogin(openInfo,new ResultListener()
        {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
                hideProgressDialog();
                try {
                    if (isSucc) {
                        final Request_Bean bean = (Request_Bean) o;
                        // Code 1 means the identity has an account: it is logged in directly,
                        // cached with an empty name and password, and sent to Gesture_Activity
                        // without the fromLogin or url extras.
                        if (bean.getCode() == 1) {
                            UserLog_Bean userLoginBean = JSONObject.parseObject(bean
                                    .getData().toString(), UserLog_Bean.class);
                            String encrypt = userLoginBean.getUid();
                            TalkingDataAppCpa.onLogin(encrypt+"");
                            Tools.saveUserLoginInfo(userLoginBean, UserLogin_Activity.this);
                            User_Cache_Bean userCacheNewBean = new User_Cache_Bean(
                                    userLoginBean.getUid(), "", "");
                            String guestureCode = null;
                            if (cacheList == null) {
                                cacheList = new ArrayList<User_Cache_Bean>();
                                userCacheNewBean.setGestureCode("");
                                cacheList.add(userCacheNewBean);
                            } else if (!cacheList.contains(userCacheNewBean)) {
                                if (cacheList.size() >= 4) {
                                    cacheList.remove(0);
                                }
                                userCacheNewBean.setGestureCode("");
                                cacheList.add(userCacheNewBean);
                            } else {
                                guestureCode = UserInfoCacheUtils.getGestureCode(mContext);
                            }
                            UserInfoCacheUtils.saveUserInfoList(mContext, cacheList);
                            Intent intent = new Intent(
                                    UserLogin_Activity.this,
                                    Gesture_Activity.class);
                            if (!TextUtils.isEmpty(guestureCode)) {
                                intent.putExtra("isVerify", true);
                                intent.putExtra("isReset", false);
                            } else {
                                intent.putExtra("isVerify", false);
                                intent.putExtra("isReset", false);
                            }
                            startActivity(intent);
                            finish();
                        } else {
                            // Any other code carries openInfo to ThirtyParty_Activity and closes
                            // this screen.
                            Intent intent = new Intent(UserLogin_Activity.this, ThirtyParty_Activity.class);                     //跳转bingding Activity
                            intent.putExtra("openInfo", openInfo);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        //登录失败
                        Intent intent = new Intent(UserLogin_Activity.this, ThirtyParty_Activity.class);                     //跳转bingding Activity
                        intent.putExtra("openInfo", openInfo);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    // Exceptions from parsing or caching end in the generic failure toast.
                    e.printStackTrace();
                    hideProgressDialog();
                    myApplication.showToastInfo("登录失败，请重试");
                }
            }
        });
    }

    @Override
    public void finish() {
        // Every close, including after a login, sets the global refresh flag;
        // overridePendingTransition follows super.finish so that the fade applies to this exit.
        JSD_Application.isRefreshUI = true;
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
