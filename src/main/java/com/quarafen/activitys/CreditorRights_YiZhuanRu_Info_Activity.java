/*
 * Shows the details of one credit claim that the user has taken over, fetched from the server by
 * the creditId and type passed in the Intent. onCreate reads the extras, then sets up the title
 * bar and the views. The swipe-refresh listener cancels any running request and calls
 * requestCreditDetail. That method either starts the network call or, with no session, opens login
 * for result 10010, whose outcome onActivityResult handles by retrying or closing. A successful
 * reply is parsed into a bean that setDetailData writes into the text fields. The request handle
 * in isCancle is shared by refresh and onDestroy so only one call runs and none outlives the
 * screen.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.http.codes.WebCodes_User;
import com.quarafen.model.CreditYiRuDetail_Bean;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.Textutils;
import com.quarafen.view.MySwipeRefreshLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 已承接债权详情页面
 *
 */
public class CreditorRights_YiZhuanRu_Info_Activity extends BasicActivity{

	/**
	 * Kept so the anonymous click listener can use the activity as the Intent context.
	 */
	private CreditorRights_YiZhuanRu_Info_Activity mActivity;
	private TextView actionbar_tv_name;
	private String creditId;
	private MySwipeRefreshLayout credit_info_swipe_lay;
	private LinearLayout credit_info_zhuanzhong_zhaiquan_lay,//转让中债权详情参数区
	credit_info_yichu_zhaiquan_lay,//已转出债权详情参数区
	credit_info_yiru_zhaiquan_lay;//已转入债权详情参数区

	/**
	 * 0  转让中  1已撤销  2转让完成 3流标  4超过24小时未受让完成  5已承接
	 */
	private int type;

	//已承接
	private TextView credit_info_yiru_id,//原投资编号
	credit_info_yiru_danjia,//买入价格
	credit_info_yiru_lilv,//利率
	credit_info_yiru_shengyu,//剩余期数/总期数
	credit_info_yiru_fengshu,//债权份数
	credit_info_yiru_goumaijine,//购买金额
	credit_info_yiru_zheranglv,//折让率
	credit_info_yiru_yingshoulixi,//转出前  截止承接前 单个债权待收利息
	credit_info_yiru_yingshoubenjin,//转出前 截止承接前 单个债权待收本金
	credit_info_yiru_zongjiazhi,//总价值
	credit_info_yiru_zongjiage,//买入总价格
	credit_info_yiru_zhuanrushijian,//转入时间
	credit_info_yiru_zhaiquanleixing,//债权类型 原投资  或者债权
	credit_info_yiru_touzishijian;//原投资时间
	/**
	 * Row that holds the original investment time; it is hidden when that time can't be shown.
	 */
	LinearLayout yuantouzishijianLayout;
	private TextView credit_info_yiru_huankuanri_next;//下次还款时间

	
	private TextView credit_info_jiekuanqixian,//借款期限
	credit_info_huankuanfangshi,//还款方式
	credit_info_tiqianhuankuanlv,//提前还款利率
	credit_info_yuqiqingkuang;//逾期情况
	/**
	 * Handle of the current request; refresh and onDestroy cancel it through this field.
	 */
	private org.xutils.common.Callback.Cancelable isCancle;//网络请求句柄
	private RelativeLayout credit_info_zhuanrangjiexi_lay;//债权转让解析
	private TextView credit_info_lijizhuanchu_but;//转让中-立即转出

	/**
	 * Looked up in initView but not changed anywhere else in this class.
	 */
	private LinearLayout credit_info_zhuanzhong_id_lay;//转让中-债权ID区域
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_creditrights_transfer_kechu_info);
		
		Intent intent = getIntent();
		creditId = intent.getStringExtra("creditId");
		String s = intent.getStringExtra("type");
		// The type extra is sent as a string; a missing or non-numeric value makes Integer.valueOf
		// throw NumberFormatException and onCreate fails.
		type = Integer.valueOf(s);
		
		
		// The title bar is set up before initView, so actionbar_tv_name exists when setDetailData
		// later writes the borrow name into it.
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

	@Override
	protected void onDestroy() {
		// Cancel a request still in flight so its callback doesn't reach views of a destroyed
		// activity.
		if (isCancle != null && !isCancle.isCancelled()) {
			isCancle.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10010 is the request code that requestCreditDetail uses to open the login screen; after
		// a login the detail is requested again.
		if(requestCode==10010&&resultCode==RESULT_OK){//登陆成功
			requestCreditDetail(creditId);

		}else if(requestCode==10010&&resultCode==RESULT_CANCELED){//登陆取消
			// Without a login no detail can be loaded, so the page closes.
			finish();
		}
	}
	private void initBarView() {
		actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		Button titleLeft = (Button) findViewById(R.id.actionbar_btn_left);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				finish();
			}
		});
	}
	private void initView() {
		credit_info_swipe_lay = (MySwipeRefreshLayout)findViewById(R.id.credit_info_swipe_lay);
		credit_info_swipe_lay.setColorSchemeResources(android.R.color.holo_blue_bright, 
            android.R.color.holo_green_light, 
            android.R.color.holo_orange_light, 
            android.R.color.holo_red_light);
		credit_info_swipe_lay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Drop the previous request before starting a new one, so two replies can't both
				// write the views.
				if (isCancle != null && !isCancle.isCancelled()) {
					isCancle.cancel();
				}
				requestCreditDetail(creditId);
			}
        });
		credit_info_swipe_lay.autoRefresh();

		credit_info_zhuanzhong_zhaiquan_lay = (LinearLayout)findViewById(R.id.credit_info_zhuanzhong_zhaiquan_lay);
		credit_info_yichu_zhaiquan_lay = (LinearLayout)findViewById(R.id.credit_info_yichu_zhaiquan_lay);
		credit_info_yiru_zhaiquan_lay = (LinearLayout)findViewById(R.id.credit_info_yiru_zhaiquan_lay);
		// Only type 5 switches to the taken-over parameter area; for any other type the visibility
		// set in the layout is left as it is.
		if(type==5){
			credit_info_zhuanzhong_zhaiquan_lay.setVisibility(View.GONE);
			credit_info_yichu_zhaiquan_lay.setVisibility(View.GONE);
			credit_info_yiru_zhaiquan_lay.setVisibility(View.VISIBLE);
		}
		credit_info_yiru_id = (TextView)findViewById(R.id.credit_info_yiru_id);
		credit_info_yiru_danjia = (TextView)findViewById(R.id.credit_info_yiru_danjia);
		credit_info_yiru_lilv = (TextView)findViewById(R.id.credit_info_yiru_lilv);
		credit_info_yiru_shengyu = (TextView)findViewById(R.id.credit_info_yiru_shengyu);
		credit_info_yiru_fengshu = (TextView)findViewById(R.id.credit_info_yiru_fengshu);
		credit_info_yiru_goumaijine = (TextView)findViewById(R.id.credit_info_yiru_goumaijine);
		credit_info_yiru_zheranglv = (TextView)findViewById(R.id.credit_info_yiru_zheranglv);
		credit_info_yiru_yingshoulixi = (TextView)findViewById(R.id.credit_info_yiru_yingshoulixi);
		credit_info_yiru_yingshoubenjin = (TextView)findViewById(R.id.credit_info_yiru_yingshoubenjin);
		credit_info_yiru_zongjiazhi = (TextView)findViewById(R.id.credit_info_yiru_zongjiazhi);
		credit_info_yiru_zongjiage = (TextView)findViewById(R.id.credit_info_yiru_zongjiage);
		credit_info_yiru_zhuanrushijian = (TextView)findViewById(R.id.credit_info_yiru_zhuanrushijian);
		credit_info_yiru_zhaiquanleixing = (TextView)findViewById(R.id.credit_info_yiru_zhaiquanleixing);

		yuantouzishijianLayout = (LinearLayout)findViewById(R.id.credit_info_yiru_touzishijianLayout);
		credit_info_yiru_touzishijian = (TextView)findViewById(R.id.credit_info_yiru_touzishijian);
		credit_info_yiru_huankuanri_next = (TextView)findViewById(R.id.credit_info_yiru_huankuanri_next);

		credit_info_jiekuanqixian = (TextView)findViewById(R.id.credit_info_jiekuanqixian);
		credit_info_huankuanfangshi= (TextView)findViewById(R.id.credit_info_huankuanfangshi);
		credit_info_tiqianhuankuanlv = (TextView)findViewById(R.id.credit_info_tiqianhuankuanlv);
		credit_info_yuqiqingkuang = (TextView)findViewById(R.id.credit_info_yuqiqingkuang);
		
		
		credit_info_zhuanrangjiexi_lay = (RelativeLayout)findViewById(R.id.credit_info_zhuanrangjiexi_lay);
		// Opens the transfer agreement page in the in-app web view, with its title passed as
		// bar_name.
		credit_info_zhuanrangjiexi_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,MyWebView_Activity.class);
				intent.putExtra("bar_name", "债权转让协议");
				intent.putExtra("url", "http://wx.portal.example/protocol.html");
				startActivity(intent);
			}
		});
		
		credit_info_lijizhuanchu_but = (TextView)findViewById(R.id.credit_info_lijizhuanchu_but);
		// The "transfer now" button belongs to the in-transfer state and is always hidden on this
		// page.
		credit_info_lijizhuanchu_but.setVisibility(View.GONE);

		credit_info_zhuanzhong_id_lay = (LinearLayout)findViewById(R.id.credit_info_zhuanzhong_id_lay);
		
	}
	/**
	 * 请求  债权标详情
	 */
	private void requestCreditDetail(final String id) {
		String sessionId = myApplication.getUserId_2();
		// An empty session means the user is not logged in. The user is sent to login instead, and
		// the reply comes back through onActivityResult.
		if(!sessionId.isEmpty()){
			String sUrl = WebCodes_User.CREDITED_LOG_DETAIL;//已承接的受让债权详情
			isCancle = User_HttpProtocol.getInstance(this).creditedDetail(sUrl, id, new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code,Object err_ed) {
					// The spinner is stopped on both success and failure.
					credit_info_swipe_lay.setRefreshing(false);
					if(isSucc){
						Request_Bean sb = (Request_Bean) err_ed;
						// The response data is turned back into a string and parsed by fastjson
						// into the detail bean.
						CreditYiRuDetail_Bean yiRuDetailBean = JSONObject.parseObject(sb.getData().toString(), CreditYiRuDetail_Bean.class);
						setDetailData(yiRuDetailBean);
					}else{
						System.out.println("请求失败"+err_ed.toString());
						// On failure nothing is changed on screen, because setDetailData returns
						// at once for null.
						setDetailData(null);
					}
				}
			});
		}else{
			startActivityForResult(new Intent(this,UserLogin_Activity.class),10010);
		}
	}
	private void setDetailData(CreditYiRuDetail_Bean yiRuDetailBean) {
		System.out.println("yiChuDetailBean=="+yiRuDetailBean);
		// A null bean leaves whatever values are already on screen.
		if(yiRuDetailBean==null||"".equals(yiRuDetailBean)){
			return;
		}

		actionbar_tv_name.setText(yiRuDetailBean.getBorrow().getName());
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		Textutils textutils = new Textutils();
		DecimalFormat df2 = new DecimalFormat("######0");
		// DOWN truncates instead of rounding, so 95.9 shows as 95.
		df2.setRoundingMode(RoundingMode.DOWN);//向下取整 来取消四舍五入
		credit_info_yiru_danjia.setText(String.valueOf(textutils.format(yiRuDetailBean.getLog().getBuyPrice())));
		credit_info_yiru_lilv.setText(textutils.format(yiRuDetailBean.getLog().getCaApr()) + "%");
		int creditStartPeriod = yiRuDetailBean.getLog().getCreditStartPeriod();//转让期数
		int creditEndPeriod = yiRuDetailBean.getLog().getCreditEndPeriod();
		// Remaining periods over total periods: start 3 and end 12 give 12-3+1 = 10, shown as
		// "10/12".
		credit_info_yiru_shengyu.setText(new StringBuilder(String.valueOf(creditEndPeriod-creditStartPeriod+1)).append("/").append(creditEndPeriod).toString());
		credit_info_yiru_fengshu.setText(String.valueOf(yiRuDetailBean.getLog().getBuyCopies()));
		// caType 1 shows the tender id with a TID prefix, and 2 shows the claim id with a CID
		// prefix. Any other value leaves the ID and type fields unchanged.
		if(yiRuDetailBean.getCa().getCaType()==1){//原投资债权
			credit_info_yiru_id.setText("TID"+yiRuDetailBean.getCa().getTenderId());
			credit_info_yiru_zhaiquanleixing.setText("原投资");
		}else if(yiRuDetailBean.getCa().getCaType()==2){//债权，转让过的
			credit_info_yiru_id.setText("CID"+yiRuDetailBean.getCa().getClId());
			credit_info_yiru_zhaiquanleixing.setText("债权");
		}
		credit_info_yiru_goumaijine.setText(textutils.format(yiRuDetailBean.getLog().getBuyAccount()) + "元");
		// creditDis is a fraction, multiplied by 100 through BigDecimal: 0.955 becomes 95.5, which
		// the DOWN format shows as "95%".
		credit_info_yiru_zheranglv.setText(df2.format(BigDecimal.valueOf(yiRuDetailBean.getCa().getCreditDis()).multiply(BigDecimal.valueOf(100)))+ "%");
		credit_info_yiru_zongjiazhi.setText(textutils.format(yiRuDetailBean.getLog().getBuyValue() ) + "元");

		// Total buy price is the value times the discount ratio: a value of 1000 with creditDis
		// 0.95 gives 950.
		double zongjiage = yiRuDetailBean.getLog().getBuyValue()*yiRuDetailBean.getCa().getCreditDis();
		credit_info_yiru_zongjiage.setText(textutils.format(zongjiage) + "元");
		// addTime is read as epoch milliseconds and shown as a yyyy-MM-dd date.
		credit_info_yiru_zhuanrushijian.setText(sf.format(new Date(yiRuDetailBean.getLog().getAddTime())));
		// Any exception while reading or formatting the original tender time hides the whole
		// original-investment-time row instead of failing the page.
		try {
			credit_info_yiru_touzishijian.setText(sf.format(new Date(yiRuDetailBean.getTender().getAddTime())));
		}catch (Exception e){
			e.printStackTrace();
			yuantouzishijianLayout.setVisibility(View.GONE);
		}

		int isSell = yiRuDetailBean.getLog().getIsSell();
		// After a sold claim, interest due, principal due and next payment date are all shown as
		// "--".
		if(1==isSell){//已出售
			credit_info_yiru_yingshoulixi.setText("--");
			credit_info_yiru_yingshoubenjin.setText("--");
			credit_info_yiru_huankuanri_next.setText("--");
		}else{//未出售
			credit_info_yiru_yingshoulixi.setText(textutils.format(yiRuDetailBean.getCa().getHaveInsterest()) + "元");
			credit_info_yiru_yingshoubenjin.setText(textutils.format(yiRuDetailBean.getCa().getCreditAccount()) + "元");
			long nextRepaymentTime = yiRuDetailBean.getCreditDetail().getNextRepaymentTime();
			// A next repayment time of 0 means no date is set, so "--" is shown instead of the
			// 1970 epoch date.
			if(0==nextRepaymentTime){
				credit_info_yiru_huankuanri_next.setText("--");
			}else{
				credit_info_yiru_huankuanri_next.setText(sf.format(new Date(yiRuDetailBean.getCreditDetail().getNextRepaymentTime())));
			}
		}

		// borrowTimeType 0 gives the term in months and 1 in days; any other value leaves the term
		// text unchanged.
		if(yiRuDetailBean.getBorrow().getBorrowTimeType()==0){//月标
			credit_info_jiekuanqixian.setText(yiRuDetailBean.getBorrow().getTimeLimit()+"个月");
		}else if(yiRuDetailBean.getBorrow().getBorrowTimeType()==1){//天标
			credit_info_jiekuanqixian.setText(yiRuDetailBean.getBorrow().getTimeLimit()+"天");
		}
		// Repayment style 1, 2 and 3 map to three fixed labels; any other value leaves the field
		// as it was.
		if(yiRuDetailBean.getBorrow().getStyle()==1){
			credit_info_huankuanfangshi.setText("等额本息");
		}else if(yiRuDetailBean.getBorrow().getStyle()==2){
			credit_info_huankuanfangshi.setText("一次性还");
		}else if(yiRuDetailBean.getBorrow().getStyle()==3){
			credit_info_huankuanfangshi.setText("每月付息");	
		}
		// Null or empty prepayment and overdue texts are both shown as "无".
		if(yiRuDetailBean.getBorrow().getAdvanceCase()!=null&&!"".equals(yiRuDetailBean.getBorrow().getAdvanceCase())){
			credit_info_tiqianhuankuanlv.setText(yiRuDetailBean.getBorrow().getAdvanceCase());
		}else{
			credit_info_tiqianhuankuanlv.setText("无");
		}
		if(yiRuDetailBean.getBorrow().getOvedueCase()!=null&&!"".equals(yiRuDetailBean.getBorrow().getOvedueCase())){
			credit_info_yuqiqingkuang.setText(yiRuDetailBean.getBorrow().getOvedueCase());
		}else{
			credit_info_yuqiqingkuang.setText("无");
		}


	}

	
}
