/*
 * Hosts the automatic tender screen, switching a settings fragment and a detail list fragment in
 * one container through two radio buttons. onCreate first checks for a stored uid and opens the
 * login screen when there is none. It then adds the settings fragment only on a fresh start,
 * reusing a fragment the framework restored into the container after recreation. The settings
 * fragment instance is kept for reuse, while each switch to the detail tab builds a new detail
 * fragment.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.fragments.inner.AutoTender_Detial_Fragment;
import com.quarafen.fragments.inner.AutoTender_Setting_Fragment;
import com.quarafen.utils.SharedPreferencesUtil;

/**
 * 自动投标
 */
public class Automatic_Tender_Activity extends BasicActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    Button actionbar_btn_left;

    private AutoTender_Setting_Fragment settingFragment;

    RadioButton radioBut_setting;
    RadioButton radioBut_mingxi;

    FragmentManager fragmentManager;
    /**
     * Logged-in user id read from shared preferences; only its presence is checked here.
     */
    private  String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the login screen when no uid is stored but does not finish this activity, so the
        // setup below still runs and this screen stays under the login screen.
        verifyIsToLogin();
        setContentView(R.layout.activity_myinfo_auto_tender);
        fragmentManager= getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // After recreation the framework has already restored the fragment in the container;
        // reusing it means the settings tab later shows that same instance instead of a second
        // one.
        Fragment restored = fragmentManager.findFragmentById(R.id.autotender_container);
        settingFragment = restored instanceof AutoTender_Setting_Fragment
                ? (AutoTender_Setting_Fragment) restored : new AutoTender_Setting_Fragment();
        // Added only on a fresh start, since a restored fragment is already attached.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.autotender_container,settingFragment);
        }
        fragmentTransaction.commit();
        radioBut_setting = (RadioButton) findViewById(R.id.autotender_radioBut_setting);
        radioBut_setting.setOnCheckedChangeListener(this);
        radioBut_mingxi = (RadioButton) findViewById(R.id.autotender_radioBut_mingxi);
        radioBut_mingxi.setOnCheckedChangeListener(this);

        initBarView();

    }
    public void verifyIsToLogin() {
        uid =SharedPreferencesUtil.getString(GlobalConfig.sp_name,
                "uid",null, this);
        if(uid==null||uid.length()<=0){
            startActivity(new Intent(this,UserLogin_Activity.class));
        }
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
        actionbar_tv_name.setText(getResources().getString(R.string.user_toubiao));
        // 返回
        actionbar_btn_left = (Button) findViewById(R.id.actionbar_btn_left);
        actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
        actionbar_btn_left.setVisibility(View.VISIBLE);
        actionbar_btn_left.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other button also fires this listener, so only the newly checked one
        // acts.
        if (isChecked) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            switch (buttonView.getId()) {
                case R.id.autotender_radioBut_setting:
                    //设置跳转的界面
                    fragmentTransaction.replace(R.id.autotender_container, settingFragment);
                    break;
                case R.id.autotender_radioBut_mingxi:
                    //明细跳转的界面
                    fragmentTransaction.replace(R.id.autotender_container, AutoTender_Detial_Fragment.newInstance("待回款"));
                    break;
            }
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.actionbar_btn_left:
                finish();
                break;
        }
    }
}
