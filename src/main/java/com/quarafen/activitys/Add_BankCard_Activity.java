/*
 * Lets a user add a bank card or edit the saved one, then sends it to the server and moves on to
 * the recharge or withdraw screen. Intent extras set the mode ("yes" adds, "no" edits), the
 * starting card, the holder's name and where to return. The bank list, the province/city picker
 * and the SMS code come from User_HttpProtocol calls. Their callbacks write shared fields such as
 * select_bank_value, pro_code and city_code, which checkDataNull reads later. The code button and
 * the submit button both go through checkDataNull, told apart by send_status. A 120-second
 * countdown, kept across launches through a stored timestamp, blocks repeated code requests.
 */
package com.quarafen.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.adapters.AreaAdapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.AreaBean;
import com.quarafen.model.BankCardList_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.UserBankCard_Bean;
import com.quarafen.tools.Tools;
import com.quarafen.utils.AES;
import com.quarafen.utils.L;
import com.quarafen.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 添加银行卡
 */
public class Add_BankCard_Activity extends BasicActivity {
    private View v_divide;
    private ImageView add_bank_iv_arrow;
    private EditText addBankCard_name, addBankCard_bankNO, addBankCard_bankZhiHang, addBankCard_identifyingcode;
    private TextView addBankCard_bank;
    private TextView addBankCard_area;
    private RelativeLayout addBankCard_KaiHuHang_lay, addBankCard_area_lay;
    /**
     * Filled together by requestBankList, so the display name at an index and the value sent to
     * the server share that index.
     */
    private List<String> banks;
    private List<String> banks_value;
    private UserBankCard_Bean userBankCard_Bean;
    /**
     * Set by the focus listener and flipped by taps on the code field, deciding whether a tap
     * clears the field or hides the keyboard.
     */
    private boolean isKeyBoardShowing = false;
    private TextView addBankCard_getCode;
    /**
     * smscode is null while a code request is pending, which tells the sendMsg callback to start
     * the countdown; the two old bank number fields keep the masked and encrypted forms of the
     * loaded card.
     */
    private String smscode, select_bank_value, realName, oldHideBankNo, oldEncryptBankNo;
    private Button addBankCard_btn;
    private String isAddBank;//yes 增加银行卡 no 修改银行卡
    private Dialog bankSelectDlg;
    private ListView pListView, cListView;
    private BaseAdapter pAdapter, cAdapter;
    private int type = 0;//0 获取省份，1 获取城市
    /**
     * Becomes true after the first successful region load, so reopening the area dialog reuses the
     * lists instead of fetching again.
     */
    private boolean isRequestArea = false;
    /**
     * Sent to the server as decimal strings; they stay 0 until an area is picked or parsed from
     * the loaded card.
     */
    private int pro_code = 0, city_code = 0;
    private String pro = "", city = "";//省，市
    private Dialog areaDialog = null;
    /**
     * The adapters hold these same list objects, so requestArea clears and refills them in place
     * instead of replacing them.
     */
    private List<AreaBean> provinceList = new ArrayList<AreaBean>();
    private List<AreaBean> cityList = new ArrayList<AreaBean>();
    private boolean send_status = false;//是否为获取验证码
    private boolean isChongZhi;//是否从充值界面进入此界面
    private boolean comeBackSelectUI;//结束时是否返回选择银行卡界面
    /**
     * TimerTask runs on a background thread, so each tick posts an empty message here and the
     * label is updated on the main thread from the shared time field.
     */
    @SuppressLint("HandlerLeak")
    Handler iniTime = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setLavetime(time);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard);
        // isAddBank must be present: initBarView and initView call equals on it right away, so the
        // extras are read before any view setup.
        isAddBank = getIntent().getStringExtra("isAdd");
        userBankCard_Bean = (UserBankCard_Bean) getIntent().getSerializableExtra("userBankBean");
        realName = getIntent().getStringExtra("realName");
        isChongZhi = getIntent().getBooleanExtra("isChongZhi", false);
        comeBackSelectUI = getIntent().getBooleanExtra("comeBackSelectUI", false);
        initBarView();
        initView();
        // Built once here; the area row's click listener only shows this dialog and never rebuilds
        // it.
        initAreaDialog();//为选择区域做准备
        if (isAddBank.equals("no")) {//修改银行卡
            // In edit mode setCardData has already filled the form from the intent's bean; this
            // fetch replaces those values with the server's copy when it arrives.
            requestBankCard();//重新获取数据，存放到文本框中。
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10010 is the request code of every login launch in this class, so cancelling any of
        // those logins closes this screen too.
        if (requestCode == 10010 && resultCode == RESULT_CANCELED) {//取消登录，或者登录失败，后退
            finish();
        }

    }

    private void initBarView() {
        TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
        actionbar_tv_name.setVisibility(View.VISIBLE);
        if (isAddBank.equals("no")) {
            actionbar_tv_name.setText(getResources().getString(R.string.bindcard_xiugaika));
        } else {
            actionbar_tv_name.setText(getResources().getString(R.string.bindcard_tianjiaka));
        }
        Button actionbar_btn_left = (Button) findViewById(R.id.actionbar_btn_left);
        actionbar_btn_left.setVisibility(View.VISIBLE);
        actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
        actionbar_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a card bean present, back hands its name, id and masked number to the
                // recharge or withdraw screen chosen by isChongZhi; without one it just closes.
                if (userBankCard_Bean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("bankName", userBankCard_Bean.getBankName());
                    intent.putExtra("bankId", userBankCard_Bean.getId());
                    intent.putExtra("hideBankNo", userBankCard_Bean.getHideBankNo());
                    if (isChongZhi) {
                        intent.setClass(Add_BankCard_Activity.this, NewRecharge_Activity.class);
                    } else {
                        intent.setClass(Add_BankCard_Activity.this, Withdraw_Activity.class);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                finish();
            }
        });
    }

    private void initView() {
        add_bank_iv_arrow = (ImageView) findViewById(R.id.add_bank_iv_arrow);
        addBankCard_name = (EditText) findViewById(R.id.addBankCard_name);
        if (realName != null && !realName.equals(""))
            addBankCard_name.setText(realName);
        addBankCard_bank = (TextView) findViewById(R.id.addBankCard_bank);
        addBankCard_KaiHuHang_lay = (RelativeLayout) findViewById(R.id.addBankCard_KaiHuHang_lay);
        addBankCard_bankNO = (EditText) findViewById(R.id.addBankCard_bankNO);
        addBankCard_bankZhiHang = (EditText) findViewById(R.id.addBankCard_bankZhiHang);
        addBankCard_area = (TextView) findViewById(R.id.addBankCard_area);
        addBankCard_area_lay = (RelativeLayout) findViewById(R.id.addBankCard_area_lay);
        addBankCard_area_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                areaDialog.show();
                if (!isRequestArea) {
                    requestArea();
                }
            }
        });
        addBankCard_identifyingcode = (EditText) findViewById(R.id.addBankCard_identifyingcode);
        addBankCard_identifyingcode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap while the keyboard is not marked as showing, or on an empty field, clears
                // the field; a tap on a filled, focused field hides the soft keyboard instead.
                if (!isKeyBoardShowing || addBankCard_identifyingcode.getText().toString().length() <= 0) {
                    addBankCard_identifyingcode.getText().clear();
                    isKeyBoardShowing = true;
                } else {
                    if (getWindow().peekDecorView() != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        isKeyBoardShowing = false;
                    }
                }
            }
        });
        addBankCard_identifyingcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isKeyBoardShowing = true;
                } else {
                    isKeyBoardShowing = false;
                }
            }
        });
        addBankCard_getCode = (TextView) findViewById(R.id.addBankCard_getCode);
        addBankCard_getCode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String kaihuhang = addBankCard_bank.getText().toString();
                String yinhangkahao = addBankCard_bankNO.getText().toString();
                String zhihangxinxi = addBankCard_bankZhiHang.getText().toString();
                // Taps during the countdown do nothing. Clearing smscode lets the sendMsg callback
                // start a new countdown, and send_status makes checkDataNull request a code
                // instead of submitting; the holder name checked is the intent's realName, not the
                // field text.
                if (!isTimerRun) {
                    smscode = null;
                    addBankCard_identifyingcode.getText().clear();
                    send_status = true;
                    checkDataNull(realName, kaihuhang, yinhangkahao, zhihangxinxi);
                }
            }
        });
        // Restores a countdown across launches: a code sent 45 seconds ago gives s = 45, so the
        // button stays disabled and runTimer(75) continues the wait.
        long last_time = SharedPreferencesUtil.getLong(GlobalConfig.sp_name, "sms_code", 0, this);
        if (last_time > 0) {
            long s = (System.currentTimeMillis() - last_time) / 1000L;
            if (s < 120) {
                addBankCard_getCode.setClickable(false);
                runTimer((int) (120 - s));
            }
        }
        // Only add mode lets the user pick a bank; edit mode removes the listener and the arrow so
        // the bank name from the loaded card stays fixed.
        if (isAddBank.equals("yes")) {
            addBankCard_KaiHuHang_lay.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestBankList();

                }
            });
        } else if (isAddBank.equals("no")) {
            L.e("=========================quxiao 点击  隐藏");
            addBankCard_KaiHuHang_lay.setOnClickListener(null);
            add_bank_iv_arrow.setVisibility(View.GONE);
        }
        if (isAddBank.equals("no")) {//修改银行卡
            /*
             * 修改银行卡时，点击银行卡号编辑框时不可用
             */
            addBankCard_bankNO.setEnabled(false);
            setCardData();
        }

        addBankCard_btn = (Button) findViewById(R.id.addBankCard_btn);
        if (isAddBank.equals("no")) {
            addBankCard_btn.setText("修改");
        } else {
            addBankCard_btn.setText("添加");
        }
        addBankCard_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String kaihuhang = addBankCard_bank.getText().toString();
                String yinhangkahao = addBankCard_bankNO.getText().toString();
                String zhihangxinxi = addBankCard_bankZhiHang.getText().toString();
                // The submit path reads the code typed by the user and clears send_status so
                // checkDataNull goes on to the add or update call.
                smscode = addBankCard_identifyingcode.getText().toString();
                send_status = false;
                checkDataNull(realName, kaihuhang, yinhangkahao, zhihangxinxi);
            }
        });
    }

    /**
     * Copies the card bean into the form and keeps its masked and encrypted numbers for
     * checkDataNull. If the province or city code is not an integer, the area text is cleared, so
     * submitting fails until an area is picked again; pro_code may already have been updated when
     * only the city fails.
     */
    public void setCardData() {
        if (userBankCard_Bean != null && !"".equals(userBankCard_Bean)) {
            addBankCard_name.setText(realName + "");
            addBankCard_bank.setText(userBankCard_Bean.getBankName() + "");
            oldHideBankNo = userBankCard_Bean.getHideBankNo();
            addBankCard_bankNO.setText(oldHideBankNo + "");
            oldEncryptBankNo = userBankCard_Bean.getEncryptBankNo();
            addBankCard_bankZhiHang.setText(userBankCard_Bean.getBranch() + "");
            select_bank_value = userBankCard_Bean.getBank();
            addBankCard_area.setText(userBankCard_Bean.getProvinceStr() + userBankCard_Bean.getCityStr());
            try {
                pro_code = Integer.parseInt(userBankCard_Bean.getProvince());
                city_code = Integer.parseInt(userBankCard_Bean.getCity());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                addBankCard_area.setText("");
            }
        }
    }

    /**
     * 检查数据是否为空，通过后获取验证码或提交银行卡
     */
    public void checkDataNull(String chikaren, String kaihuhang, String yinhangkahao, String zhihangxinxi) {
        // Checks run in this order, and the first failure shows a toast and returns, so only one
        // message appears per tap.
        if (!Tools.checkStringNoNull(chikaren)) {
            myApplication.showToastInfo("持卡人名称不能为空!");
            return;
        }
        if (!Tools.checkStringNoNull(kaihuhang)) {
            myApplication.showToastInfo("银行名称不能为空!");
            return;
        }
        // The card number rules apply only in add mode: between 12 and 20 characters, and no '*'.
        // A 25-character entry stops at the first check, an 8-character one at the second.
        if (isAddBank.equals("yes")) {
            if (Tools.checkStringNoNull(yinhangkahao) == false) {
                myApplication.showToastInfo("银行卡号不能为空!");
                return;
            } else {
                if (yinhangkahao.length() > 20) {
                    myApplication.showToastInfo("银行卡号最多为19位!");
                    return;
                }
                if (yinhangkahao.length() < 12) {
                    myApplication.showToastInfo("银行卡号最少为12位!");
                    return;
                }
                if (yinhangkahao.contains("*")) {
                    myApplication.showToastInfo("请输入正确的银行卡号！");
                    return;
                }
            }
        } else if (isAddBank.equals("no")) {
        }

        if (!Tools.checkStringNoNull(zhihangxinxi)) {
            myApplication.showToastInfo("支行名称不能为空!");
            return;
        }
        if (!Tools.checkStringNoNull(addBankCard_area.getText().toString())) {
            myApplication.showToastInfo("所在地区不能为空!");
            return;
        }
        // On the code path, once the form checks pass, this only requests an SMS code and returns;
        // on the submit path a non-empty code is required.
        if (send_status) {
            refreshData();
            return;
        } else {
            if (Tools.checkStringNoNull(smscode) == false) {
                myApplication.showToastInfo("验证码不能为空!");
                return;
            }
        }
        addBankCard_btn.setClickable(true);
        // In edit mode, a field still equal to the masked number means the number is unchanged, so
        // the stored encrypted number is sent with toASE false to avoid encrypting it again;
        // otherwise the new number is encrypted. If the old masked number or the field is empty,
        // no request is made.
        if (isAddBank.equals("no")) {
            String modify_bankId = userBankCard_Bean.getId();
            String newBankNo = addBankCard_bankNO.getText().toString();
            if (!TextUtils.isEmpty(oldHideBankNo) && !TextUtils.isEmpty(newBankNo)) {
                if (oldHideBankNo.equals(newBankNo)) {//银行卡没有修改
                    requestAddUpdateBank("modifiedBank", modify_bankId, select_bank_value, oldEncryptBankNo, zhihangxinxi, pro_code + "", city_code + "", smscode, false);
                } else {//修改银行卡
                    try {
                        requestAddUpdateBank("modifiedBank", modify_bankId, select_bank_value, yinhangkahao, zhihangxinxi, pro_code + "", city_code + "", smscode, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Add mode sends an empty request type and card id together with the number, which is
            // encrypted before sending.
            requestAddUpdateBank("", "", select_bank_value, yinhangkahao, zhihangxinxi, pro_code + "", city_code + "", smscode, true);
        }

    }

    /**
     * Fetches the bank list on every tap of the bank row and parses the response data as a JSON
     * array of BankCardList_Bean before building the selection dialog.
     */
    public void requestBankList() {
        User_HttpProtocol.getInstance(this).bank_card_list(new ResultListener() {

            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                if (isSucc) {
                    Request_Bean bean = (Request_Bean) result;
                    List<BankCardList_Bean> bankCardList = JSONObject.parseArray(bean.getData().toString(), BankCardList_Bean.class);
                    banks = new ArrayList<String>();
                    banks_value = new ArrayList<String>();
                    for (int i = 0; i < bankCardList.size(); i++) {
                        BankCardList_Bean bankCardBean = bankCardList.get(i);
                        banks.add(bankCardBean.getName());
                        banks_value.add(bankCardBean.getValue());
                    }
                    bankSelectDlg = myApplication.getSelectDialog().getBankSelectDialog(Add_BankCard_Activity.this,
                            new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    // The position in the dialog matches both lists, so the shown
                                    // name and the stored value always come from the same bank.
                                    addBankCard_bank.setText(banks.get(position));
                                    select_bank_value = banks_value.get(position);
                                    bankSelectDlg.dismiss();
                                }
                            }, getString(R.string.bindcard_select), banks.toArray());
                    bankSelectDlg.show();
                } else {
                    myApplication.showToastInfo(result.toString());
                }
            }
        });
    }

    /*
     * 地区选择
     */
    private void initAreaDialog() {
        // Two lists in one dialog: picking a province stores its code and name, switches type to 1
        // and loads its cities into the second list; picking a city fills the area text with
        // province and city names joined with no separator, then closes the dialog.
        areaDialog = new Dialog(this, R.style.pic_choose_dialog_progress);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_area, null);
        pListView = (ListView) view.findViewById(R.id.list_erea_p);
        cListView = (ListView) view.findViewById(R.id.list_erea_c);
        v_divide = view.findViewById(R.id.dialog_area_divide);
        pAdapter = new AreaAdapter(this, provinceList);
        cAdapter = new AreaAdapter(this, cityList);
        pListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Resets every province's status to 0, then marks the chosen one, so one province
                // at most is marked at a time.
                for (AreaBean areaBean : provinceList) {
                    areaBean.setStatus(0);
                }
                provinceList.get(position).setStatus(1);
                pro_code = provinceList.get(position).getId();
                pro = provinceList.get(position).getName();
                type = 1;
                // Clearing the text means that changing the province without picking a city leaves
                // the area empty, which checkDataNull rejects.
                addBankCard_area.setText("");
                pAdapter.notifyDataSetChanged();
                requestArea();
            }
        });
        cListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Same single-mark reset for the city list before marking the chosen city.
                for (AreaBean areaBean : cityList) {
                    areaBean.setStatus(0);
                }
                cityList.get(position).setStatus(1);
                city_code = cityList.get(position).getId();
                city = cityList.get(position).getName();
                addBankCard_area.setText("");
                cAdapter.notifyDataSetChanged();
                addBankCard_area.setText(pro + city);
                areaDialog.dismiss();
            }
        });
        pListView.setAdapter(pAdapter);
        cListView.setAdapter(cAdapter);
        Window window = areaDialog.getWindow();
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.popup_anim_style);
        areaDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 获取地区
     */
    private void requestArea() {
        // An empty parent string requests top-level regions; with type 1 the chosen province code
        // is sent to get its cities. After the first province pick, type stays 1.
        String str = "";
        if (type == 1) {
            str = String.valueOf(pro_code);
        }
        // The progress dialog is hidden in the callback whether the request succeeds or fails.
        showProgressOnTouchDialog("加载中...", false);
        User_HttpProtocol.getInstance(this).regionList(str, new ResultListener() {

            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                hideProgressDialog();
                if (isSucc) {
                    Request_Bean bean = (Request_Bean) result;
                    List<AreaBean> areaListBean = JSONArray.parseArray(bean.getData().toString(), AreaBean.class);
                    // Set only on success, so a failed first load leaves it false and the next
                    // opening of the dialog tries again.
                    isRequestArea = true;
                    if (type == 0) {//0:获取顶级地区
                        provinceList.clear();
                        for (int i = 0; i < areaListBean.size(); i++) {
                            provinceList.add(areaListBean.get(i));
                        }
                        pAdapter.notifyDataSetChanged();
                    } else if (type == 1) {//1：获取子地区
                        cityList.clear();
                        for (int i = 0; i < areaListBean.size(); i++) {
                            cityList.add(areaListBean.get(i));
                        }
                        cAdapter.notifyDataSetChanged();
                        // The divider is shown only once a city list has been loaded.
                        v_divide.setVisibility(View.VISIBLE);
                    }
                } else {
                    System.out.println("请求失败" + result.toString());
                }
            }
        });
    }

    /**
     * Requests an SMS code only when a user id is stored; otherwise it opens login with request
     * code 10010, whose cancellation closes this screen.
     */
    private void refreshData() {
        if (!myApplication.getUserId_2().isEmpty()) {
            showProgressOnTouchDialog("加载中...", false);
            User_HttpProtocol.getInstance(this).sendMsg("getcode_addbank", new ResultListener() {

                @Override
                public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                    hideProgressDialog();
                    if (isSucc) {
                        // smscode is still null here when the request came from the code button,
                        // so the send time is stored for later launches and a 120-second countdown
                        // starts. A failed request starts no countdown.
                        if (smscode == null) {
                            SharedPreferencesUtil.putLong(GlobalConfig.sp_name, "sms_code", System.currentTimeMillis(), Add_BankCard_Activity.this);
                            runTimer(120);
                        }
                    }
                }
            });
        } else {
            startActivityForResult(new Intent(this, UserLogin_Activity.class), 10010);
        }
    }

    /*
     * 添加或修改银行卡
     */
    private void requestAddUpdateBank(String addBnakType, String bankId, String bank, String bankNo, String branch, String province, String city, String verifyCode,
                                      boolean toASE) {
        // Needs a logged-in user like the other requests; with none it opens login instead of
        // sending.
        if (!myApplication.getUserId_2().isEmpty()) {
            showProgressOnTouchDialog("加载中...", false);
            // When toASE is true the number is wrapped as {bankNo:<number>} and AES-encrypted to
            // Base64, so 6222000011112222 becomes the text {bankNo:6222000011112222} before
            // encryption.
            if (toASE) {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("{").append("bankNo:").append(bankNo).append("}");
                    bankNo = AES.encryptToBase64(sb.toString(), "AES_KEY_PLACEHOLDER");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            User_HttpProtocol.getInstance(this).addBank(addBnakType, bankId, bank, bankNo, branch, province, city, verifyCode, new ResultListener() {

                @Override
                public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                    hideProgressDialog();
                    if (isSucc) {
                        Request_Bean bean = (Request_Bean) result;
                        // Only server code 1 counts as saved: it shows the server message and
                        // opens the recharge or withdraw screen chosen by isChongZhi. Any other
                        // code on a successful call shows nothing.
                        if (bean.getCode() == 1) {
                            myApplication.showToastInfo("" + bean.getMsg());
                            Intent intent = new Intent();
                            if (isChongZhi) {
                                intent.setClass(Add_BankCard_Activity.this, NewRecharge_Activity.class);
                            } else {
                                intent.setClass(Add_BankCard_Activity.this, Withdraw_Activity.class);
                            }
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                    } else {
                        myApplication.showToastInfo("" + result.toString());
                        L.e("error", result.toString());
                    }
                }
            });
        } else {
            startActivityForResult(new Intent(this, UserLogin_Activity.class), 10010);
        }
    }

    /**
     * Fetches the user's cards and uses the first one, replacing the intent's bean and refilling
     * the form; an empty list leaves the form as it was.
     */
    private void requestBankCard() {
        if (!myApplication.getUserId_2().isEmpty()) {
            showProgressOnTouchDialog("加载中...", false);
            User_HttpProtocol.getInstance(this).bank_card(new ResultListener() {

                @Override
                public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                    hideProgressDialog();
                    if (isSucc) {
                        Request_Bean bean = (Request_Bean) result;
                        List<UserBankCard_Bean> bankCardList = JSONObject.parseArray(bean.getData().toString(), UserBankCard_Bean.class);
                        if (bankCardList != null && bankCardList.size() > 0) {
                            userBankCard_Bean = bankCardList.get(0);
                            setCardData();
                        }
                    } else {
                        System.out.println(result.toString());
                    }
                }
            });
        } else {
            startActivityForResult(new Intent(this, UserLogin_Activity.class), 10010);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * isTimerRun blocks the code button while the countdown runs, and time holds the seconds left,
     * shared between the timer thread and the handler.
     */
    private Timer timer = null;
    private boolean isTimerRun = false;
    private int time = 120;

    /**
     * Shows the starting value at once, then lowers time by one each second after a one-second
     * delay. For runTimer(3) the label reads 3, 2, 1, and the tick that reaches 0 stops the timer
     * and restores the button.
     */
    private void runTimer(int t) {
        time = t;
        timer = new Timer();
        isTimerRun = true;
        addBankCard_getCode.setTextColor(getResources().getColor(R.color.app_color));
        setLavetime(time);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time--;
                iniTime.sendEmptyMessage(0);
            }
        }, 1000, 1000);
    }

    /**
     * A value of 0 or less ends the countdown: the timer is cancelled and cleared, isTimerRun is
     * reset, and the button becomes clickable again.
     */
    private void setLavetime(int time) {
        if (time > 0) {
            addBankCard_getCode.setText(getString(R.string.register_codeagain) + "(" + time + ")");
        } else {
            timer.cancel();
            timer = null;
            isTimerRun = false;
            addBankCard_getCode.setClickable(true);
            addBankCard_getCode.setText(getText(R.string.register_codeagain_down));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        iniTime.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        super.finish();
        if (comeBackSelectUI) {
            startActivity(new Intent(this, Select_BankCard_Activity.class));
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
