/*
 * Lets the user change their nickname. A button tap is checked for double taps, emptiness and
 * Tools.checkNickName before requestNickName sends the new name. On success the cached user info
 * JSON in shared preferences gets the new nickname, the result is set to RESULT_OK and the screen
 * closes; a failure shows the server's message.
 */
package com.quarafen.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.UserInfo_Bean;
import com.quarafen.tools.Tools;
import com.quarafen.utils.CommonUtils;
import com.quarafen.utils.SharedPreferencesUtil;

/***
 *
 *修改昵称
 */
public class Update_NickName_Activity extends BasicActivity {
    private EditText update_nickname_name;

    private TextView update_nickname_bnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nickname);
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

    private void initBarView(){
        TextView actionbar_tv_name=(TextView)findViewById(R.id.actionbar_tv_name);
        actionbar_tv_name.setVisibility(View.VISIBLE);
        actionbar_tv_name.setText(getResources().getString(R.string.user_update_nicheng));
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
        update_nickname_name = (EditText) findViewById(R.id.update_nickname_name);
        update_nickname_bnt = (TextView) findViewById(R.id.update_nickname_bnt);
        update_nickname_bnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that CommonUtils.isFastDoubleClick reports as a fast repeat does nothing.
                if(!CommonUtils.isFastDoubleClick()){
                    String nickName = update_nickname_name.getText().toString();
                    // An empty entry prompts for a nickname, and a non-empty one must pass
                    // Tools.checkNickName before any request is sent.
                    if(nickName != null && !nickName.equals("")){
                        if(Tools.checkNickName(nickName)){
                            requestNickName(nickName);
                        }else{
                            myApplication.showToastInfo("昵称不合法，请重新输入");
                        }
                    }else{
                        myApplication.showToastInfo("请输入昵称");
                    }
                }
            }
        });
    }

    private void requestNickName(final String nickName){
        showProgressOnTouchDialog("修改中...", false);
        User_HttpProtocol.getInstance(this).updateNickName(nickName, new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
                hideProgressDialog();
                if(isSucc){
                    // The stored user JSON is read back, given the new nickname and written under
                    // the same key, so the cached profile matches the server without a new fetch.
                    String beanJson = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "userInfo", "", Update_NickName_Activity.this);
                    // When no user JSON is stored, nothing is saved, no result is set and the
                    // screen stays open.
                    if(beanJson != null && !beanJson.equals("")){
                        UserInfo_Bean bean = JSONObject.parseObject(beanJson, UserInfo_Bean.class);
                        bean.setNickName(nickName);
                        beanJson = JSONObject.toJSONString(bean);
                        SharedPreferencesUtil.putString(GlobalConfig.sp_name, "userInfo", beanJson, Update_NickName_Activity.this);
                        // RESULT_OK tells the calling screen that the nickname changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                }else {
                    // On failure o is shown as text and the screen stays open for another try.
                    myApplication.showToastInfo(""+o.toString());
                }
            }
        });
    }
}
