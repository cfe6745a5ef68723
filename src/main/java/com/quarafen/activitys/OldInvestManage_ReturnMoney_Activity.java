/*
 * Shows one repayment entry of an older investment, either already received or still pending.
 * onCreate reads borrowId, cid and a numeric status from the Intent. The status picks the title
 * and, once data arrives, decides whether the actual-repayment date row is filled or hidden. A
 * single request by borrowId and cid returns data.collection, which setDetailData writes into the
 * views; a failed request closes the screen instead.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.OldReturnDetail_Bean;
import com.quarafen.model.Request_Bean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/************************************************************************
 * 功能简述:待收款回款详情 类功能说明
 *************************************************************************/
public class OldInvestManage_ReturnMoney_Activity extends
        BasicActivity {

    private OldInvestManage_ReturnMoney_Activity mActivity;

    private String borrowId, cid; // 传过来的id

    // 回款详情
    private TextView investmanage_return_info_name, investmanage_return_info_zonge, // 应收款总额
            investmanage_return_info_benjin, investmanage_return_info_lixi, // 利息
            investmanage_return_info_yuqilixi, investmanage_return_info_jiekuanren, // 借款人
            investmanage_return_info_yinghuan, investmanage_return_info_yihuan, // 实际还款日期
            investmanage_return_info_qishu, investmanage_return_info_status; // 回款状态
    private LinearLayout investmanage_return_yihuan_lay;

    private ImageView investmanage_return_info_image;

    private RelativeLayout investmanage_return_info_name_lay;

    private LinearLayout investmanage_return_info_periods_lay;// 回款期数

    private int status; // 1:已回款 ； 其他:待回款

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investmanage_return_info);
        mActivity = this;
        Intent intent = getIntent();
        cid = intent.getStringExtra("cid");
        borrowId = intent.getStringExtra("borrowId");
        // The status extra must be a numeric string; a missing or non-numeric value makes
        // Integer.valueOf throw, and the screen fails to open.
        status = Integer.valueOf(intent.getStringExtra("status"));
        // The status is used here for the title and kept in the field for setDetailData.
        initBarView(status);
        initView();
        requestReturnDetail(borrowId, cid);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initBarView(int status) {
        // Label
        TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);

        actionbar_tv_name.setVisibility(View.VISIBLE);
        // Only status 1 gets the received title; every other value gets the pending one.
        if (status == 1)
            actionbar_tv_name.setText(mActivity.getResources().getString(R.string.investmanage_info_yi));
        else
            actionbar_tv_name.setText(mActivity.getResources().getString(R.string.investmanage_info_dai));
        // 返回按钮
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
        investmanage_return_info_name = (TextView) findViewById(R.id.investmanage_return_info_name);
        investmanage_return_info_name_lay = (RelativeLayout) findViewById(R.id.investmanage_return_info_name_lay);
        investmanage_return_info_zonge = (TextView) findViewById(R.id.investmanage_return_info_zonge);
        investmanage_return_info_benjin = (TextView) findViewById(R.id.investmanage_return_info_benjin);
        investmanage_return_info_lixi = (TextView) findViewById(R.id.investmanage_return_info_lixi);
        investmanage_return_info_yuqilixi = (TextView) findViewById(R.id.investmanage_return_info_yuqilixi);
        investmanage_return_info_jiekuanren = (TextView) findViewById(R.id.investmanage_return_info_jiekuanren);
        investmanage_return_info_yinghuan = (TextView) findViewById(R.id.investmanage_return_info_yinghuan);
        investmanage_return_info_yihuan = (TextView) findViewById(R.id.investmanage_return_info_yihuan);
        investmanage_return_info_qishu = (TextView) findViewById(R.id.investmanage_return_info_qishu);
        investmanage_return_info_status = (TextView) findViewById(R.id.investmanage_return_info_status);
        investmanage_return_yihuan_lay = (LinearLayout) findViewById(R.id.investmanage_return_yihuan_lay);

        investmanage_return_info_image = (ImageView) findViewById(R.id.investmanage_return_info_image);
        investmanage_return_info_periods_lay = (LinearLayout) findViewById(R.id.investmanage_return_info_periods_lay);
        // 显示期数，隐藏图片
        investmanage_return_info_periods_lay.setVisibility(View.VISIBLE);
        investmanage_return_info_image.setVisibility(View.GONE);
    }

    /**
     * 获取回款详情
     */
    private void requestReturnDetail(String borrowId, String cid) {
        // The callback hides the progress dialog first, before either outcome is handled.
        showProgressOnTouchDialog("加载中...", false);
        User_HttpProtocol.getInstance(this).oldCollectionDetail(borrowId, cid, new ResultListener() {

            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                hideProgressDialog();
                if (isSucc) {
                    Request_Bean bean = (Request_Bean) result;
                    JSONObject json = JSONObject.parseObject(bean.getData().toString());
                    String returnDetail = json.getString("collection");
                    // The entry is read from data.collection. Only the failure branch passes null,
                    // which closes the screen.
                    OldReturnDetail_Bean detailBean = JSONObject.parseObject(returnDetail, OldReturnDetail_Bean.class);
                    setDetailData(detailBean);
                } else {
                    System.out.println("请求失败" + result.toString());
                    // 数据为空
                    setDetailData(null);
                }
            }
        });
    }

    /**
     * 给组件赋值
     *
     * @param bean 为空时关闭页面
     */
    private void setDetailData(OldReturnDetail_Bean bean) {
        if (bean == null) {
            // 数据为空
            finish();
        } else {
            // 处理时间
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // The format truncates to two decimals: 12.349 shows as 12.34.
            DecimalFormat df = new DecimalFormat("######0.00");
            df.setRoundingMode(RoundingMode.DOWN);
            // 赋值
            investmanage_return_info_name.setText(bean.getBorrow_name());
            investmanage_return_info_zonge.setText(df.format(bean.getRepay_account()) + "");
            investmanage_return_info_benjin.setText(df.format(bean.getCapital()) + "");
            investmanage_return_info_lixi.setText(df.format(bean.getInterest()) + "");
            investmanage_return_info_yuqilixi.setText(df.format(bean.getExtension_interest()) + "");
            investmanage_return_info_jiekuanren.setText(bean.getUsername());
            // repay_time is in seconds; the long literal turns it into milliseconds for Date.
            investmanage_return_info_yinghuan.setText(sf.format(new Date(bean.getRepay_time() * 1000l)));
            // The branch follows the status passed in the Intent, not a field of the fetched bean.
            if (status == 1) { // 已回款
                investmanage_return_info_yihuan.setText(sf.format(new Date(bean.getRepay_yestime() * 1000l)));
                investmanage_return_info_status.setText("已回款");
            } else {
                investmanage_return_info_status.setText("待回款");
                // For pending entries the actual-repayment row is hidden instead of left blank.
                investmanage_return_yihuan_lay.setVisibility(View.GONE);
            }
            // order is shown one-based: an order of 2 on a loan with time_limit 6 reads "3/6".
            int nOrder = bean.getOrder() + 1 ;
            int nTimeLimit;
            // With borrow_style 2 the total is forced to 1, so an order of 0 reads "1/1" whatever
            // time_limit holds.
            if(2==bean.getBorrow_style()){// 还款方式为2时只有一期
                nTimeLimit = 1 ;
            }else{
                nTimeLimit = bean.getTime_limit();
            }

            investmanage_return_info_qishu.setText(nOrder + "/"+ nTimeLimit);
        }
    }
}
