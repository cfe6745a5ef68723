/*
 * Lets a logged-in user choose how many copies of a creditor right to buy. It shows the unit
 * price, remaining copies and expected yield that the server returns for that count, then submits
 * the purchase with a trade password. onCreate reads the creditorId extra and calls requestData,
 * whose callback stores the parsed CreditBuy_Bean in the shared bean field through setViewData.
 * The stepper buttons, the check box, the keyboard-closing handler and the recharge result all
 * write a new count and re-request data. onResume derives nextButStatus from saved preferences;
 * the next button either routes through action to login, real-name verification or trade-password
 * setup, or, at status 0, opens the password dialog whose confirm button calls pey.
 */
package com.quarafen.activitys.tenderdetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.activitys.CreditorRights_Transfer_Activity;
import com.quarafen.activitys.Find_TradePassword_Activity;
import com.quarafen.activitys.NewRecharge_Activity;
import com.quarafen.activitys.RealName_Activity;
import com.quarafen.activitys.Setting_TradePassword_Activity;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.Base_HttpProtocol;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.model.CreditBuy_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.UserInfo_Bean;
import com.quarafen.utils.CommonUtils;
import com.quarafen.utils.L;
import com.quarafen.utils.Public;
import com.quarafen.utils.SharedPreferencesUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.xutils.common.util.MD5;

/**
 * Registers itself as the click listener for the minus and plus buttons, and as the layout-change
 * listener on the root view, which it uses to detect the soft keyboard opening and closing.
 */
public class CreditorRightsDetails_RushToPurchase_Activity extends BasicActivity implements View.OnClickListener, View.OnLayoutChangeListener {
    // 布局初始化
    BasicDialog.Builder builder;
    /**
     * Null until the first requestData callback succeeds; setViewData replaces it on every later
     * successful refresh, and the limit checks elsewhere read its getMaxCanBuyCops.
     */
    private CreditBuy_Bean bean;
    CheckBox checkBox;
    TextView priceTxt, residueTxt, maximumTxt, maturityYieldTxt;
    EditText edit;
    private String creditorId;
    /**
     * Working count for the minus and plus handler; it is re-read from the edit box on every
     * click, so the box text is the real source of the count.
     */
    private int creditorCut = 1;
    Button nextBut;
    // 键盘布局变化监听
    private View activityRootView;
    private int screenHeight = 0;// 屏幕高度
    /**
     * Example: a 1920-pixel-tall screen gives keyHeight 640, so the root view's bottom must move
     * by more than 640 pixels to count as the keyboard changing.
     */
    private int keyHeight = 0; // 布局高度变化超过这个值视为键盘弹出或收起
    boolean SoftKeyboardIsShow = false;// 是否打开软键盘标识,默认是关闭
    /**
     * Button state set by upThirdPartyOpen: -1 before it runs, 3 logged out, 1, 4 or 5 real-name
     * steps pending, 2 no trade password, 0 ready to buy; only 0 opens the payment dialog, and
     * every other value goes to action.
     */
    private int nextButStatus = -1;
    /**
     * Cached "thirdPartyIsOpen" preference; 1 counts as verified, and 4 makes action show a
     * review-pending toast instead of opening RealName_Activity.
     */
    private int thirdPartyOpen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditorrights_details_rtp);
        //获取根View
        activityRootView = findViewById(R.id.layout);
        //获取屏幕的高度
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;
        //添加布局变化监听
        activityRootView.addOnLayoutChangeListener(this);
        creditorId = getIntent().getStringExtra("creditorId");
        // Without a creditor id nothing can be requested, so the screen closes at once and
        // initView never runs.
        if (creditorId == null || creditorId.equals("")) {
            finish();
        } else {
            initViewTitle();
            initView();
        }
    }

    private void initViewTitle() {
        TextView titleName = (TextView) findViewById(R.id.actionbar_tv_name);
        titleName.setVisibility(View.VISIBLE);
        titleName.setText("投资金额");
        Button titleLeft = (Button) findViewById(R.id.actionbar_btn_left);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setBackgroundResource(R.drawable.title_back);
        titleLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                finish();
            }
        });
        TextView titleRight = (TextView) findViewById(R.id.actionbar_tv_right);
        titleRight.setText("充值");
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Recharge requires a logged-in user; request code 10022 lets onActivityResult
                // refresh the figures when recharge returns RESULT_OK.
                if(getUserId_2()!=null&&!getUserId_2().equals("")){
                    startActivityForResult(new Intent(CreditorRightsDetails_RushToPurchase_Activity.this, NewRecharge_Activity.class), 10022);
                }else{
                    startActivity(new Intent(CreditorRightsDetails_RushToPurchase_Activity.this, UserLogin_Activity.class));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful recharge, details are re-requested for the current count; an empty or
        // non-numeric box is first reset to one copy so the box and the request agree.
        if (requestCode == 10022 && resultCode == RESULT_OK) {
            if(edit!=null&&!edit.getText().toString().equals("")){
                try {
                    requestData(creditorId, Integer.valueOf(edit
                            .getText().toString()));

                } catch (NumberFormatException e) {
                    edit.setText("1");
                    requestData(creditorId, 1);
                }
            }else if(edit!=null){
                edit.setText("1");
                requestData(creditorId, 1);
            }
        }
    }

    private void initView() {
        priceTxt = (TextView) findViewById(R.id.activityCreditorrightsDetailsRtp_price);
        residueTxt = (TextView) findViewById(R.id.activityCreditorrightsDetailsRtp_residue);
        maximumTxt = (TextView) findViewById(R.id.activityCreditorrightsDetailsRtp_maximum);
        findViewById(R.id.activityCreditorrightsDetailsRtp_editReduce).setOnClickListener(this);
        edit = (EditText) findViewById(R.id.activityCreditorrightsDetailsRtp_edit);
        edit.addTextChangedListener(new MyTextWatcher());
        findViewById(R.id.activityCreditorrightsDetailsRtp_editAdd).setOnClickListener(this);
        maturityYieldTxt = (TextView) findViewById(R.id.activityCreditorrightsDetailsRtp_maturityYield);
        checkBox = (CheckBox) findViewById(R.id.activityCreditorrightsDetailsRtp_checkBox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking fills the box with the server's maximum buyable copies; unchecking, or
                // checking before any data has arrived, falls back to one. Only the text changes
                // here, and no request is sent.
                if (isChecked && bean != null) {
                    edit.setText(bean.getMaxCanBuyCops() + "");
                } else {
                    edit.setText("1");
                }
            }
        });

        nextBut = (Button) findViewById(R.id.activityCreditorrightsDetailsRtp_nextBut);
        nextBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the entered count at the server maximum before anything else; a count
                // exactly equal to the maximum also shows the toast and is rewritten unchanged.
                if (bean != null && Long.parseLong(edit.getText().toString()) >= bean.getMaxCanBuyCops()) {
                    myApplication.showToastInfo("最大可购买" + bean.getMaxCanBuyCops() + "份");
                    edit.setText(new StringBuilder(String.valueOf(bean.getMaxCanBuyCops())).toString());
                }
                if (CommonUtils.isFastDoubleClick()) { // 防止快速点击
                    return;
                }
                // A non-zero status means a precondition such as login, real-name verification or
                // a trade password is still missing, and action routes the user to it.
                if (nextButStatus != 0) {
                    action();
                } else {
                    try {
                        int cnt = Integer.valueOf(edit.getText().toString());
                        if (cnt > 0) {
                            // Total cost is unit price times copies through BigDecimal, converted
                            // back to a double string and then cut, not rounded, to two decimals:
                            // 33.333 times 3 gives "99.999", which is shown as "99.99".
                            String price = Double.toString(BigDecimal.valueOf(bean.getPrice()).multiply(BigDecimal.valueOf(cnt)).doubleValue()).trim();
                            L.e("price:", price);
                            if (price.contains(".") && price.split("\\.")[1].length() > 2) {
                                price = price.split("\\.")[0] + "." + (price.split("\\.")[1]).substring(0, 2);
                            }
                            showPWDialog(edit.getText().toString(), price);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The first load asks for one copy, matching the box's starting value.
        requestData(creditorId, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so a user coming back from login, verification or password
        // setup sees the updated button.
        upThirdPartyOpen();
    }

    private void setViewData(CreditBuy_Bean bean) {
        if (bean == null) {
            // A null parse result closes the screen instead of showing empty figures.
            finish();
        } else {
            this.bean = bean;
            // 转让单价
            DecimalFormat df = new DecimalFormat("0.00");
            // DOWN truncates the displayed unit price, which matches the truncated total shown in
            // the payment dialog.
            df.setRoundingMode(RoundingMode.DOWN);
            priceTxt.setText("转让单价：" + df.format(bean.getPrice()) + "元");
            // Remaining copies are the total minus those sold: 100 total and 40 sold shows
            // "60/100".
            residueTxt.setText("剩余份数：" + (bean.getCreditCopies() - bean.getSellCopies()) + "/" + bean.getCreditCopies());
            maximumTxt.setText("最大可购买" + bean.getMaxCanBuyCops() + "份");
            // 到期收益
            maturityYieldTxt.setText(Html
                    .fromHtml("到期收益：<font color=#12ADFF>" + bean.getHaveInsterest() + "元</font>"));
            checkBox.setText("可用余额全投(" + bean.getUsableAccount() + "元)");
            // Sold out requires both no copies left and a buy limit of zero; removing the click
            // listener stops both action and payment from starting.
            if(bean.getCreditCopies() == bean.getSellCopies() &&bean.getMaxCanBuyCops()==0){
                nextBut.setText("已售罄");
                nextBut.setBackgroundResource(R.drawable.shape_circle_back_gray);
                nextBut.setOnClickListener(null);
                myApplication.showToastInfo("很遗憾，该产品已售罄！");
            }
        }
    }

    /**
     * 请求债权购买详情数据
     */
    private void requestData(String id, int cops) {
        showProgressOnTouchDialog("加载中...", false);
        Base_HttpProtocol.getInstance(this).creditBuyJson(id, cops + "",
                new ResultListener() {
                    @Override
                    public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
                        // The progress dialog is hidden first, whatever the outcome.
                        hideProgressDialog();
                        if (isSucc) {
                            Request_Bean bean = (Request_Bean) o;
                            // The response's data payload is turned back into a string and parsed
                            // by fastjson into CreditBuy_Bean before setViewData stores it.
                            CreditBuy_Bean creditBean = JSONObject.parseObject(bean.getData().toString(), CreditBuy_Bean.class);
                            setViewData(creditBean);
                        } else {
                            myApplication.showToastInfo("" + o.toString());
                        }
                    }
                });
    }


    /**
     * 提交债权购买支付
     */
    private void pey(String cops, String pw) {
        showProgressOnTouchDialog("支付中...", false);
        // The password is never sent as typed: it is MD5-hashed and upper-cased before the call.
        String paypwds = MD5.md5(pw).toUpperCase();
        Base_HttpProtocol.getInstance(this).creditBuy(
                creditorId, cops, paypwds,
                new ResultListener() {
                    @Override
                    public void onResult(boolean isSucc, ResulCodeEnum code,
                                         Object o) {
                        hideProgressDialog();
                        if (isSucc) {
                            // Set on any successful response, whatever its code.
                            Public.isUpdataUserInfo = true;
                            Request_Bean bean = (Request_Bean) o;
                            // Code 1 completes the purchase: the caller receives RESULT_OK, and
                            // the transfer list opens with CreditRightType 5 before this screen
                            // finishes.
                            if(bean.getCode() == 1){
                                setResult(RESULT_OK);
                                myApplication.showToastInfo("购买成功");
                                Intent intent = new Intent(CreditorRightsDetails_RushToPurchase_Activity.this, CreditorRights_Transfer_Activity.class);
                                intent.putExtra("CreditRightType", 5);
                                startActivity(intent);
                                finish();
                            } else if(bean.getCode() == 99 ){
                                refreshUiData();
                            }
                        } else {
                            myApplication.showToastInfo("" + o.toString());
                        }
                    }
                });
    }

    protected void refreshUiData() {
        // Requests details for one copy, whatever count the box currently holds.
        requestData(creditorId,1);
    }

    @Override
    public void onClick(View v) {
        // The box text is the starting point for both buttons; after the switch the new count is
        // written back and re-requested.
        creditorCut = Integer.valueOf(edit.getText().toString());
        switch (v.getId()) {
            case R.id.activityCreditorrightsDetailsRtp_editReduce:
                // 减
                if (creditorCut == 1) {
                    return;
                }
                creditorCut = creditorCut - 1;
                break;
            case R.id.activityCreditorrightsDetailsRtp_editAdd:
                // 加
                if (bean != null && creditorCut >= bean.getMaxCanBuyCops()) {
                    myApplication.showToastInfo("已达上限");
                    return;
                }
                creditorCut = creditorCut + 1;
                break;
            default:
                break;
        }
        edit.setText(creditorCut + "");
        requestData(creditorId, creditorCut);
    }

    private void showPWDialog(final String cops, String money) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pw_pay, null);
        // The sign field is hidden, so only the trade password is collected.
        view.findViewById(R.id.DialogPayPW_signLayout).setVisibility(View.GONE);
        TextView moneyText = (TextView) view.findViewById(R.id.DialogPayPW_money);
        moneyText.setText(money + "元");
        final EditText payPw = (EditText) view
                .findViewById(R.id.DialogPayPW_peyPw);
        final EditText signPw = (EditText) view
                .findViewById(R.id.DialogPayPW_sign);
        view.findViewById(R.id.DialogPayPW_forgetThePW)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forgot-password needs the stored user-info JSON with a phone number; if
                        // either is missing, the tap does nothing.
                        String beanJson = SharedPreferencesUtil.getString(
                                GlobalConfig.sp_name, "userInfo", "", CreditorRightsDetails_RushToPurchase_Activity.this);
                        if (beanJson == null || beanJson.equals("")) {
                            return;
                        }
                        UserInfo_Bean bean = JSONObject.parseObject(beanJson,
                                UserInfo_Bean.class);
                        if (bean.getMobilePhone() == null
                                || bean.getMobilePhone().equals("")) {
                            return;
                        }
                        Intent intent = new Intent(CreditorRightsDetails_RushToPurchase_Activity.this, Find_TradePassword_Activity.class);
                        intent.putExtra("mobile", bean.getMobilePhone());
                        startActivity(intent);
                    }
                });
        builder = new BasicDialog.Builder(this).setTitle("请输入交易密码").setContentView(view);
        builder.setCancelButton("", true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setConfirmButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String payPwd = payPw.getText().toString();
                        signPw.getText().toString();
                        // A blank or whitespace-only password shows a prompt without dismissing
                        // the dialog; otherwise the dialog closes and pey receives the untrimmed
                        // text.
                        if (payPwd.trim().equals("")) {
                            myApplication.showToastInfo("请输入交易密码");
                        } else {
                            dialog.dismiss();
                            pey(cops, payPwd);
                        }
                    }
                });
        builder.create().show();
    }

    private void action() {
        String uid = myApplication.getUserId_2();
        // -1 means upThirdPartyOpen has not run yet, so the tap is ignored.
        if (nextButStatus == -1) {
            return;
        } else if (uid == null || uid.equals("")) {
            Intent intent = new Intent(this, UserLogin_Activity.class);
            startActivityForResult(intent, 10011);
            return;
        } else if (nextButStatus == 1 || nextButStatus == 5 || nextButStatus == 4) {
            // For statuses 1, 4 and 5, RealName_Activity opens with realName extra 3 for status 1
            // and 4 otherwise, unless thirdPartyOpen is 4, in which case only a toast is shown.
            if (thirdPartyOpen == 4) {
                myApplication.showToastInfo("实名信息认证审核中，请通过后再进行此操作");
            } else {
                Intent intent = new Intent(this, RealName_Activity.class);
                if (nextButStatus == 1) {
                    intent.putExtra("realName", 3);
                } else {
                    intent.putExtra("realName", 4);
                }
                startActivity(intent);
            }
            return;
        } else if (nextButStatus == 2) {
            Intent intent = new Intent(this, Setting_TradePassword_Activity.class);
            startActivity(intent);
        }
    }

    private void upThirdPartyOpen() {
        // Both flags default to -1 when absent, so missing values count as not opened and no
        // password set.
        thirdPartyOpen = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "thirdPartyIsOpen", -1, this);
        int payPwd = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "payPwd", -1, this);
        // Checks run in order: login, third-party verification, trade password, then sold out; the
        // first one that applies sets the button text and status.
        if (myApplication.getUserId_2() == null || myApplication.getUserId_2().equals("")) {
            nextButStatus = 3;
            nextBut.setText("请登录");
            return;
        } else if (thirdPartyOpen != 1) {
            String toOpen = SharedPreferencesUtil
                    .getString(GlobalConfig.sp_name, "thirdPartyToOpen", "", this);
            if (toOpen == null || toOpen.equals("")) {
                nextButStatus = 1;
                nextBut.setText("请先实名认证");
            } else {
                // The "thirdPartyToOpen" step picks the status: "checkInfo" gives 4,
                // "uploadPictures" gives 5 and anything else gives 1, all with the same button
                // text.
                if (toOpen.equals("checkInfo")) {
                    nextButStatus = 4;
                } else if (toOpen.equals("uploadPictures")) {
                    nextButStatus = 5;
                } else {
                    nextButStatus = 1;
                }
                nextBut.setText("请先实名认证");
            }
            return;
        } else if (payPwd != 1) {
            nextButStatus = 2;
            nextBut.setText("设置交易密码");
            return;
        } else if(bean!=null && bean.getCreditCopies() == bean.getSellCopies()
                && bean.getMaxCanBuyCops()==0){
            // This branch leaves nextButStatus as it was, but removing the listener means taps do
            // nothing.
            nextBut.setText("已售罄");
            nextBut.setBackgroundResource(R.drawable.shape_circle_back_gray);
            nextBut.setOnClickListener(null);
            myApplication.showToastInfo("很遗憾，该产品已售罄！");
        } else {
            nextButStatus = 0;
            nextBut.setText("立即投资");
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        /** 旧值大于新值，说明键盘被弹出 */
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            // Opening the keyboard only records the flag; no request is made while typing.
            SoftKeyboardIsShow = true;
            /** 旧值小于新值，说明键盘被收起*/
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            // When the keyboard closes, the typed count is clamped to the range 1 to max and
            // re-requested: 0 becomes 1, 12 with a limit of 10 becomes 10, and an empty box
            // becomes 1.
            SoftKeyboardIsShow = false;
            if (edit.getText().toString().equals("")) {
                edit.setText("1");
                requestData(creditorId, 1);
            } else {
                int temp = Integer.valueOf(edit.getText().toString());
                if (temp <= 1) {
                    temp = 1;
                } else if (temp >= bean.getMaxCanBuyCops()) {
                    temp = bean.getMaxCanBuyCops();
                }
                edit.setText(temp + "");
                requestData(creditorId, temp);
            }
        }
    }

    /**
     * Keeps the box from staying empty: clearing it writes "1" at once, which fires onTextChanged
     * one more time and then stops because the text is no longer empty.
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (edit.getText().toString().equals("")) {
                edit.setText("1");
            }
        }
    }
}
