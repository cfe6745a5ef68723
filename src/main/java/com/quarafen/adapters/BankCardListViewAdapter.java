/*
 * Lists the user's bank cards inside the card-selection screen and routes taps from each row.
 * Tapping the row opens either the recharge or the withdraw screen with the card's name, id and
 * masked number. The edit label opens the add-card screen in edit mode. The delete label asks for
 * confirmation and then hands the card id to the hosting activity's requestDeleteBank. Listeners
 * are set again on every bind, so a recycled row always acts on the card it now shows.
 */
package com.quarafen.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.activitys.Add_BankCard_Activity;
import com.quarafen.activitys.NewRecharge_Activity;
import com.quarafen.activitys.Select_BankCard_Activity;
import com.quarafen.activitys.Withdraw_Activity;
import com.quarafen.base.BasicDialog;
import com.quarafen.base.GlobalConfig;
import com.quarafen.model.UserBankCard_Bean;
import com.quarafen.utils.SharedPreferencesUtil;

import java.util.List;

public class BankCardListViewAdapter extends BaseAdapter {

	public Select_BankCard_Activity mActivity;
	public List<UserBankCard_Bean> list;
	/**
	 * Chooses the screen a row tap opens: true for recharge, or false, the default, for withdraw.
	 * It is read when the tap happens, so setChongZhi also takes effect on rows already shown.
	 */
	private boolean isChongZhi;
	/**
	 * Passed on to the recharge or withdraw screen; when it is true, that screen also gets
	 * checkItemNum 1.
	 */
	public boolean isOldSys;

	public final void setChongZhi(boolean isChongZhi) {
		this.isChongZhi = isChongZhi;
	}

	public BankCardListViewAdapter() {
	}

	/**
	 * The host must be the card-selection activity, because the delete dialog calls its
	 * requestDeleteBank.
	 */
	public BankCardListViewAdapter(Select_BankCard_Activity mActivity,
			List<UserBankCard_Bean> list, boolean isOldSys) {
		this.mActivity = mActivity;
		this.list = list;
		this.isOldSys = isOldSys;
	}

	public List<UserBankCard_Bean> getBankCardList() {
		return list;
	}

	public void setBankCardList(List<UserBankCard_Bean> bankCartList) {
		this.list = bankCartList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mActivity,
					R.layout.item_activity_bankcard_list, null);
			holder.item_bankcard_list_invest_lay = (LinearLayout) convertView
					.findViewById(R.id.item_bankcard_list_invest_lay);
			holder.item_bankcard_list_yinhang = (TextView) convertView
					.findViewById(R.id.item_bankcard_list_yinhang);
			holder.item_bankcard_list_kahao = (TextView) convertView
					.findViewById(R.id.item_bankcard_list_kahao);
			holder.item_bankcard_list_bianji = (TextView) convertView
					.findViewById(R.id.item_bankcard_list_bianji);
			holder.item_bankcard_list_shanchu = (TextView) convertView
					.findViewById(R.id.item_bankcard_list_shanchu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listeners below capture this row's card.
		final UserBankCard_Bean bean = list.get(position);
		holder.item_bankcard_list_yinhang.setText(bean.getBankName());
		holder.item_bankcard_list_kahao.setText(bean.getHideBankNo());
		holder.item_bankcard_list_bianji.setText("编辑");

		holder.item_bankcard_list_bianji
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The stored real name, or an empty string if none is saved, goes with the
						// card bean and isAdd "no", so the add-card screen opens for editing this
						// card.
						String realName = SharedPreferencesUtil.getString(
								GlobalConfig.sp_name, "realName", "", mActivity);
						Intent intent = new Intent(mActivity,
								Add_BankCard_Activity.class);
						intent.putExtra("isAdd", "no");
						intent.putExtra("realName", realName);
						intent.putExtra("userBankBean", bean);
						mActivity.startActivity(intent);
						mActivity.overridePendingTransition(
								android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				});
		holder.item_bankcard_list_shanchu.setText("删除");
		/**
		 * 添加监听，删除银行卡
		 * */
		holder.item_bankcard_list_shanchu
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowDeleteBankDialog(bean);
					}
				});
		holder.item_bankcard_list_invest_lay
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent;
						if (isChongZhi) {
							intent = new Intent(mActivity,
									NewRecharge_Activity.class);
						} else {
							intent = new Intent(mActivity,
									Withdraw_Activity.class);
						}
						intent.putExtra("bankName", bean.getBankName());
						intent.putExtra("bankId", bean.getId());
						intent.putExtra("hideBankNo", bean.getHideBankNo());
						intent.putExtra("isOldSys", isOldSys);
						if (isOldSys)
							intent.putExtra("checkItemNum", 1);
						mActivity.startActivity(intent);
						mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				});
		return convertView;
	}

	public class ViewHolder {
		public LinearLayout item_bankcard_list_invest_lay;
		public TextView item_bankcard_list_yinhang;
		public TextView item_bankcard_list_kahao;
		public TextView item_bankcard_list_bianji;
		public TextView item_bankcard_list_shanchu;
	}

	/**
	 * Builds a two-button confirm dialog. Cancel just closes it; confirm first asks the activity
	 * to delete the card by id and then closes it. Nothing is removed from list here.
	 */
	protected void ShowDeleteBankDialog(final UserBankCard_Bean bean) {
		BasicDialog.Builder builder = new BasicDialog.Builder(mActivity);
		builder.setTitle("删除银行卡");
		builder.setMessage("确定删除此银行卡吗?");
		builder.setCancelButton("取消", false,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setConfirmButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mActivity.requestDeleteBank(bean.getId());
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
