/*
 * Base activity. It adds itself to the application's activity list in onCreate and removes itself
 * in onDestroy, skipping both steps when the list is null. Each activity lazily creates one
 * loading dialog, reuses it across show calls and dismisses it in onDestroy. Subclasses also get
 * the shared ImageLoader instance and the logged-in user id read through the application object.
 */
package com.quarafen.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarafen.R;

/**
 * 所有界面的基类：登记到 JSD_Application 的界面列表（手势密码返回、强制更新取消时一起关闭），
 * 提供加载框和图片加载器
 */
public class BasicActivity extends FragmentActivity {
    public JSD_Application myApplication;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Null until the first show call, then reused for the activity's lifetime.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (JSD_Application) getApplication();
        // 列表在全部关闭后被置为 null
        if (myApplication.getActivityList() != null) {
            myApplication.getActivityList().add(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is torn down, so a showing dialog is not left attached to
        // a finishing window.
        hideProgressDialog();
        // Checked again on destroy because the list may have been set to null after this activity
        // was added.
        if (myApplication.getActivityList() != null) {
            myApplication.getActivityList().remove(this);
        }
        super.onDestroy();
    }

    /** 登录用户 id，未登录为 "" */
    public String getUserId_2() {
        return myApplication.getUserId_2();
    }

    /** Tools.thirdPartPwdInfo 更新第三方账户状态后调用，isSucc 为请求是否成功；需要刷新的界面重写 */
    public void upUserThirdParty(boolean isSucc) {
    }

    /** 加载框，点击外部可关闭 */
    public void showProgressDialog(String msg) {
        showProgressOnTouchDialog(msg, true);
    }

    /** 加载框；msg 为空时只显示转圈 */
    public void showProgressOnTouchDialog(String msg, boolean cancelOnTouchOutside) {
        // The dialog and its layout are built only once. Later calls only change the message text,
        // its visibility and the touch-outside setting.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.dialog);
            progressDialog.setContentView(R.layout.loading);
        }
        TextView message = (TextView) progressDialog.findViewById(R.id.progress_messagess);
        message.setText(msg);
        message.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        progressDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // Skips show when the dialog is already visible or the activity is finishing, since
        // showing a dialog over a finishing activity can fail.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Safe to call when no dialog was ever created, as onDestroy does.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
