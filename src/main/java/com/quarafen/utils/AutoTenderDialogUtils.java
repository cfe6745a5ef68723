/*
 * Builds the dialogs of the auto-tender settings screen. Each dialog reads from and writes back to
 * a shared AutoTenderUserSettingInfo and to the AutoTender_Setting_Fragment that owns the views.
 * Repayment styles are stored in info as comma-separated numeric codes such as "1,3" and displayed
 * through a map from code to label. The month, day and rate dialogs are one AutoTenderBaseDialog
 * opened in different modes. showStartTenderDialog summarises the settings and, on confirm, sets
 * status "11" and hands info to the fragment to save.
 */
package com.quarafen.utils;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.quarafen.R;
import com.quarafen.base.BasicDialog;
import com.quarafen.fragments.inner.AutoTender_Setting_Fragment;
import com.quarafen.model.AutoTenderUserSettingInfo;
import com.quarafen.view.AutoTenderBaseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 自动投标设置弹窗工具类
 */
public class AutoTenderDialogUtils {

    /**
     * 还款方式设置弹窗
     *  info 用户自动投标信息
     *  mFragment 当前页面
     */
    public static void showRepayLimitDialog(final AutoTenderUserSettingInfo info, final AutoTender_Setting_Fragment mFragment, final HashMap<String, String> borrowStyleMap) {
        // The stored codes become a list: a string with commas is split, a single character
        // becomes a one-item list, and any other value leaves the list null, so every box starts
        // unchecked.
        List<String> borrowStyleList = null;
        if (!TextUtils.isEmpty(info.getBorrowStyle())) {
            if (info.getBorrowStyle().contains(",")) {
                borrowStyleList = Arrays.asList(info.getBorrowStyle().split(","));
            }
            if (info.getBorrowStyle().length() == 1) {
                borrowStyleList = new ArrayList<>();
                borrowStyleList.add(info.getBorrowStyle());
            }
        }

        BasicDialog.Builder builder = new BasicDialog.Builder(mFragment.getActivity());
        builder.setTitle("还款方式");
        View view = View.inflate(mFragment.getActivity(), R.layout.dialog_view_auto_tender_borrowstytle, null);
        final ArrayList<CheckBox> cbList = new ArrayList<>();
        CheckBox cb1 = (CheckBox) view.findViewById(R.id.rb_stytle_1);
        CheckBox cb2 = (CheckBox) view.findViewById(R.id.rb_stytle_2);
        CheckBox cb3 = (CheckBox) view.findViewById(R.id.rb_stytle_3);
        cbList.add(cb1);
        cbList.add(cb2);
        cbList.add(cb3);

        // Codes run from "1" to the map's size, and the i-th code fills the i-th of the three
        // boxes, so the map must hold no more than three entries. Each box's id is replaced by its
        // code, which the confirm handler reads back.
        for (int i = 1; i <= borrowStyleMap.size(); i++) {
            CheckBox cb = cbList.get(i - 1);
            cb.setText(borrowStyleMap.get(String.valueOf(i)));
            cb.setId(i);
            if (borrowStyleList != null) {
                cb.setChecked(borrowStyleList.contains(String.valueOf(i)));
            } else {
                cb.setChecked(false);
            }
        }
        builder.setContentView(view);

        builder.setConfirmButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // sb collects the codes and sb1 the labels of the checked boxes in box order; with
                // boxes 1 and 3 checked, sb is "1,3," and the trailing comma is cut off before
                // saving.
                StringBuilder sb = new StringBuilder();
                StringBuilder sb1 = new StringBuilder();
                for (int i = 0; i < cbList.size(); i++) {
                    if (cbList.get(i).isChecked() == true) {
                        int id = cbList.get(i).getId();
                        sb.append(id).append(",");
                        sb1.append(borrowStyleMap.get(String.valueOf(id))).append(",");
                    }
                }
                // With nothing checked, a toast is shown and dismiss is not called, so info keeps
                // its previous value.
                if (TextUtils.isEmpty(sb.toString())) {
                    Toast.makeText(mFragment.getActivity(), "还款方式不能为空", Toast.LENGTH_LONG).show();
                } else {
                    info.setBorrowStyle(sb.substring(0, sb.length() - 1).toString());
                    mFragment.getRepayLimit().setText(sb1.substring(0, sb1.length() - 1).toString());
                    dialog.dismiss();
                }
            }
        });
        builder.setCancelButton("", true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuilder sb = new StringBuilder();
                // If no style was ever stored, cancelling moves the fragment back to its unlimited
                // option and resets the limited label, so the limited option is not left selected
                // with no styles stored.
                if (TextUtils.isEmpty(info.getBorrowStyle())) {
                    mFragment.getRepayUnLimit().setChecked(true);
                    mFragment.getRepayLimit().setText("有限制");
                }
                dialog.dismiss();
            }
        });
        BasicDialog mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * 月标期限设置弹窗
     * mFragment 当前页面
     * info    用户自动投标信息
     */
    public static void showMonthLimitDialog(AutoTender_Setting_Fragment mFragment, AutoTenderUserSettingInfo info) {
        // The month, day and rate limits all use AutoTenderBaseDialog and differ only in the mode
        // constant passed in.
        new AutoTenderBaseDialog(mFragment, info, AutoTenderBaseDialog.MONTH).show();
    }

    /**
     * 天标期限设置弹窗
     * mFragment 当前页面
     * info   用户自动投标信息
     */
    public static void showDayLimitDialog(AutoTender_Setting_Fragment mFragment, AutoTenderUserSettingInfo info) {
        new AutoTenderBaseDialog(mFragment, info, AutoTenderBaseDialog.DAY).show();
    }

    /**
     * 投标利率设置弹窗
     * mFragment 当前页面
     * info   用户自动投标信息
     */
    public static void showYearRateDialog(AutoTender_Setting_Fragment mFragment, AutoTenderUserSettingInfo info) {
        new AutoTenderBaseDialog(mFragment, info, AutoTenderBaseDialog.APR).show();
    }

    /**
     * 显示开始投标的确认弹窗
     * info 用户自动投标信息
     * mFragment 当前页面
     */
    public static void showStartTenderDialog(final AutoTenderUserSettingInfo info, final AutoTender_Setting_Fragment mFragment, HashMap<String, String> borrowStyleMap, String productNames) {
        BasicDialog.Builder builder = new BasicDialog.Builder(mFragment.getActivity());
        builder.setTitle("您当前的自动投标设置为：");

        LayoutInflater inflater = LayoutInflater.from(mFragment.getActivity());
        View view = inflater.inflate(R.layout.dialog_autotender_setting, null);
        builder.setContentView(view);

        TextView dialog_autotender_leixing = (TextView) view.findViewById(R.id.dialog_autotender_leixing);
        TextView dialog_autotender_jine = (TextView) view.findViewById(R.id.dialog_autotender_jine);
        TextView dialog_autotender_huan_fanshi = (TextView) view.findViewById(R.id.dialog_autotender_huan_fanshi);
        TextView dialog_autotender_qixian = (TextView) view.findViewById(R.id.dialog_autotender_qixian);
        TextView dialog_autotender_nianlilv = (TextView) view.findViewById(R.id.dialog_autotender_nianlilv);
        TextView dialog_autotender_paiming = (TextView) view.findViewById(R.id.dialog_autotender_paiming);
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        //投标类型
        dialog_autotender_leixing.setText(productNames);
        //投资总金额
        dialog_autotender_jine.setText(mFragment.getSetTenderMoney().getText().toString() + "元");
        // The amount typed in the fragment is copied into info here, before either button is
        // pressed, so it stays in info even if the user cancels.
        info.setTenderAccount(mFragment.getSetTenderMoney().getText().toString());
        //还款方式
        sb.setLength(0);

        // Enable flags are strings compared with "true"; any other value, including null, counts
        // as unlimited.
        if ("true".equals(info.getBorrowStyleEnable())) {
            if (!TextUtils.isEmpty(info.getBorrowStyle())) {
                // Several codes are shown as their labels separated by tabs, and codes missing
                // from the map are skipped; "1,3" shows the labels for 1 and 3. A single code is
                // looked up directly. If the flag is enabled but no codes are stored, the layout's
                // text is left untouched.
                if (info.getBorrowStyle().contains(",")) {
                    String[] borrowStyle = info.getBorrowStyle().split(",");
                    for (int i = 0; i < borrowStyle.length; i++) {
                        if (borrowStyleMap.containsKey(borrowStyle[i])) {
                            sb.append(borrowStyleMap.get(borrowStyle[i]));
                            sb.append("\t");
                        }
                    }
                    dialog_autotender_huan_fanshi.setText(sb.toString());
                } else {
                    dialog_autotender_huan_fanshi.setText(borrowStyleMap.get(info.getBorrowStyle()));
                }
            }
        } else {
            dialog_autotender_huan_fanshi.setText("无限制");
        }
        //期限
        sb.setLength(0);
        String monthPeriod;//月标期限
        // Each period is shown as lower-upper, so down 3 and up 12 give 月标（3-12个月）; the month and
        // day lines are then joined by a newline.
        if ("true".equals(info.getTimelimitMonthEnable())) {
            monthPeriod = "月标（" + info.getTimelimitMonthDown() + "-" + info.getTimelimitMonthUp() + "个月）";
        } else {
            monthPeriod = "月标（无限制）";
        }
        String dayPeriod;//天标期限
        if ("true".equals(info.getTimelimitDayEnable())) {
            dayPeriod = "天标（" + info.getTimelimitDayDown() + "-" + info.getTimelimitDayUp() + "天）";
        } else {
            dayPeriod = "天标（无限制）";
        }
        sb.append(monthPeriod).append("\n").append(dayPeriod);
        dialog_autotender_qixian.setText(sb.toString());
        sb.setLength(0);
        //年利率范围
        if ("true".equals(info.getAprEnable())) {
            // The rate is shown as down%-up%, so 8 and 12 give 8%-12%.
            sb.append(info.getAprDown() + "%-" + info.getAprUp() + "%");
            dialog_autotender_nianlilv.setText(sb.toString());
        } else {
            dialog_autotender_nianlilv.setText("无限制");
        }
        //投标排名
        dialog_autotender_paiming.setText(info.getValidRank());

        builder.setCancelButton("取消", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setConfirmButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Status "11" is set on info before saveUserAutoTenderInfo, so the saved object
                // already carries it; the status is then saved separately, and message 1 is posted
                // to the fragment's handler.
                info.setStatus("11");
                mFragment.saveUserAutoTenderInfo(info);
                mFragment.saveUserAutoTenderStatus(info.getStatus());
                mFragment.getmHandler().sendEmptyMessage(1);
                dialog.dismiss();
            }
        });
        BasicDialog mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

}
