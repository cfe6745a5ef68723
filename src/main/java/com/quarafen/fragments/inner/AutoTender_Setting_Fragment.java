/*
 * Loads the user's auto-tender settings from the server into info and a style-id-to-name map. It
 * then shows either the editable form or the read-only summary, depending on whether status is
 * "11". Both views build their texts from info through shared helpers. The form's radio pairs
 * mirror the *Enable fields, which hold "true" or other strings. Start copies the radio states and
 * the checked product ids into info before handing it to AutoTenderDialogUtils. Close saves status
 * "1" and returns to the form. The public getters and the handler let code holding this fragment
 * read the form and trigger a redisplay.
 */
package com.quarafen.fragments.inner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quarafen.R;
import com.quarafen.adapters.AutoTenderProductListAdapter;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.AutoTenderProductType;
import com.quarafen.model.AutoTenderUserSettingInfo;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.AutoTenderDialogUtils;
import com.quarafen.view.NoScrollListView;

import java.util.HashMap;

/**
 * 自动投标设置：未开启(status不是"11")时填写产品、金额、还款方式、期限和利率，开启后显示当前设置，可关闭或修改。
 * 四个“有限制”按钮打开AutoTenderDialogUtils的弹窗，弹窗把所选写回info并改按钮文字；确认开始投标后弹窗发消息1。
 */
public class AutoTender_Setting_Fragment extends Fragment implements View.OnClickListener {
	/**
	 * Exactly one of the two is visible at a time: setLayout holds the form and manageLayout the
	 * summary.
	 */
	private View setLayout, manageLayout;
	private TextView remainingSum, productType, investMoney, borrowStytle, investPeriod, yearRate, validRank, status;
	private EditText setTenderMoney;
	private RadioButton repayUnLimit, repayLimit, monthUnLimit, monthLimit, dayUnLimit, dayLimit, yearRateUnLimit, yearRateLimit;
	private NoScrollListView productList;
	/**
	 * Null until the first successful requestData. showInfo, showForm and every onClick branch
	 * read it, so they assume the data has loaded.
	 */
	private AutoTenderUserSettingInfo info;
	/** 还款方式 "1".."3" → 名称，随设置一起由服务器给出 */
	private HashMap<String, String> borrowStyleMap = new HashMap<String, String>();
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1：已确认开始投标，按已开启显示
			if (msg.what == 1) {
				showInfo();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_autotender_setting, container, false);
		setLayout = rootView.findViewById(R.id.ll_set_autoTender);
		manageLayout = rootView.findViewById(R.id.rl_manage_autoTender);
		remainingSum = (TextView) rootView.findViewById(R.id.tv_remaining_sum);
		productList = (NoScrollListView) rootView.findViewById(R.id.lv_produce);
		setTenderMoney = (EditText) rootView.findViewById(R.id.autotender_setting_money_edit);
		repayUnLimit = (RadioButton) rootView.findViewById(R.id.autotender_setting_huankuan_but0);
		repayLimit = (RadioButton) rootView.findViewById(R.id.autotender_setting_huankuan_but1);
		monthUnLimit = (RadioButton) rootView.findViewById(R.id.autotender_setting_yue_qix_but0);
		monthLimit = (RadioButton) rootView.findViewById(R.id.autotender_setting_yue_qix_but1);
		dayUnLimit = (RadioButton) rootView.findViewById(R.id.autotender_setting_tian_qix_but0);
		dayLimit = (RadioButton) rootView.findViewById(R.id.autotender_setting_tian_qix_but1);
		yearRateUnLimit = (RadioButton) rootView.findViewById(R.id.autotender_setting_nian_lil_but0);
		yearRateLimit = (RadioButton) rootView.findViewById(R.id.autotender_setting_nian_lil_but1);
		productType = (TextView) rootView.findViewById(R.id.tv_productType);
		investMoney = (TextView) rootView.findViewById(R.id.tv_investMoney);
		borrowStytle = (TextView) rootView.findViewById(R.id.tv_borrowStytle);
		investPeriod = (TextView) rootView.findViewById(R.id.tv_investPeriod);
		yearRate = (TextView) rootView.findViewById(R.id.tv_yearRate);
		validRank = (TextView) rootView.findViewById(R.id.tv_validRank);
		status = (TextView) rootView.findViewById(R.id.tv_status);
		// All eleven clickable views share this fragment as their listener. onClick tells them
		// apart by identity or by view id.
		for (View v : new View[] { repayUnLimit, repayLimit, monthUnLimit, monthLimit, dayUnLimit, dayLimit, yearRateUnLimit,
				yearRateLimit, rootView.findViewById(R.id.autotender_setting_start),
				rootView.findViewById(R.id.tv_autoTender_close), rootView.findViewById(R.id.tv_autoTender_modify) }) {
			v.setOnClickListener(this);
		}
		// Runs on every onCreateView, so recreating the view reloads the settings from the server.
		requestData();
		return rootView;
	}

	private void requestData() {
		User_HttpProtocol.getInstance(getActivity()).requestUserAutoTenderInfo(new ResultListener() {
			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
				if (isSucc) {
					// The same data string is parsed twice. The first pass fills the bean; the
					// second extracts borrowStyleMap as a String-to-String map, with keys such as
					// "1" mapped to display names.
					String data = ((Request_Bean) result).getData().toString();
					info = JSONObject.parseObject(data, AutoTenderUserSettingInfo.class);
					borrowStyleMap = JSONObject.parseObject(JSONObject.parseObject(data).getString("borrowStyleMap"),
							new TypeReference<HashMap<String, String>>() {
							});
					showInfo();
				} else {
					Toast.makeText(getActivity(), result.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void showInfo() {
		// Any status other than exactly "11", null included, shows the form.
		if (!"11".equals(info.getStatus())) {
			showForm();
			return;
		}
		setLayout.setVisibility(View.GONE);
		manageLayout.setVisibility(View.VISIBLE);
		// Uses names for display. For example, type A with enable "1" and type B with enable "0"
		// give just "A".
		productType.setText(joinTypes(true));
		investMoney.setText(info.getTenderAccount() + "元");
		borrowStytle.setText(limitText(info.getBorrowStyleEnable(), styleNames()));
		// Both period limits share one view: the month line comes first, then the day line.
		investPeriod.setText("月标" + limitText(info.getTimelimitMonthEnable(), monthText()) + "\n天标"
				+ limitText(info.getTimelimitDayEnable(), dayText()));
		yearRate.setText(limitText(info.getAprEnable(), aprText()));
		validRank.setText(info.getValidRank());
		status.setText(R.string.autotender_has_start);
	}

	private void showForm() {
		setLayout.setVisibility(View.VISIBLE);
		manageLayout.setVisibility(View.GONE);
		remainingSum.setText("可用余额：" + info.getUsableAmount() + "元");
		setTenderMoney.setText(info.getTenderAccount());
		productList.setAdapter(new AutoTenderProductListAdapter(getActivity(), info));
		// Each radio pair is set from its *Enable string. The limit button shows the saved range
		// only while that limit is enabled.
		setLimit(repayUnLimit, repayLimit, info.getBorrowStyleEnable(), styleNames());
		setLimit(monthUnLimit, monthLimit, info.getTimelimitMonthEnable(), monthText());
		setLimit(dayUnLimit, dayLimit, info.getTimelimitDayEnable(), dayText());
		setLimit(yearRateUnLimit, yearRateLimit, info.getAprEnable(), aprText());
	}

	private void setLimit(RadioButton unLimit, RadioButton limit, String enable, String text) {
		// Only the exact string "true" counts as limited. null or "false" checks the unlimited
		// button and resets the label. For example, "true" with a month range of 3 to 12 sets the
		// label to 3个月-12个月.
		boolean isLimit = "true".equals(enable);
		unLimit.setChecked(!isLimit);
		limit.setChecked(isLimit);
		limit.setText(isLimit ? text : "有限制");
	}

	private String limitText(String enable, String text) {
		// The same "true" test as setLimit. Any other value, null included, reads as unlimited.
		return "true".equals(enable) ? text : "无限制";
	}

	private String monthText() {
		return info.getTimelimitMonthDown() + "个月" + "-" + info.getTimelimitMonthUp() + "个月";
	}

	private String dayText() {
		return info.getTimelimitDayDown() + "天" + "-" + info.getTimelimitDayUp() + "天";
	}

	private String aprText() {
		return info.getAprDown() + "%" + "-" + info.getAprUp() + "%";
	}

	/** 所选还款方式的名称，逗号分隔 */
	private String styleNames() {
		StringBuilder sb = new StringBuilder();
		// A null borrowStyle gives an empty string. Ids missing from the map are skipped, so "1,4"
		// with only "1" mapped gives a single name.
		if (info.getBorrowStyle() != null) {
			for (String id : info.getBorrowStyle().split(",")) {
				if (borrowStyleMap.containsKey(id)) {
					sb.append(sb.length() > 0 ? "," : "").append(borrowStyleMap.get(id));
				}
			}
		}
		return sb.toString();
	}

	/** 勾选的产品：名称（names）或id，逗号分隔 */
	private String joinTypes(boolean names) {
		StringBuilder sb = new StringBuilder();
		// getTypes must be non-null. A type counts as checked only when its enable is exactly "1".
		for (AutoTenderProductType type : info.getTypes()) {
			if ("1".equals(type.getEnable())) {
				sb.append(sb.length() > 0 ? "," : "").append(names ? type.getName() : type.getId());
			}
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		// info is passed by reference, so whatever a dialog writes into it is what start later
		// copies and sends. Tapping an unlimited button relabels child 1 of that button's parent
		// back to 有限制. Each pair must therefore share one ViewGroup, with the limit button second.
		if (v == repayLimit) {
			AutoTenderDialogUtils.showRepayLimitDialog(info, this, borrowStyleMap);
		} else if (v == monthLimit) {
			AutoTenderDialogUtils.showMonthLimitDialog(this, info);
		} else if (v == dayLimit) {
			AutoTenderDialogUtils.showDayLimitDialog(this, info);
		} else if (v == yearRateLimit) {
			AutoTenderDialogUtils.showYearRateDialog(this, info);
		} else if (v == repayUnLimit || v == monthUnLimit || v == dayUnLimit || v == yearRateUnLimit) {
			((RadioButton) ((ViewGroup) v.getParent()).getChildAt(1)).setText("有限制");
		} else if (v.getId() == R.id.autotender_setting_start) {
			// The amount is checked first, then at least one checked product. info is updated only
			// when both checks pass.
			if (setTenderMoney.getText().toString().trim().equals("")) {
				Toast.makeText(getActivity(), R.string.autotender_hint_input, Toast.LENGTH_SHORT).show();
			} else if (joinTypes(false).equals("")) {
				Toast.makeText(getActivity(), R.string.autotender_select, Toast.LENGTH_SHORT).show();
			} else {
				// Stored as "true"/"false" strings, the same form that setLimit and limitText read
				// back.
				info.setBorrowStyleEnable(String.valueOf(repayLimit.isChecked()));
				info.setTimelimitMonthEnable(String.valueOf(monthLimit.isChecked()));
				info.setTimelimitDayEnable(String.valueOf(dayLimit.isChecked()));
				info.setAprEnable(String.valueOf(yearRateLimit.isChecked()));
				// borrowTypes stores the product ids, while the dialog call below gets the names
				// for display.
				info.setBorrowTypes(joinTypes(false));
				AutoTenderDialogUtils.showStartTenderDialog(info, this, borrowStyleMap, joinTypes(true));
			}
		} else if (v.getId() == R.id.tv_autoTender_close) {
			// The status changes locally and the form appears at once, without waiting for the
			// save result. A failed save only shows a Toast.
			info.setStatus("1");
			saveUserAutoTenderStatus(info.getStatus());
			showForm();
		} else if (v.getId() == R.id.tv_autoTender_modify) {
			// Refills the form from the current info. The status is not changed here.
			showForm();
		}
	}

	/**
	 * Uses the same saveListener as the status save, so a successful save is silent.
	 */
	public void saveUserAutoTenderInfo(AutoTenderUserSettingInfo info) {
		User_HttpProtocol.getInstance(getActivity()).saveUserAutoTenderInfo(info, saveListener);
	}

	public void saveUserAutoTenderStatus(String status) {
		User_HttpProtocol.getInstance(getActivity()).saveUserAutoTenderStatus(status, saveListener);
	}

	/**
	 * Only failures are reported, by showing result's text as a Toast.
	 */
	private ResultListener saveListener = new ResultListener() {
		@Override
		public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
			if (!isSucc) {
				Toast.makeText(getActivity(), result.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Lets code that holds this fragment post what 1 to redisplay info as started.
	 */
	public Handler getmHandler() {
		return mHandler;
	}

	public EditText getSetTenderMoney() {
		return setTenderMoney;
	}

	public RadioButton getRepayUnLimit() {
		return repayUnLimit;
	}

	public RadioButton getRepayLimit() {
		return repayLimit;
	}

	public RadioButton getMonthUnLimit() {
		return monthUnLimit;
	}

	public RadioButton getMonthLimit() {
		return monthLimit;
	}

	public RadioButton getDayUnLimit() {
		return dayUnLimit;
	}

	public RadioButton getDayLimit() {
		return dayLimit;
	}

	public RadioButton getYearRateUnLimit() {
		return yearRateUnLimit;
	}

	public RadioButton getYearRateLimit() {
		return yearRateLimit;
	}
}
