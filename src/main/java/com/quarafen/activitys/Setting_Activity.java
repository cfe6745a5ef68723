/*
 * Settings screen with a feedback entry, a push-notification switch and a cache-size row that
 * clears caches after confirmation. The switch reads "isPush" from the GlobalConfig.sp_cache_name
 * preferences, defaulting to true, and writes every change straight back. The cache size is read
 * from a fixed directory path when the screen is created and again after clearing. Errors while
 * measuring or clearing are only printed, and the label keeps its previous text.
 */
package com.quarafen.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.base.GlobalConfig;
import com.quarafen.tools.Tools;
import com.quarafen.utils.SharedPreferencesUtil;

import java.io.File;

public class Setting_Activity extends BasicActivity {

    private RelativeLayout setting_yijian;
    private TextView setting_huancun_size;
    private RelativeLayout setting_huancun_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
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
        actionbar_tv_name.setText(this.getResources().getString(R.string.setting_title));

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
        setting_yijian = (RelativeLayout)findViewById(R.id.setting_yijian);
        // Tapping the feedback row opens the suggestion screen.
        setting_yijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Setting_Activity.this, Find_Suggestion_Activity.class));
            }
        });

        CheckBox pushSwitch = (CheckBox)findViewById(R.id.setting_pushSwitchCheck);
        // Defaults to true, so the switch shows on until the user has turned it off once.
        pushSwitch.setChecked(SharedPreferencesUtil.getBoolean(GlobalConfig.sp_cache_name,"isPush",true,this));
        // The listener is attached after setChecked, so restoring the saved state does not trigger
        // a write back to preferences.
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.putBoolean(GlobalConfig.sp_cache_name,"isPush",isChecked,Setting_Activity.this);
            }
        });

        setting_huancun_size = (TextView)findViewById(R.id.setting_huancun_size);
        try {
            // Measures the cache directory once at startup; if this throws, the size label keeps
            // its layout text.
            String fileSize = Tools.getCacheSize(new File("mnt/sdcard/Android/data/com.quarafen/cache"));
            setting_huancun_size.setText(fileSize);
        }catch (Exception e){
            e.printStackTrace();
        }
        setting_huancun_lay = (RelativeLayout)findViewById(R.id.setting_huancun_lay);
        setting_huancun_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the cache goes through a confirmation dialog; cancelling only dismisses
                // it and changes nothing.
                BasicDialog.Builder builder = new BasicDialog.Builder(Setting_Activity.this);
                builder.setTitle("示例平台");
                builder.setMessage("您确定要清除缓存吗？");
                builder.setCancelButton("取消",false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setConfirmButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses first, then clears the internal and external caches and
                        // measures the same directory again so the label shows the size after
                        // clearing. If either clear call throws, the measurement is skipped and
                        // the old size stays on screen.
                        dialog.dismiss();
                        try {
                            Tools.cleanInternalCache(Setting_Activity.this);
                            Tools.cleanExternalCache(Setting_Activity.this);
                            String fileSize = Tools.getCacheSize(new File("mnt/sdcard/Android/data/com.quarafen/cache"));
                            setting_huancun_size.setText(fileSize);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                builder.create().show();
            }
        });
    }
}
