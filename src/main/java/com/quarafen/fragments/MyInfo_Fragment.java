/*
 * Shows the signed-in user's account page: a header with phone, nickname, member badge, avatar and
 * a balance, plus a grid of shortcuts. The page has two modes, new and old system, switched from
 * the action bar, and each mode has its own grid list, click handlers, balance and recharge button
 * target. onCreateView binds the views and fills the grid. Each onResume reloads cached balances
 * from shared preferences, chooses between the verification prompt and the account panel, wires
 * listeners through viewOnClick, and starts a refresh whose listener calls requestUserData and
 * getUserAccountAmount. Recharge status is polled through mHandler and getRechargeResult, which
 * share the count field and two preference flags.
 */
package com.quarafen.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.activitys.AccountSecurity_Activity;
import com.quarafen.activitys.Automatic_Tender_Activity;
import com.quarafen.activitys.FundManage_Activity;
import com.quarafen.activitys.InvestManage_Activity;
import com.quarafen.activitys.MyInfo_Activity;
import com.quarafen.activitys.MyRedPackage_Acitivity;
import com.quarafen.activitys.MyScore_Activity;
import com.quarafen.activitys.MyWebView_Activity;
import com.quarafen.activitys.NewRecharge_Activity;
import com.quarafen.activitys.Old_Withdraw_Activity;
import com.quarafen.activitys.RealName_Activity;
import com.quarafen.activitys.Task_Center_Activity;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.activitys.Vip_Activity2;
import com.quarafen.activitys.Withdrawal_Record_Activity;
import com.quarafen.adapters.MyInfoGirdViewAdapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.base.JSD_Application;
import com.quarafen.base.MainActivity;
import com.quarafen.base.interfaces.UserThirdPartyInterface;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.UserInfo_Bean;
import com.quarafen.model.User_Operation;
import com.quarafen.tools.Tools;
import com.quarafen.utils.BaseUtils;
import com.quarafen.utils.ImageLoadUtils;
import com.quarafen.utils.L;
import com.quarafen.utils.Public;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.view.MySwipeRefreshLayout;
import com.quarafen.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

/**
 * Implements UserThirdPartyInterface so that upUserThirdParty can redo the prompt-or-panel choice
 * when third-party account status is reported, using the same preference key and static flag that
 * onResume uses.
 */
public class MyInfo_Fragment extends Fragment implements UserThirdPartyInterface {

    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * The what value of every message that mHandler treats as a recharge status poll, whether
     * posted by onResume or by getRechargeResult.
     */
    private static final int REFRESH_RECHARGE = 0;

    /**
     * Selects the mode: which operation list the grid shows, which grid click handler is attached,
     * which balance is displayed and where the recharge button leads. It starts true and is
     * flipped only by the action bar toggle.
     */
    private boolean isNewSystem = true;
    /**
     * Prompt overlay, shown instead of the account panel when third-party status is not 1 and
     * MainActivity.isShowNoVeryUI is set.
     */
    private RelativeLayout myinfo_no_verify_lay;
    private LinearLayout myinfo_verify_lay;
    private TextView myinfo_verify_kaitong_bnt;
    private TextView myinfo_verify_close;

    /**
     * Stores the tab title under ARG_SECTION_NUMBER, but nothing in this class reads the argument
     * back.
     */
    public static MyInfo_Fragment newInstance() {
        MyInfo_Fragment fragment = new MyInfo_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, "我的");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment, so any setup
     * belongs in newInstance or in the lifecycle methods.
     */
    public MyInfo_Fragment() {
    }

    /**
     * Set in onCreateView. Every findViewById goes through it, so initBarView and initView must
     * not run before inflation.
     */
    private View rootView;

    private RelativeLayout myinfo_detail_lay;

    private NoScrollGridView user_gridview;

    private ImageView myinfo_userIcon, myinfo_memberLevel;

    /**
     * Process-wide loader instance, passed to ImageLoadUtils.displayImage when setUserData shows
     * the avatar.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    private LinearLayout myinfo_anquan_lay, myinfo_kefu_lay, myinfo_vip_lay;

    /**
     * Created in initView on the new-mode list. setOperationData swaps its backing list when the
     * mode changes.
     */
    private MyInfoGirdViewAdapter myGridViewAdapter;



    /**
     * Built in onAttach. Its radius is half the 120 dp side, which gives a circular crop.
     */
    ImageOptions imageOptions;

    private TextView myinfo_tel, myinfo_nickName, myinfo_usableAccount,
				user_chongzhi_but;

    /**
     * Label above the balance. The toggle switches its text between the new-mode and old-mode
     * wording.
     */
    private TextView userAccount;

    private ImageView actionbar_img_logo;

    private TextView actionbar_tv_right;

    /**
     * Filled once, on the first setOperationData call in new mode. Its eight entries are in the
     * same order as positions 0 to 7 in setNewSystemGridViewClick, so both must be changed
     * together.
     */
    List<User_Operation> userNewOperationList = new ArrayList<User_Operation>();

    /**
     * Filled once, on the first setOperationData call in old mode. Its six entries line up with
     * positions 0 to 5 in setOldSystemGridViewClick.
     */
    List<User_Operation> userOldOperationList = new ArrayList<User_Operation>();

    /**
     * The host activity's Application cast to JSD_Application in onCreateView. The recharge flow
     * uses it to show toasts.
     */
    public JSD_Application myApplication;

    /**
     * Pull-to-refresh container. Its listener in initView starts the user and balance requests,
     * and only requestUserData's reply stops the spinner.
     */
    private MySwipeRefreshLayout myinfo_swipe_lay;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs on every attach and rebuilds the options: 120 dp square, CENTER_CROP, with the
        // launcher icon shown while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(60))
                // 如果ImageView的大小不是定义为wrap_content, 不要crop.
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_launcher)
                        // 加载中默认显示图片
                .setFailureDrawableId(R.drawable.ic_launcher)
                        // 加载失败后默认显示图片
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast fails unless the app's Application class is JSD_Application.
        myApplication = (JSD_Application) getActivity().getApplication();
        rootView = inflater.inflate(R.layout.fragment_myinfo, container, false);

        // The prompt overlay and the account panel are looked up here because onResume and
        // upUserThirdParty toggle their visibility.
        myinfo_no_verify_lay = (RelativeLayout) rootView.findViewById(R.id.myinfo_no_verify_lay);
        myinfo_verify_lay = (LinearLayout) rootView.findViewById(R.id.myinfo_verify_lay);
        myinfo_verify_kaitong_bnt = (TextView) rootView.findViewById(R.id.myinfo_verify_kaitong_bnt);
        myinfo_verify_close = (TextView) rootView.findViewById(R.id.myinfo_verify_close);

        // The order matters. initView creates myGridViewAdapter, and setOperationData calls it, so
        // setOperationData must come after initView.
        initBarView();
        initView();
        setOperationData();
        return rootView;
    }

    /**
     * 初始化顶部栏
     */
    private void initBarView() {
        View actionbar = rootView.findViewById(R.id.actionbar);
        LinearLayout actionbarParent = (LinearLayout) actionbar.findViewById(R.id.actionbar);
        RelativeLayout actionbar_layout = (RelativeLayout) actionbar.findViewById(R.id.actionbar_layout);

        // On SDK 19 and later the outer bar takes the inner layout's background and gets top
        // padding equal to the status bar height. The bar colour then reaches under the status bar
        // while its content sits below it.
        if (Integer.parseInt(Build.VERSION.SDK) >= 19) {

            actionbarParent.setBackgroundDrawable(actionbar_layout.getBackground());

            int StatusHeight = BaseUtils.getStatusHeight(getActivity());
            actionbarParent.setPadding(0, StatusHeight, 0, 0);
        }
        actionbar_img_logo = (ImageView) rootView.findViewById(R.id.actionbar_img_logo);
        actionbar_img_logo.setVisibility(View.VISIBLE);

        actionbar_tv_right = (TextView) rootView.findViewById(R.id.actionbar_tv_right);
        actionbar_tv_right.setVisibility(View.VISIBLE);


        // The label names the mode to switch to: changeToOld while in new mode, changeToNew
        // otherwise. The toggle listener keeps it in step.
        actionbar_tv_right.setText(getResources().getString(isNewSystem ? R.string.changeToOld : R.string.changeToNew));
        actionbar_tv_right.setTextColor(getResources().getColor(R.color.white));
        actionbar_tv_right.setBackgroundResource(R.drawable.shape_change_to_new_old_sys);
        // These padding values are in pixels, not dp, so the spacing changes with screen density.
        actionbar_tv_right.setPadding(10, 5, 10, 5);
    }

    private void initView() {
        myinfo_swipe_lay = (MySwipeRefreshLayout) rootView.findViewById(R.id.myinfo_swipe_lay);
        myinfo_swipe_lay.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // A refresh sends three requests: user info (its reply stops the spinner), the old-system
        // amounts, and Tools.thirdPartPwdInfo with a null second argument.
        myinfo_swipe_lay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestUserData();
                getUserAccountAmount();

                Tools.thirdPartPwdInfo(getActivity(), null);
            }
        });

        // 九宫格操作
        user_gridview = (NoScrollGridView) rootView.findViewById(R.id.user_gridview);
        // Bound to the new-mode list at first, because isNewSystem starts true. setOperationData
        // switches the list later when needed.
        myGridViewAdapter = new MyInfoGirdViewAdapter(getActivity(), user_gridview, userNewOperationList, true);
        user_gridview.setAdapter(myGridViewAdapter);

        myinfo_anquan_lay = (LinearLayout) rootView.findViewById(R.id.myinfo_anquan_lay);
        myinfo_kefu_lay = (LinearLayout) rootView.findViewById(R.id.myinfo_kefu_lay);
        myinfo_vip_lay = (LinearLayout) rootView.findViewById(R.id.myinfo_vip_lay);
        user_chongzhi_but = (TextView) rootView.findViewById(R.id.user_chongzhi_but);

        myinfo_detail_lay = (RelativeLayout) rootView.findViewById(R.id.myinfo_detail_lay);
        myinfo_userIcon = (ImageView) rootView.findViewById(R.id.myinfo_userIcon);
        myinfo_memberLevel = (ImageView) rootView.findViewById(R.id.myinfo_memberLevel);
        myinfo_nickName = (TextView) rootView.findViewById(R.id.myinfo_nickName);
        myinfo_tel = (TextView) rootView.findViewById(R.id.myinfo_tel);

        myinfo_usableAccount = (TextView) rootView.findViewById(R.id.myinfo_usableAccount);

        userAccount = (TextView) rootView.findViewById(R.id.userAccount);
    }

    /**
     * Attaches every listener for the current mode. onResume and the verification callbacks call
     * it again, and each setOnClickListener call replaces the previous listener, so repeated calls
     * do not stack handlers.
     */
    private void viewOnClick() {
        setUserUIClick();
        if(isNewSystem){
            setNewSystemGridViewClick();
        } else {
            setOldSystemGridViewClick();
        }

        actionbar_tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, because setUserUIClick and setOperationData both read
                // it. That rebinds the recharge button and swaps the grid list before the labels
                // and balance are redrawn for the new mode.
                isNewSystem = !isNewSystem;
                setUserUIClick();
                setOperationData();
                if (isNewSystem) {
                    actionbar_tv_right.setText(getResources().getString(R.string.changeToOld));
                    user_chongzhi_but.setText(getResources().getString(R.string.user_chongzhi));
                    userAccount.setText(getResources().getString(R.string.user_zhanghuyue));
                    // The pattern keeps two decimals and truncates. For example, 12.349 shows as
                    // "12.34", 0.5 as "0.50" and 0 as "0.00".
                    DecimalFormat df = new DecimalFormat("######0.00");
                    df.setRoundingMode(RoundingMode.DOWN);//设置舍入模式
                    myinfo_usableAccount.setText(df.format(userAccountNew) + "");
                    setNewSystemGridViewClick();
                } else {
                    actionbar_tv_right.setText(getResources().getString(R.string.changeToNew));
                    user_chongzhi_but.setText(getResources().getString(R.string.available_account_to_new));
                    userAccount.setText(getResources().getString(R.string.user_keyongyue));
                    DecimalFormat df = new DecimalFormat("######0.00");
                    df.setRoundingMode(RoundingMode.DOWN);//设置舍入模式
                    // Old mode shows the amount from getUserAccountAmount, or the cached value
                    // that onResume read back.
                    myinfo_usableAccount.setText(df.format(userAccountOld) + "");
                    setOldSystemGridViewClick();
                }
            }
        });
    }

    /**
     * user ui的click事件
     */
    protected void setUserUIClick() {
        // Both info tiles open the in-app web view with a title and a url extra. Neither one
        // checks login or verification.
        myinfo_anquan_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyWebView_Activity.class);
                intent.putExtra("bar_name", "安全保障");
                intent.putExtra("url", "http://m.lender-app.example/safety.html?app=app");
                startActivity(intent);
            }
        });

        myinfo_kefu_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyWebView_Activity.class);
                intent.putExtra("bar_name", "专属客服");
                intent.putExtra("url", "http://m.lender.example/service.html?app=app");
                startActivity(intent);
            }
        });

        myinfo_vip_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With &&, the trade-password check runs only if the real-name check returns true,
                // so the user sees at most one dialog at a time.
                if (Tools.checkRealNameDialog(getActivity()) && Tools.checkTradePWDDialog(getActivity())) {
                    startActivity(new Intent(getActivity(), Vip_Activity2.class));
                }
            }
        });

        // isNewSystem is read when the listener is attached, not when the button is clicked. The
        // toggle calls setUserUIClick again so the button follows the mode.
        if (isNewSystem) {
            user_chongzhi_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Tools.checkRealNameDialog(getActivity()) && Tools.checkTradePWDDialog(getActivity())) {
                        startActivity(new Intent(getActivity(), NewRecharge_Activity.class));
                    }
                }
            });

        } else {
            user_chongzhi_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Tools.checkRealNameDialog(getActivity()) && Tools.checkTradePWDDialog(getActivity())) {
                        // 判断是否进行了实名认证，没有则去认证
                        Intent intent = new Intent(getActivity(), Old_Withdraw_Activity.class);
                        // Inside this branch, !isNewSystem is true when the listener is attached,
                        // and the toggle rebinds the listener on every switch.
                        intent.putExtra("isOldSys", !isNewSystem);
                        // The raw double is turned into a string, so 1234.5 is sent as "1234.5"
                        // without two-decimal formatting. The three string extras are null until
                        // getUserAccountAmount has succeeded.
                        intent.putExtra("accountUseMoney", userAccountOld + "");
                        intent.putExtra("accountTotal", accountTotal);
                        intent.putExtra("canDrawMoney", canDrawMoney);
                        intent.putExtra("canTransferMoney", canTransferMoney);
                        startActivity(intent);
                        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    }
                }
            });
        }

        myinfo_detail_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launched from the activity, not the fragment, so the result for request code
                // 10011 goes to the activity's onActivityResult.
                getActivity().startActivityForResult(
                        new Intent(getActivity(), MyInfo_Activity.class), 10011);
            }
        });
    }

    /**
     * 九宫格的点击事件
     */
    private void setOldSystemGridViewClick() {
        // Positions follow the order of userOldOperationList. Every intent carries isOldSys true,
        // so the target screens can tell which mode opened them.
        user_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                intent.putExtra("isOldSys", true);
                // There is no default case, so a position above 5 does nothing.
                switch (position) {
                    case 0:// 资金记录
                        intent.setClass(getActivity(), FundManage_Activity.class);
                        startActivity(intent);
                        break;
                    case 1:// 投资管理
                        // Investment management needs both the real-name and the trade-password
                        // check. Fund records, points, security and withdrawal records open
                        // without checks.
                        if (Tools.checkRealNameDialog(getActivity()) && Tools.checkTradePWDDialog(getActivity())) {
                            intent.setClass(getActivity(), InvestManage_Activity.class);
                            startActivity(intent);
                        }
                        break;
                    case 2:// 精锋积分
                        intent.setClass(getActivity(), MyScore_Activity.class);
                        startActivity(intent);
                        break;
                    case 3:// 安全保障
                        intent.setClass(getActivity(), AccountSecurity_Activity.class);
                        startActivity(intent);
                        break;
                    case 4: //提现记录
                        intent.setClass(getActivity(), Withdrawal_Record_Activity.class);
                        startActivity(intent);
                        break;
                    // Uses the same target and extras as the old-mode recharge button in
                    // setUserUIClick, so any change to those extras must be made in both places.
                    case 5: // 新旧转换
                        if (Tools.checkRealNameDialog(getActivity()) && Tools.checkTradePWDDialog(getActivity())) {

                            intent.setClass(getActivity(), Old_Withdraw_Activity.class);
                            intent.putExtra("accountUseMoney", userAccountOld + "");
                            intent.putExtra("accountTotal", accountTotal);
                            intent.putExtra("canDrawMoney", canDrawMoney);
                            intent.putExtra("canTransferMoney", canTransferMoney);
                            startActivity(intent);
                            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        }
                        break;
                }
            }
        });
    }

    /**
     * 九宫格的点击事件
     */
    private void setNewSystemGridViewClick() {
        // Positions 0 to 7 follow the order in which setOperationData fills userNewOperationList.
        // Every intent here carries isOldSys false.
        user_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("isOldSys", false);
                switch (position) {
                    case 0:// 资金记录
                        intent.setClass(getActivity(), FundManage_Activity.class);
                        startActivity(intent);
                        break;
                    case 1:// 投资管理
                        if (Tools.checkRealNameDialog(getActivity())
                                && Tools.checkTradePWDDialog(getActivity())) {
                            intent.setClass(getActivity(), InvestManage_Activity.class);
                            startActivity(intent);
                        }
                        break;
                    case 2:// 自动投标
                        if (Tools.checkRealNameDialog(getActivity())
                                && Tools.checkTradePWDDialog(getActivity())) {
                            intent.setClass(getActivity(), Automatic_Tender_Activity.class);
                            startActivity(intent);
                        }
                        break;
                    case 3:// 邀请好友
                        // Inviting friends needs only the real-name check, not the trade-password
                        // check.
                        if (Tools.checkRealNameDialog(getActivity())) {
                            intent.setClass(getActivity(), MyWebView_Activity.class);
                            intent.putExtra("bar_name", "邀请好友");
                            // The uid comes from shared preferences. When it is empty, the URL
                            // ends with an empty inviteUid value; when it is set, a loginType
                            // parameter is appended as well.
                            String uid = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", "", getActivity());
                            if (TextUtils.isEmpty(uid)) {
                                intent.putExtra("url", "http://m.lender.example/invite.html?app=app&&inviteUid=" + uid);
                            } else {
                                intent.putExtra("url", "http://m.lender.example/invite.html?app=app&&inviteUid=" + uid + "&&loginType=1");
                            }

                            startActivity(intent);
                        }
                        break;
                    case 4:// 安全保障
                        intent.setClass(getActivity(),
                                AccountSecurity_Activity.class);
                        startActivity(intent);
                        break;
                    case 5:// 投资任务
                        if (Tools.checkRealNameDialog(getActivity())
                                && Tools.checkTradePWDDialog(getActivity())) {
                            intent.setClass(getActivity(), Task_Center_Activity.class);
                            startActivity(intent);
                        }
                        break;
                    case 6:// 我的红包
                        intent.setClass(getActivity(), MyRedPackage_Acitivity.class);
                        startActivity(intent);
                        break;
                    case 7:// 精锋积分
                        intent.setClass(getActivity(), MyScore_Activity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Fills each mode's list only when it is empty, so switching back and forth reuses the same
     * entries instead of appending duplicates. Then it points the adapter at the current list and
     * redraws it.
     */
    private void setOperationData() {
        if (isNewSystem) {
            // 只有在第一次时设置九宫格，避免重复创建，更改点击事件
            if (userNewOperationList.size() <= 0) {
                int location = 0;
                userNewOperationList
                        .add(new User_Operation(location,
                                R.drawable.user_jilu_icon_old, getResources()
                                .getString(R.string.user_zijin), 0));
                userNewOperationList.add(new User_Operation(location++,
                        R.drawable.user_touzi_icon, getResources().getString(
                        R.string.user_touzi), 0));
                userNewOperationList.add(new User_Operation(location++,
                        R.drawable.user_toubiao_icon, getResources().getString(
                        R.string.user_toubiao), 0));
                userNewOperationList.add(new User_Operation(location++,
                        R.drawable.user_yaoqing_icon, getResources().getString(
                        R.string.user_yaoqing), R.drawable.user_new_icon));
                userNewOperationList.add(new User_Operation(location++,
                        R.drawable.user_zhanghu_icon, getResources().getString(
                        R.string.user_zhanghu), 0));
                userNewOperationList.add(new User_Operation(location++,
                        R.drawable.user_renwu_icon, getResources().getString(
                        R.string.user_renwu), 0));
                userNewOperationList.add(new User_Operation(location++,
                        R.drawable.user_hongbao_icon, getResources().getString(
                        R.string.user_hongbao), 0));
                userNewOperationList.add(new User_Operation(location++,
                        R.drawable.user_jifeng_icon, getResources().getString(
                        R.string.user_jifeng), 0));
            }
            // setList swaps the adapter's backing list. notifyDataSetChanged at the end then makes
            // the grid redraw with the new entries.
            myGridViewAdapter.setList(userNewOperationList);
        } else {

            if (userOldOperationList.size() <= 0) {
                int location = 0;

                userOldOperationList.add(new User_Operation(location,
                        R.drawable.user_jilu_icon_old, getResources().getString(
                        R.string.user_zijin), 0));
                userOldOperationList.add(new User_Operation(location++,
                        R.drawable.user_touzi_icon, getResources().getString(
                        R.string.user_touzi), 0));
                userOldOperationList.add(new User_Operation(location++,
                        R.drawable.user_jifeng_icon, getResources().getString(
                        R.string.user_jifeng), 0));
                userOldOperationList.add(new User_Operation(location++,
                        R.drawable.user_zhanghu_icon, getResources().getString(
                        R.string.user_zhanghu), 0));
                userOldOperationList
                        .add(new User_Operation(location++,
                                R.drawable.myinfo_old_withdraw_detail,
                                getResources().getString(
                                        R.string.withdraw_detail), 0));
                userOldOperationList
                        .add(new User_Operation(
                                location++,
                                R.drawable.myinfo_old_available_account_to_new,
                                getResources()
                                        .getString(
                                                R.string.available_account_to_new),
                                0));
            }
            myGridViewAdapter.setList(userOldOperationList);
        }

        // Runs for both branches, so the grid redraws after every mode switch.
        myGridViewAdapter.notifyDataSetChanged();
    }

    // 请求用户数据
    public void requestUserData() {
        // Requires the host activity to be a BasicActivity. With a null or empty uid, the login
        // screen is opened from the fragment, so request code 10010 returns to this fragment, and
        // no network request is made.
        String uid = ((BasicActivity) getActivity()).myApplication
                .getUserId_2();
        if (uid == null || "".equals(uid)) {
            startActivityForResult(new Intent(getActivity(),
                            UserLogin_Activity.class),
                    10010);
            return;
        }
        User_HttpProtocol.getInstance(getActivity()).investIdentify(
                new ResultListener() {

                    @Override
                    public void onResult(boolean isSucc, ResulCodeEnum code,
                                         Object o) {
                        // The spinner stops on every reply, success or failure, before the result
                        // is examined.
                        myinfo_swipe_lay.setRefreshing(false);
                        if (isSucc) {
                            Request_Bean bean = (Request_Bean) o;


                            // The response data is turned to a string and mapped with fastjson
                            // onto UserInfo_Bean.
                            UserInfo_Bean userBean = JSONObject.parseObject(bean.getData().toString(), UserInfo_Bean.class);


                            // The new-system balance is cached as a string under userAccountNew so
                            // that onResume can show it before the next reply. setUserData then
                            // displays it.
                            userAccountNew = userBean.getUsableAccount();
                            SharedPreferencesUtil.putString(
                                    GlobalConfig.sp_name,
                                    "userAccountNew", userAccountNew
                                            + "", getActivity());
                            setUserData(userBean);
                        } else {
                            // On failure, only the reply object's text is printed. The page keeps
                            // whatever it showed before.
                            System.out.println(o.toString());
                        }
                    }
                });
    }

    /**
     * Number of recharge status polls made so far. Polling stops once this reaches 5, so one
     * recharge is checked at most five times, about 2 s apart; then it goes back to 0.
     */
    private int count = 0;
    /**
     * Recharge polling. Each REFRESH_RECHARGE message with count below 5 increments count and,
     * unless the success flag is already set, calls getRechargeResult, whose reply may post
     * another message 2000 ms later. Trace: polls 1 to 5 run with count going from 0 to 5; the
     * sixth message finds count at 5, resets it and clears isRechargeOperateSuccess, which ends
     * the chain.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RECHARGE:
                    if (count < 5) {
                        count++;
                        String isRechargeSuccess = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "isRechargeSuccess", "", getActivity());
                        // getRechargeResult sets this flag on success. Reading it here stops a
                        // message that was already queued, and clearing it lets the next recharge
                        // start fresh.
                        if(!TextUtils.isEmpty(isRechargeSuccess) && isRechargeSuccess.contains("true")){
                            SharedPreferencesUtil.putString(GlobalConfig.sp_name, "isRechargeSuccess", "", getActivity());
                            return;
                        }
                        getRechargeResult(JSD_Application.out_trade_no);
                    } else {
                        // This recharge's five polls are over, so the next recharge is polled
                        // from the start.
                        count = 0;
                        SharedPreferencesUtil.putString(GlobalConfig.sp_name, "isRechargeOperateSuccess", "", getActivity());
                    }
                    break;
            }
        }
    };
    /**
     * Read from preferences in setUserData. Only the value 1 shows the new/old toggle in the
     * action bar.
     */
    private int isOldUser = 0;

    /**
     * Removes queued poll messages so that no poll runs after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Resume does the following in order: restore cached balances, maybe start recharge polling,
     * leave if no one is logged in, choose the prompt or the panel, then refresh the user data.
     */
    @Override
    public void onResume() {
        super.onResume();

        String userAccountOld_string;
        String userAccountNew_string;
        userAccountOld_string = SharedPreferencesUtil.getString(
                GlobalConfig.sp_name,
                "userAccountOld", "", getActivity());

        userAccountNew_string = SharedPreferencesUtil.getString(
                GlobalConfig.sp_name,
                "userAccountNew", "", getActivity());
        // An empty cache string keeps the value the field already has. A string that cannot be
        // parsed resets the balance to 0.0.
        if (!TextUtils.isEmpty(userAccountOld_string)) {
            try {
                userAccountOld = Double.parseDouble(userAccountOld_string);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                userAccountOld = 0.0;
            }
        }
        if (!TextUtils.isEmpty(userAccountNew_string)) {
            try {
                userAccountNew = Double.parseDouble(userAccountNew_string);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                userAccountNew = 0.0;
            }
        }

        // Polling starts only when isRechargeOperateSuccess contains "true" and fewer than five
        // polls have run. The first poll comes 2000 ms after resume. Once count is 5 or more, the
        // flag is cleared instead.
        String isRechargeOperateSuccess = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "isRechargeOperateSuccess", "", getActivity());
        if (!TextUtils.isEmpty(isRechargeOperateSuccess)
                && isRechargeOperateSuccess.contains("true")
                && count < 5) {
            mHandler.sendEmptyMessageDelayed(REFRESH_RECHARGE, 2000);
        } else if (count >= 5) {
            SharedPreferencesUtil.putString(GlobalConfig.sp_name, "isRechargeOperateSuccess", "", getActivity());
        }
        // The host must be a MainActivity. With no user id, it switches to the first tab and
        // returns before any view setup or refresh.
        String userId = ((MainActivity) getActivity()).getUserId_2();
        if (userId == null || userId.equals("")) {
            ((MainActivity) getActivity()).setCheckItemRadio(0);
            return;
        }

        // Third-party status 1 always shows the account panel. Otherwise the static
        // MainActivity.isShowNoVeryUI flag decides between the panel and the prompt overlay.
        int thirdPartyIsOpen = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "thirdPartyIsOpen", 0, getActivity());
        if (thirdPartyIsOpen == 1) {
            myinfo_no_verify_lay.setVisibility(View.GONE);
            myinfo_verify_lay.setVisibility(View.VISIBLE);
            viewOnClick();
        } else {
            if (!MainActivity.isShowNoVeryUI) {
                myinfo_no_verify_lay.setVisibility(View.GONE);
                myinfo_verify_lay.setVisibility(View.VISIBLE);
                viewOnClick();
            } else {
                myinfo_no_verify_lay.setVisibility(View.VISIBLE);
                myinfo_no_verify_lay.bringToFront();
                // Closing the prompt clears the static flag, so later resumes go straight to the
                // account panel for the rest of the process.
                myinfo_verify_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myinfo_no_verify_lay.setVisibility(View.GONE);
                        myinfo_verify_lay.setVisibility(View.VISIBLE);
                        MainActivity.isShowNoVeryUI = false;
                        viewOnClick();
                    }
                });
                myinfo_verify_kaitong_bnt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String thirdPartyToOpen = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "thirdPartyToOpen", "",
                                getActivity());
                        // A stored value of "checkInfo" shows a toast about the pending review and
                        // dismisses the prompt. Any other value opens real-name verification.
                        if (!TextUtils.isEmpty(thirdPartyToOpen) && "checkInfo".equals(thirdPartyToOpen)) {
                            Toast.makeText(getActivity(), "信息正在审核中", Toast.LENGTH_LONG).show();
                            myinfo_no_verify_lay.setVisibility(View.GONE);
                            myinfo_verify_lay.setVisibility(View.VISIBLE);
                            MainActivity.isShowNoVeryUI = false;
                            viewOnClick();
                        } else {
                            startActivity(new Intent(getActivity(), RealName_Activity.class));
                        }
                    }
                });
            }
        }


        // When Public.isUpdataUserInfo is set, only the refresh runs. Otherwise the header is
        // first painted from the cached userInfo JSON so it shows at once, and a refresh follows
        // anyway.
        if (Public.isUpdataUserInfo) {
            myinfo_swipe_lay.autoRefresh();//界面主动刷新，为了在数据返回前显示刷新动画
            L.e("---------------------------------------------------------------------------------自动刷新");
        } else {
            String beanJson = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "userInfo", "", getActivity());
            if (beanJson != null && !beanJson.equals("")) {
                UserInfo_Bean bean = JSONObject.parseObject(beanJson, UserInfo_Bean.class);
                L.e(bean.toString());
                setUserData(bean);
            }
            myinfo_swipe_lay.autoRefresh();
        }


    }

    /**
     * Clears Public.isUpdataUserInfo and caches the bean as JSON under userInfo, which is the
     * cache onResume paints from. The balance shown comes from the userAccountNew or
     * userAccountOld field, not from the bean.
     */
    private void setUserData(UserInfo_Bean bean) {
        Public.isUpdataUserInfo = false;
        String beanJson = JSONObject.toJSONString(bean);
        SharedPreferencesUtil.putString(GlobalConfig.sp_name, "userInfo", beanJson, getActivity());

        isOldUser = SharedPreferencesUtil.getInt(GlobalConfig.sp_name,
                "isOldUser", 0,
                getActivity());
        if (1 == isOldUser) {
            actionbar_tv_right.setVisibility(View.VISIBLE);
        } else {
            actionbar_tv_right.setVisibility(View.GONE);
            // Hiding the toggle also drops its listener. The next viewOnClick call attaches it
            // again while it stays hidden.
            actionbar_tv_right.setOnClickListener(null);
        }

        myinfo_tel.setText(bean.getUserName());
        myinfo_nickName.setText(bean.getNickName());
        // 可用余额显示
        DecimalFormat df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.DOWN);//设置舍入模式
        if (isNewSystem) {
            myinfo_usableAccount.setText(df.format(userAccountNew) + "");
        } else {
            myinfo_usableAccount.setText(df.format(userAccountOld) + "");
        }

        // A vipType of "1" or "2" picks a badge image. Any other non-empty value leaves the
        // current image as it is, and a null or empty value hides the badge.
        String memberLevel = bean.getVipType();
        if (memberLevel != null && !memberLevel.equals("")) {
            if (memberLevel.equals("1")) { // 普通会员
                myinfo_memberLevel.setImageResource(R.drawable.user_degree_common);
            } else if (memberLevel.equals("2")) { // vip会员
                myinfo_memberLevel.setImageResource(R.drawable.user_degree_super);
            }
        } else {
            myinfo_memberLevel.setVisibility(View.GONE);
        }

        L.e("bean.getHeadPortrait():", bean.getHeadPortrait());
        ImageLoadUtils.displayImage(imageLoader,
                bean.getHeadPortrait(), myinfo_userIcon);


    }

    /**
     * Acts only when isSucc is true. If third-party status is 1 it shows the account panel;
     * otherwise, while the static prompt flag is set, it shows the prompt and wires only its open
     * button.
     */
    @Override
    public void upUserThirdParty(boolean isSucc) {
        int thirdPartyIsOpen = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "thirdPartyIsOpen", 0, getActivity());
        if (isSucc) {
            if (thirdPartyIsOpen == 1) {//如果第三方开通了
                myinfo_no_verify_lay.setVisibility(View.GONE);
                myinfo_verify_lay.setVisibility(View.VISIBLE);
                viewOnClick();
            } else {//如果没开通第三方
                if (MainActivity.isShowNoVeryUI) {
                    myinfo_no_verify_lay.setVisibility(View.VISIBLE);
                    myinfo_no_verify_lay.bringToFront();
                    myinfo_verify_kaitong_bnt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String thirdPartyToOpen = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "thirdPartyToOpen", "",
                                    getActivity());
                            // Same decision as the open button set in onResume: a "checkInfo"
                            // value dismisses the prompt with a toast, and any other value opens
                            // real-name verification.
                            if (!TextUtils.isEmpty(thirdPartyToOpen) && "checkInfo".equals(thirdPartyToOpen)) {
                                Toast.makeText(getActivity(), "信息正在审核中", Toast.LENGTH_LONG).show();
                                myinfo_no_verify_lay.setVisibility(View.GONE);
                                myinfo_verify_lay.setVisibility(View.VISIBLE);
                                MainActivity.isShowNoVeryUI = false;
                                viewOnClick();
                            } else {
                                startActivity(new Intent(getActivity(), RealName_Activity.class));
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * userAccountNew is set by requestUserData and userAccountOld by getUserAccountAmount, and
     * onResume can restore either from the cache. The three strings are set only by
     * getUserAccountAmount and are passed on as old-mode extras.
     */
    private double userAccountOld, userAccountNew;
    String accountTotal;
    String canDrawMoney;
    String canTransferMoney;

    /**
     * 获取充值结果
     *
     * @param orderNumb
     */
    public void getRechargeResult(final String orderNumb) {
        // The catch below handles only exceptions thrown while the request is being sent. Problems
        // inside the reply are handled in the listener.
        try {
            User_HttpProtocol.getInstance(getActivity()).getRechargeResult(orderNumb,
                    new ResultListener() {

                        @Override
                        public void onResult(boolean isSucc,
                                             ResulCodeEnum code, Object o) {
                            // A reply after the fragment is gone queues no further poll.
                            if (getActivity() == null) {
                                return;
                            }
                            // On success, user data is refreshed through Tools before the trade
                            // status is examined.
                            if (isSucc) {

                                Request_Bean bean = (Request_Bean) o;


                                Tools.requestUserData(getActivity(), null);

                                try {
                                    org.json.JSONObject json = new org.json.JSONObject(bean.getData().toString());
                                    // When tradeStatus is missing or null, or has any code other
                                    // than the three handled below, no new message is queued, so
                                    // polling stops until a later resume starts it again.
                                    if (!json.isNull("tradeStatus")) {
                                        String tradeStatus = (String) json.get("tradeStatus");
                                        // Success ends the polling: it clears the operate flag so
                                        // that onResume will not restart polling, and sets
                                        // isRechargeSuccess so that a message already queued
                                        // returns early.
                                        if (tradeStatus.equals("00")) {//充值成功
                                            myApplication.showToastInfo("充值成功");

                                            myinfo_swipe_lay.autoRefresh();//界面主动刷新，为了在数据返回前显示刷新动画

                                            SharedPreferencesUtil.putString(GlobalConfig.sp_name, "isRechargeOperateSuccess", "", getActivity());
                                            SharedPreferencesUtil.putString(GlobalConfig.sp_name, "isRechargeSuccess", "true", getActivity());

                                        } else if (tradeStatus.equals("55")) {//充值中

                                            // While the recharge is pending, another poll is
                                            // queued 2000 ms later. mHandler's count limit ends
                                            // the chain after five polls.
                                            mHandler.sendEmptyMessageDelayed(REFRESH_RECHARGE, 2000);
                                        } else if (tradeStatus.equals("99")) {//充值失败

                                            // A failed status is queued again just like a pending
                                            // one, so it also uses up the five-poll limit.
                                            mHandler.sendEmptyMessageDelayed(REFRESH_RECHARGE, 2000);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {// 若充值失败,再请求一次

                                // A request that fails is retried through the same delayed
                                // message, so network errors also count toward the five polls.
                                mHandler.sendEmptyMessageDelayed(REFRESH_RECHARGE, 2000);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // The error toast appears only when count is exactly 5, that is, only during the last
            // poll.
            if (count == 5) {
                myApplication.showToastInfo("交易出错");
            }
        }
    }

    /**
     * 获取我的老系统可用金额
     */
    public void getUserAccountAmount() {
        // Fetches the old-system amounts. The numeric balance is cached as a string, and the other
        // three fields are kept as strings for the old-mode withdraw screen.
        try {
            User_HttpProtocol.getInstance(getActivity()).userAccountAmount(
                    new ResultListener() {

                        @Override
                        public void onResult(boolean isSucc,
                                             ResulCodeEnum code, Object o) {
                            if (isSucc) {

                                Request_Bean bean = (Request_Bean) o;


                                // Parsed with fastjson, unlike getRechargeResult, which uses
                                // org.json.
                                JSONObject json = JSONObject.parseObject(bean.getData().toString());

                                userAccountOld = json.getDoubleValue("accountUseMoney");
                                accountTotal = json.getString("accountTotal");
                                canDrawMoney = json.getString("canDrawMoney");
                                canTransferMoney = json.getString("canTransferMoney");

                                // The cache written here is what onResume reads back as the
                                // starting old-system balance.
                                SharedPreferencesUtil.putString(GlobalConfig.sp_name, "userAccountOld", userAccountOld + "", getActivity());
                                // The old balance is redrawn only in old mode, so a late reply
                                // does not replace the new-mode balance on screen.
                                if (!isNewSystem) {
                                    DecimalFormat df = new DecimalFormat("######0.00");
                                    df.setRoundingMode(RoundingMode.DOWN);//设置舍入模式
                                    myinfo_usableAccount.setText(df.format(userAccountOld) + "");
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
