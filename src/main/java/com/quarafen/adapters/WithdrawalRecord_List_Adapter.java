/*
 * Binds withdrawal records to a ListView. A ViewHolder is stored in each row's tag, so the six
 * TextViews are looked up only when the row is first inflated. Each bind formats the add time
 * through DateUtils, the three amounts through DoubleUtils, and maps the status string to a label.
 * setRefreshList swaps the list reference, and getCount treats a null list as empty.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.WithdrawalRecordBean;
import com.quarafen.utils.DateUtils;
import com.quarafen.utils.DoubleUtils;

import java.util.List;

/**
 * 提现记录（老系统，时间为秒）：每行显示银行、时间、提现金额、手续费、实际到账和状态（0 处理中，1 成功，-1 失败）。
 */
public class WithdrawalRecord_List_Adapter extends BaseAdapter {
	private List<WithdrawalRecordBean> infoList;
	private LayoutInflater inflater;

	public WithdrawalRecord_List_Adapter(List<WithdrawalRecordBean> listInfo, Context context) {
		inflater = LayoutInflater.from(context);
		this.infoList = listInfo;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested before data is set.
		return (infoList != null ? infoList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the reference only. The caller must call notifyDataSetChanged to redraw.
	 */
	public void setRefreshList(List<WithdrawalRecordBean> list) {
		infoList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is created together with the row and stored as its tag. Any recycled row
		// therefore already carries one, which the else branch reads back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_withdrawal_record_list, parent, false);
			holder = new ViewHolder();
			holder.bankname = (TextView) convertView.findViewById(R.id.bankname);
			holder.dateTime = (TextView) convertView.findViewById(R.id.dateTime);
			holder.withdrawalMoney = (TextView) convertView.findViewById(R.id.withdrawalMoney);
			holder.poundage = (TextView) convertView.findViewById(R.id.poundage);
			holder.toAccount = (TextView) convertView.findViewById(R.id.toAccount);
			holder.trade_status = (TextView) convertView.findViewById(R.id.trade_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WithdrawalRecordBean info = infoList.get(position);
		holder.bankname.setText(info.getBankname());
		// The numeric add time is turned into a string with "" for DateUtils.timeStamp2Date, and
		// the pattern keeps minute precision.
		holder.dateTime.setText(DateUtils.timeStamp2Date(info.getAddtime() + "", "yyyy-MM-dd HH:mm"));
		holder.withdrawalMoney.setText("提现金额：" + DoubleUtils.format(info.getTotal()));
		holder.poundage.setText("手续费：" + DoubleUtils.format(info.getFee()));
		holder.toAccount.setText("到账：" + DoubleUtils.format(info.getCredited()));
		// Each status is compared with the constant first, so a null status falls through to the
		// blank label. Unknown codes also clear the text. This matters because a recycled row
		// would otherwise keep the previous row's label.
		if ("1".equals(info.getTrade_status())) {
			holder.trade_status.setText("提现成功");
		} else if ("-1".equals(info.getTrade_status())) {
			holder.trade_status.setText("提现失败");
		} else if ("0".equals(info.getTrade_status())) {
			holder.trade_status.setText("处理中");
		} else {
			holder.trade_status.setText("");
		}
		return convertView;
	}

	/**
	 * One instance per inflated row, held in that row's tag.
	 */
	private class ViewHolder {
		private TextView bankname, dateTime, withdrawalMoney, poundage, toAccount, trade_status;
	}
}
