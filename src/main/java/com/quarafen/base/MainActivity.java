/*
 * Hosts the app's four bottom tabs, replacing the fragment in main_container whenever a tab's
 * radio button becomes checked, and runs start-up checks for a stored user. On create it may open
 * the gesture screen, schedules a repeating token-update broadcast handled by the receiver
 * JSD_Application registers, adds the home fragment, and starts the third-party info and version
 * checks. The "my" tab needs a user: without one, onCheckedChanged opens login with request code
 * 10010. onActivityResult then re-checks the remembered tab on success or restores the previous
 * tab on cancel. The selected tab id survives state saves through checkItemRadio.
 */
package com.quarafen.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.quarafen.R;
import com.quarafen.activitys.Gesture_Activity;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.base.interfaces.UserThirdPartyInterface;
import com.quarafen.base.receive.HomeWatcherReceiver;
import com.quarafen.fragments.Find_Fragment;
import com.quarafen.fragments.Home_Fragment2;
import com.quarafen.fragments.MyInfo_Fragment;
import com.quarafen.fragments.Product_Fragment;
import com.quarafen.model.User_Cache_Bean;
import com.quarafen.presenter.AboutImplements;
import com.quarafen.tools.Tools;
import com.quarafen.tools.VersionUpdateTool;
import com.quarafen.utils.Public;
import com.quarafen.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class MainActivity extends BasicActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Static, so each onCreate overwrites it and the radio buttons below with the newest
     * activity's objects.
     */
    private static FragmentManager fragmentManager;

    private static RadioButton homeRadio, productsRadio, myRadio, moreRadio;

    /**
     * Static receiver registered in onCreate and released in onDestroy.
     */
    private static HomeWatcherReceiver mHomeKeyReceiver = null;

    private Context context;

    private JSD_Application mApplication;

    public final JSD_Application getMyApplication() {
        return mApplication;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowNoVeryUI = true;
        context = this;
        mApplication = (JSD_Application) getApplication();
        registerHomeKeyReceiver(this);

        // Coming from the guide skips the gesture check below.
        boolean fromGuide = getIntent().getBooleanExtra("fromGuide", false);

        String uid = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", "", this);
        SharedPreferencesUtil.putString(GlobalConfig.sp_name, "isRechargeOperateSuccess", "", context);

        // The gesture flow runs only for a non-empty stored uid, and below only when the usCache
        // list is non-empty.
        if (uid != null && !"".equals(uid) && !fromGuide) {
            String guestureCode = null;

            String userCacheList = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "usCache", "", this);
            // usCache holds a JSON array of User_Cache_Bean. The loop does not break, so if two
            // entries share the uid, the later entry's gesture code wins.
            if (!TextUtils.isEmpty(userCacheList)) {
                List<User_Cache_Bean> cacheList = (ArrayList<User_Cache_Bean>) JSONArray.parseArray(userCacheList, User_Cache_Bean.class);

                ListIterator<User_Cache_Bean> it = cacheList.listIterator();
                while (it.hasNext()) {
                    User_Cache_Bean user_Cache_Bean = it.next();
                    if (user_Cache_Bean.getUid().equals(uid)) {
                        guestureCode = user_Cache_Bean.getGestureCode();
                    }
                }

                // The gesture screen opens in either case; isVerify is true only when the cached
                // user has a non-empty gesture code.
                Intent intent = new Intent(this, Gesture_Activity.class);
                if (!TextUtils.isEmpty(guestureCode)) {
                    intent.putExtra("isVerify", true);
                    intent.putExtra("isReset", false);
                } else {
                    intent.putExtra("isVerify", false);
                    intent.putExtra("isReset", false);
                }
                startActivity(intent);
            }
        }
        setContentView(R.layout.activity_main);

        //启动后台定时刷新token
        long expire = SharedPreferencesUtil.getLong(GlobalConfig.sp_name, "access_token_expire_timestamp", 0L, this);
        long generate = SharedPreferencesUtil.getLong(GlobalConfig.sp_name, "access_token_generate_timestamp", 0L, this);
        int millis = Tools.getTimeDifference(expire);
        System.out.println("token expire=" + millis);
        // The refresh schedule starts only for a logged-in user. A non-positive difference
        // broadcasts at once. Otherwise a delayed message is posted, falling back to an immediate
        // send if the handler rejects the post.
        if (!myApplication.getUserId_2().equals("")) {

            if (millis <= 0) {
                myHandler.sendEmptyMessage(0);
            } else {
                if (!myHandler.sendEmptyMessageDelayed(0, millis * 6000)) {
                    myHandler.sendEmptyMessage(0);
                }
            }
        }

        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager restores the existing fragment, so adding again
        // would stack a second home fragment.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.main_container, Home_Fragment2.newInstance());
            fragmentTransaction.commit();
        }

        homeRadio = (RadioButton) findViewById(R.id.main_radioBut_home);
        homeRadio.setOnCheckedChangeListener(this);

        productsRadio = (RadioButton) findViewById(R.id.main_radioBut_products);
        productsRadio.setOnCheckedChangeListener(this);

        myRadio = (RadioButton) findViewById(R.id.main_radioBut_my);
        myRadio.setOnCheckedChangeListener(this);

        moreRadio = (RadioButton) findViewById(R.id.main_radioBut_more);
        moreRadio.setOnCheckedChangeListener(this);

        Tools.thirdPartPwdInfo(MainActivity.this, null);

        new VersionUpdateTool(MainActivity.this, aboutImplements).conVersion();

    }

    /**
     * Last attached fragment that implements UserThirdPartyInterface; a failed cast throws before
     * assignment, so the previous value is kept.
     */
    UserThirdPartyInterface userThird = null;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        try {
            userThird = (UserThirdPartyInterface) fragment;
        } catch (Exception e) {
            System.out.println("类型转换报错");
        }

    }


    /**
     * Id of the tab whose fragment was last committed, or -1 if none has been.
     */
    private int checkItemRadio = -1;

    @SuppressLint("ResourceAsColor")
    private void setGroupIndex(int index, boolean isSwViewPage) {
        switch (index) {
            case 0:
                homeRadio.setChecked(true);
                break;
            case 1:
                productsRadio.setChecked(true);
                break;
            case 2:
                myRadio.setChecked(true);
                break;
            case 3:
                moreRadio.setChecked(true);
                break;
            default:
                homeRadio.setChecked(true);
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The unchecked button also fires this listener; only the newly checked one acts.
        if (isChecked) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            switch (buttonView.getId()) {
                case R.id.main_radioBut_home:
                    fragmentTransaction.replace(R.id.main_container, Home_Fragment2.newInstance());
                    break;
                case R.id.main_radioBut_products:
                    fragmentTransaction.replace(R.id.main_container, Product_Fragment.newInstance());
                    break;
                case R.id.main_radioBut_my:
                    // Without a user, login opens for result 10010 and the method returns before
                    // committing, so the current fragment stays. checkCurrentItemRadio remembers
                    // which tab to re-check after login.
                    if (null == myApplication.getUserId_2()
                            || myApplication.getUserId_2().equals("")) {
                        checkCurrentItemRadio = buttonView.getId();
                        startActivityForResult(new Intent(this, UserLogin_Activity.class),
                                10010);
                        return;
                    } else {
                        fragmentTransaction.replace(R.id.main_container, MyInfo_Fragment.newInstance());
                    }
                    break;
                case R.id.main_radioBut_more:
                    fragmentTransaction.replace(R.id.main_container, Find_Fragment.newInstance());
                default:
                    break;
            }
            // Allows the commit after state has been saved, where commit() would throw; such a
            // change is not restored on recreation.
            fragmentTransaction.commitAllowingStateLoss();
            checkItemRadio = buttonView.getId();
        }
    }

    /**
     * Tab the user tried to open before being sent to login; -1 means none.
     */
    private int checkCurrentItemRadio = -1;
    public boolean userthirdPartyIsOpen = false;

    private static int versionCode;
    AboutImplements aboutImplements = new AboutImplements();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("req=" + requestCode + "  " + resultCode);

        if (requestCode == 10010
                && resultCode == Activity.RESULT_OK) {
            //成功登录
            if (checkCurrentItemRadio > -1) {
                // clearCheck comes first because the target radio may still be checked, and
                // setChecked(true) on a checked button fires no change event, so no fragment would
                // load.
                RadioGroup group = (RadioGroup) findViewById(R.id.main_bottom_radioGroup);
                group.clearCheck();
                RadioButton radio = (RadioButton) findViewById(checkCurrentItemRadio);
                radio.setChecked(true);
            }

            Tools.thirdPartPwdInfo(MainActivity.this, null);

        } else if (requestCode == 10010
                && resultCode == Activity.RESULT_CANCELED) {
            // On cancel the "my" radio is still checked. Resource ids are positive, so > 0 means a
            // tab was committed before; that tab is restored, or home if it was "my" itself or
            // none.
            if (checkItemRadio > 0) {
                if (checkItemRadio == R.id.main_radioBut_my) {
                    RadioButton radio = (RadioButton) findViewById(R.id.main_radioBut_home);
                    radio.setChecked(true);
                } else {
                    RadioButton radio = (RadioButton) findViewById(checkItemRadio);
                    radio.setChecked(true);
                }
            } else {
                RadioButton radio = (RadioButton) findViewById(R.id.main_radioBut_home);
                radio.setChecked(true);
            }
        } else if (requestCode == 10011
                && resultCode == Activity.RESULT_OK) {
            RadioButton radio = (RadioButton) findViewById(R.id.main_radioBut_home);
            radio.setChecked(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Public.checkIndex is consumed and reset to -1, so a requested tab switch is applied
        // once.
        if (Public.checkIndex > -1) {
            setCheckItemRadio(Public.checkIndex);
            Public.checkIndex = -1;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myHandler != null) {
            // Removing pending messages stops the repeating token broadcast when the activity goes
            // away.
            myHandler.removeCallbacksAndMessages(null);
        }
        unregisterHomeKeyReceiver(this);
        SharedPreferencesUtil.putString(GlobalConfig.sp_name, "isRechargeOperateSuccess", "", context);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only after a tab has been committed; -1 is not stored.
        if (checkItemRadio >= 0) {
            outState.putInt("checkItemRadio", checkItemRadio);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so this restores the id without re-adding
        // fragments.
        if (savedInstanceState.containsKey("checkItemRadio")) {
            checkItemRadio = savedInstanceState.getInt("checkItemRadio");
        }

    }

    public void setCheckItemRadio(int index) {
        setGroupIndex(index, true);
    }

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs close, for example on a home
     * key press. A new receiver replaces the static one on each call.
     */
    private static void registerHomeKeyReceiver(Context context) {
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);

    }

    private static void unregisterHomeKeyReceiver(Context context) {
        // The null check and reset keep a second call from unregistering the same receiver twice,
        // which would throw.
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
            mHomeKeyReceiver = null;
        }
    }

    /**
     * Created on the thread that initialises the activity, so messages run on the main thread.
     * Each message sends action.update.token with type 10011, then reposts itself 660000 ms (11
     * minutes) later, repeating until onDestroy.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 发出广播
            Intent intent = new Intent();
            intent.setAction("action.update.token");
            intent.putExtra("type", 10011);
            sendBroadcast(intent);
            //11分钟后再次调用
            myHandler.sendEmptyMessageDelayed(0, 60 * 1000 * 11);

        }
    };

    @Override
    public void upUserThirdParty(boolean b) {
        super.upUserThirdParty(b);
        // Only a true value is forwarded, and only when a fragment implementing the interface has
        // attached.
        if (b && userThird != null) {
            userThird.upUserThirdParty(true);
        }
    }

    public static boolean isShowNoVeryUI;

}
