/*
 * Builds two dialogs for one activity with BasicDialog.Builder and sends each result to one shared
 * listener: the picker sends the chosen CSInfo and the reason dialog sends the trimmed text as a
 * String. The confirm handlers call the listener without a check, so setOnRequestDataListener has
 * to run before either confirm button is pressed. Because both dialogs share the listener, the
 * receiver tells the results apart by their type.
 */
package com.quarafen.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.quarafen.R;
import com.quarafen.adapters.CSGirdViewAdapter;
import com.quarafen.base.BasicDialog;
import com.quarafen.model.CSInfo;

import java.util.ArrayList;

/**
 * 网页（专属客服）的弹框：选择客服、填写更换客服的原因，结果交给OnRequestDataListener
 */
public class WebViewDialogUtils {

	private Activity mActivity;
	private OnRequestDataListener listener;

	public interface OnRequestDataListener {
		void requestData(Object obj);
	}

	/**
	 * The activity is the context for both the inflater and the dialog builders.
	 */
	public WebViewDialogUtils(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setOnRequestDataListener(OnRequestDataListener listener) {
		this.listener = listener;
	}

	/**
	 * 客服列表：点选一位，确定后交出所选的CSInfo
	 */
	public Dialog getCSInfoDialog(final ArrayList<CSInfo> csList) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_cs, null);
		GridView gv_kefu = (GridView) view.findViewById(R.id.gv_kefu);
		final CSGirdViewAdapter adapter = new CSGirdViewAdapter(mActivity, csList);
		gv_kefu.setAdapter(adapter);
		gv_kefu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Single choice: a tap checks only the tapped entry and unchecks every other one.
				// The grid is then redrawn so the adapter shows the new state.
				for (int i = 0; i < csList.size(); i++) {
					csList.get(i).setChecked(i == position);
				}
				adapter.notifyDataSetChanged();
			}
		});
		return new BasicDialog.Builder(mActivity).setTitle("选择专属客服").setContentView(view)
				.setConfirmButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dismiss and the callback happen only for a checked entry. With
						// nothing checked, confirm neither closes the dialog here nor sends
						// anything.
						for (CSInfo csInfo : csList) {
							if (csInfo.isChecked()) {
								dialog.dismiss();
								listener.requestData(csInfo);
							}
						}
					}
				}).create();
	}

	/**
	 * 更换客服的原因，确定后交出填写的文字
	 */
	public Dialog getEditContentDialog() {
		// The field is built in code and captured by the confirm handler, which reads it when the
		// button is pressed. An empty reason is still sent, as an empty string.
		final EditText editText = new EditText(mActivity);
		editText.setHint("请填写更换客服的原因");
		return new BasicDialog.Builder(mActivity).setTitle("更换客服").setContentView(editText)
				.setConfirmButton("提交", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						listener.requestData(editText.getText().toString().trim());
					}
				}).create();
	}
}
