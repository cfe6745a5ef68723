/*
 * Collects a new delivery address made of name, phone, SMS verification code, a district chosen
 * from a wheel dialog, postcode and street. Tapping the code button requests an SMS and, on
 * success, starts a two-minute countdown. In that countdown a Timer thread decrements a shared
 * counter and posts to a Handler, which redraws the button on the UI thread. Tapping the save row
 * validates the fields, asks for confirmation, validates again and sends the address through
 * User_HttpProtocol, closing the screen on success. The caller must put an int "nowCount" in the
 * intent extras, and onDestroy stops the countdown so no tick touches a finished screen.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.DialogAreaWheel;
import com.quarafen.utils.L;
import com.quarafen.utils.Public;
import com.quarafen.utils.Textutils;
import com.quarafen.utils.ToastUtil;
import com.quarafen.view.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

public class Add_ReceiveAddress_Activity extends BasicActivity implements View.OnClickListener {
    /**
     * Seconds left in the countdown; written by the Timer thread in runTimer and read on the UI
     * thread when iniTime handles a tick.
     */
    private int time;
    private ClearEditText addAddress_username, addAddress_phone,
            addAddress_identifyingcode, addAddress_street,zipcode;

    private TextView addAddress_district, addAddress_getCode;
    private CheckBox addAddress_default;// 是否设为默认
    private LinearLayout addAddress_default_btn,addAddress_district_layout;
    private Context context;
    /**
     * Number of addresses the user already has, read from the intent extras; zero forces the new
     * address to be the default.
     */
    int nowCount = 0;
    DialogAreaWheel dialogAreaWheel;
    /**
     * Built with the no-argument constructor while the activity is created, so it runs on the UI
     * thread's looper; each empty message from the timer thread redraws the countdown here from
     * the current value of time.
     */
    Handler iniTime = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setLavetime(time,addAddress_getCode);
        }
    };
    /**
     * Current countdown timer, or null when none runs; isTimerRun below keeps a second successful
     * code request from starting a parallel countdown.
     */
    private Timer timer = null;
    private boolean isTimerRun = false;
    /**
     * Set in onDestroy so a request callback arriving after the screen closes does not start a new
     * countdown.
     */
    private boolean destroyed = false;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        context=this;
        Bundle bundle = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, so callers must always
        // supply "nowCount"; a bundle without that key reads as 0.
        nowCount = bundle.getInt("nowCount");
        setContentView(R.layout.activity_add_address);
        initBarView();
        initView();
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
        // 标题
        TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
        actionbar_tv_name.setVisibility(View.VISIBLE);
        actionbar_tv_name.setText(getResources().getString(R.string.accountsecurity_shouhuo_dz));
        // 返回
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
        addAddress_username = (ClearEditText) findViewById(R.id.addAddress_username);
        addAddress_phone = (ClearEditText) findViewById(R.id.addAddress_phone);
        addAddress_identifyingcode = (ClearEditText) findViewById(R.id.addAddress_identifyingcode);
        addAddress_getCode = (TextView) findViewById(R.id.addAddress_getCode);
        addAddress_district = (TextView) findViewById(R.id.addAddress_district);
        addAddress_street = (ClearEditText) findViewById(R.id.addAddress_street);
        zipcode = (ClearEditText) findViewById(R.id.zipcode);
        addAddress_default = (CheckBox) findViewById(R.id.addAddress_default);
        addAddress_default_btn = (LinearLayout) findViewById(R.id.addAddress_default_btn);
        addAddress_district_layout = (LinearLayout) findViewById(R.id.addAddress_district_layout);
        // With no saved addresses the first one must be the default, so the box is checked and
        // locked; otherwise the user may choose.
        if (nowCount == 0) {
            addAddress_default.setChecked(true);
            addAddress_default.setEnabled(false);
        } else {
            addAddress_default.setEnabled(true);
        }

        // Must run after addAddress_district is found, because the wheel dialog is handed that
        // view.
        initWheelView();

        addAddress_district.setOnClickListener(this);
        addAddress_getCode.setOnClickListener(this);
        addAddress_default_btn.setOnClickListener(this);
        addAddress_district_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addAddress_getCode:
                // Disabled before the request so repeated taps cannot send several SMS; sendMsg
                // re-enables it on failure and setLavetime does so when the countdown ends.
                addAddress_getCode.setEnabled(false);
                sendMsg();
                break;
            case R.id.addAddress_district_layout:
                // The district text and its surrounding row both open the same wheel dialog.
                dialogAreaWheel.showDialog();
                addAddress_district.setVisibility(View.VISIBLE);
                break;
            case R.id.addAddress_district:
                dialogAreaWheel.showDialog();
                addAddress_district.setVisibility(View.VISIBLE);
                break;
            case R.id.addAddress_default_btn:
                // Validates before showing the confirm dialog; saveAddressInfo repeats the check
                // on the values read when the user confirms.
                boolean b = validationPassword(Textutils.getEditText(addAddress_username), Textutils.getEditText(addAddress_phone), Textutils.getEditText(addAddress_identifyingcode),
                        Textutils.getEditText(addAddress_district),Textutils.getEditText(zipcode), Textutils.getEditText(addAddress_street));
                if (b) {
                    showDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存
     * @param addAddress_username
     * @param addAddress_phone
     * @param zipCode
     * @param addAddress_district
     * @param addAddress_street
     * @param isCheck
     * @param addAddress_identifyingcode
     */
    private void saveAddressInfo(String addAddress_username,
                                 String addAddress_phone, String zipCode,
                                 String addAddress_district,
                                 String addAddress_street, boolean isCheck,
                                 String addAddress_identifyingcode) {
        // The argument order differs from this method's own: validationPassword takes the code
        // third and the postcode fifth.
        if (validationPassword(addAddress_username, addAddress_phone, addAddress_identifyingcode,
                addAddress_district, zipCode, addAddress_street)) {
            L.e("addAddress_username:", addAddress_username);
            L.e("addAddress_phone:",addAddress_phone);
            L.e("addAddress_district:", addAddress_district);
            L.e("addAddress_street:", addAddress_street);
            L.e("zipCode:",zipCode);
            L.e("isCheck:", isCheck+"");
            // Reads the ids from the district view's tag rather than its text. The tag must be a
            // String with at least three comma-separated parts, which are taken as province, city
            // and county ids in that order.
            String[] str=((String)this.addAddress_district.getTag()).split(",");
            String provinceId= str[0];
            String cityId= str[1];
            String countyId= str[2];
            // The default flag is passed on as 1 when the box is checked and 0 otherwise.
            int isDefault;
            if (isCheck) {
                isDefault=1;
            }else {
                isDefault=0;
            }
            // Hidden in the callback on both success and failure.
            showProgressDialog("");
            User_HttpProtocol.getInstance(context).addUserAddress("", addAddress_username,
                    addAddress_phone, zipCode, provinceId, cityId, countyId, addAddress_street,
                    isDefault, addAddress_identifyingcode, new ResultListener() {
                        @Override
                        public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
                            if (isSucc) {
                                // On success the result object is cast to Request_Bean and its
                                // message is shown before the screen closes; on failure the
                                // object's text is shown and the screen stays open.
                                Request_Bean bean = (Request_Bean) o;
                                ToastUtil.RightImageToast(context,bean.getMsg(),"show");
                                finish();
                            } else {
                                myApplication.showToastInfo("" + o.toString());
                            }
                            hideProgressDialog();
                        }
                    });
        }
    }

    /**
     * 获取验证码
     */
    private void sendMsg() {
        showProgressDialog("");
        // Requests a code of the fixed kind "phone_code"; the phone number typed on this screen is
        // not passed.
        User_HttpProtocol.getInstance(context).sendMsg("phone_code", new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
                if (isSucc) {
                    // Starts the countdown only once and only while the screen is alive, so a late
                    // success after onDestroy leaves the timer off.
                    if (!isTimerRun && !destroyed) {
                        runTimer(addAddress_getCode,iniTime);
                        addAddress_getCode.setEnabled(false);
                    }
                }else {
                    // A failed request gives the button back at once so the user can retry.
                    addAddress_getCode.setEnabled(true);
                    myApplication.showToastInfo("" + o.toString());
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem, showing only its message
     * as a toast. The order is name, phone empty, phone against Public.phoneRegex, code, district,
     * postcode, street. It returns true only when every check passes; for example, an empty name
     * and an empty phone report only the name.
     */
    private boolean validationPassword(String addAddress_username,
                                       String addAddress_phone, String addAddress_identifyingcode,
                                       String addAddress_district,String zipcode,
                                       String addAddress_street) {
        if (addAddress_username.isEmpty()) {
            myApplication.showToastInfo("收货人姓名不能为空！");
            return false;
        }else if (addAddress_phone.isEmpty()) {
            myApplication.showToastInfo("手机号码不能为空！");
            return false;
        }else if(!addAddress_phone.matches(Public.phoneRegex)){
            myApplication.showToastInfo("手机号码格式不正确！");
            return false;
        }else if(addAddress_identifyingcode.isEmpty()){
            myApplication.showToastInfo("验证码不能为空！");
            return false;
        }else if(addAddress_district.isEmpty()){
            myApplication.showToastInfo("所在地区不能为空！");
            return false;
        }else if(zipcode.isEmpty()){
            myApplication.showToastInfo("邮政编码不能为空！");
            return false;
        }else if(addAddress_street.isEmpty()){
            myApplication.showToastInfo("所在街道不能为空！");
            return false;
        }
        return true;
    }

    /**
     * 提醒对话框
     */
    private void showDialog() {
        BasicDialog.Builder builder = new BasicDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.accountsecurity_shouhuo_dz));
        builder.setMessage("确定保存？");
        builder.setCancelButton("取消", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Cancel only dismisses; confirm dismisses and then reads every field afresh to call
        // saveAddressInfo.
        builder.setConfirmButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Arguments follow saveAddressInfo's order, with postcode third, district fourth
                // and the code last.
                saveAddressInfo(Textutils.getEditText(addAddress_username),
                        Textutils.getEditText(addAddress_phone),Textutils.getEditText(zipcode), Textutils.getEditText(addAddress_district),
                        Textutils.getEditText(addAddress_street), addAddress_default.isChecked(), Textutils.getEditText(addAddress_identifyingcode));
            }
        });
        builder.create().show();
    }

    /**
     * 定时器
     * @param getAuthCode
     */
    private void runTimer(final TextView getAuthCode,final Handler iniTime) {
        // Starts a 120-second countdown, and the label shows (120) at once. The first tick comes
        // after one second and each later one a second apart, so the text reaches (1) after 119
        // seconds and setLavetime resets the button on the 120th tick.
        timer = new Timer();
        isTimerRun = true;
        time = 120;// 两分钟
        getAuthCode.setTextColor(getResources().getColor(
                android.R.color.darker_gray));
        setLavetime(time,getAuthCode);
        timer.schedule(new TimerTask() {
            public void run() {
                // Runs on the Timer's own thread, so it only changes the counter and leaves the
                // view update to iniTime on the UI thread.
                time = time - 1;
                iniTime.sendEmptyMessage(0);
            }
        }, 1000, 1000);
    }

    /**
     * 设置显示文本
     * @param time
     * @param getAuthCode
     */
    private void setLavetime(int time,TextView getAuthCode) {
        // While time is positive the label shows the remaining seconds. At zero or below, the
        // timer is cancelled, the flags cleared and the button enabled again with its retry text.
        if (time > 0) {
            getAuthCode.setText(getString(R.string.register_codeagain) + "(" + time + ")");
            getAuthCode.setTextColor(getResources().getColor(R.color.app_color));
        } else {
            // The null check covers a tick handled after the timer was already cleared.
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
            isTimerRun = false;
            getAuthCode.setEnabled(true);
            addAddress_getCode.setEnabled(true);
            getAuthCode.setTextColor(getResources().getColor(R.color.app_color));
            getAuthCode.setText(getText(R.string.register_codeagain_down));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before stopping the timer so any request callback arriving later sees it; the timer
        // is then cancelled and queued ticks dropped so none redraws a finished screen.
        destroyed = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        iniTime.removeCallbacksAndMessages(null);
    }

    private void initWheelView() {
        // Gives the wheel dialog the district view it will fill.
        dialogAreaWheel=new DialogAreaWheel(this, addAddress_district, R.style.dialog_area_stytle,"");
    }
}
