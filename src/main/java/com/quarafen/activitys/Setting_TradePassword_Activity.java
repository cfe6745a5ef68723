/*
 * Lets the user set a trade password by typing it twice. The confirm button validates both entries
 * and opens a confirmation dialog; the dialog's confirm button reads the fields again and calls
 * modifyPaypwd, which validates once more and sends upper-case MD5 digests of both entries to the
 * server. On success it stores payPwd=1 in the GlobalConfig.sp_name preferences, shows the
 * server's message, sets Public.checkIndex to 2 when the screen was opened with formRealName, and
 * closes. On failure it shows the error and stays open.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.Public;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.view.BasePwdEditText;

import org.xutils.common.util.MD5;

public class Setting_TradePassword_Activity extends BasicActivity implements View.OnClickListener{

    private Context context;
    private BasePwdEditText setPassword1;
    private BasePwdEditText setPassword2;
    private Button qur_btn;
    /**
     * Read from the intent extra and false when it is absent; its only use is setting
     * Public.checkIndex after a successful save.
     */
    private boolean formRealName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        formRealName = getIntent().getBooleanExtra("formRealName",false);
        setContentView(R.layout.activity_setting_tradepassword);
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
        TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
        actionbar_tv_name.setVisibility(View.VISIBLE);
        actionbar_tv_name.setText(this.getResources().getString(R.string.accountsecurity_jiaoyi_mm));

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
        setPassword1 = (BasePwdEditText)findViewById(R.id.setPassword1);
        setPassword2 = (BasePwdEditText)findViewById(R.id.setPassword2);

        qur_btn = (Button)findViewById(R.id.qur_btn);
        qur_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.qur_btn:
                // Both entries are trimmed before checking; if any check fails, a toast explains
                // why and no dialog opens.
                if (validationPassword(setPassword1.getContent().trim(),setPassword2.getContent().trim())) showDialog();
                break;
        }
    }

    private void modifyPaypwd(String newPayPwd,String confirmNewPayPwd){
        // Checks again against the values read when the dialog was confirmed, so nothing is sent
        // unless they still pass.
        if (!validationPassword(newPayPwd,confirmNewPayPwd)) return;
        // Only the upper-case hex MD5 digests are sent; the typed text is never passed to the
        // request.
        newPayPwd = MD5.md5(newPayPwd).toUpperCase();
        confirmNewPayPwd = MD5.md5(confirmNewPayPwd).toUpperCase();
        // The progress dialog opened here is closed at the end of the callback on both the success
        // and the failure path.
        showProgressDialog("");
        User_HttpProtocol.getInstance(context).modifyPaypwd(newPayPwd,confirmNewPayPwd,
                new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                if(isSucc){
                    try {
                        // The flag value 1 records that a trade password now exists. A write error
                        // is only printed and does not stop the success path.
                        SharedPreferencesUtil.putInt(GlobalConfig.sp_name,"payPwd", 1,Setting_TradePassword_Activity.this);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Request_Bean bean = (Request_Bean)result;
                    myApplication.showToastInfo(bean.getMsg());
                    // Only when the screen was opened with formRealName is Public.checkIndex
                    // changed, to 2, before closing.
                    if(formRealName)Public.checkIndex = 2;
                    finish();
                }else{
                    // On failure, result's text is shown and the screen stays open so the user can
                    // try again.
                    myApplication.showToastInfo(""+result.toString());
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * Runs the checks in a fixed order: first entry empty, first entry format, second entry empty,
     * second entry format, then equality. The first failing check shows its own toast and returns
     * false. Example: two entries that both match Public.tradingPassword but differ reach the last
     * check and show "两次输入密码不一致！".
     */
    private boolean validationPassword(String password1,String password2){
        boolean result = false;
        if(password1.isEmpty()){
            myApplication.showToastInfo("交易密码不能为空！");
            return result;
        }
        if(!password1.matches(Public.tradingPassword)){
            myApplication.showToastInfo("交易密码格式为8-16位，字母+数字");
            return result;
        }
        if(password2.isEmpty()){
            myApplication.showToastInfo("再次输入交易密码不能为空！");
            return result;
        }
        if(!password2.matches(Public.tradingPassword)){
            myApplication.showToastInfo("再次输入交易密码格式不正确！");
            return result;
        }
        if(!password1.equals(password2)){
            myApplication.showToastInfo("两次输入密码不一致！");
            return result;
        }
        result = true;
        return result;
    }

    /**
     * The dialog title reuses the action bar's title string. Cancel only dismisses the dialog, and
     * nothing is sent.
     */
    private void showDialog(){
        BasicDialog.Builder builder = new BasicDialog.Builder(this);
        builder.setTitle(this.getResources().getString(R.string.accountsecurity_jiaoyi_mm));
        builder.setMessage("确定保存交易密码？");
        builder.setCancelButton("取消",false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setConfirmButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Reads both fields again at this moment instead of reusing the values checked in
                // onClick.
                modifyPaypwd(setPassword1.getContent().trim(),setPassword2.getContent().trim());
            }
        });
        builder.create().show();
    }
}
