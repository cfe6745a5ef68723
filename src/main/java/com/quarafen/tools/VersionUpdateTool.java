/*
 * Checks whether a newer app build exists and shows an update prompt. conVersion sends the
 * installed version code to the server through AboutImplements. A successful reply is parsed into
 * an Updata_Version and, depending on its code, shown as an optional or a forced update. A failed
 * request falls back to the XiaomiUpdateAgent check instead. Both paths end in showDialogRefresh:
 * its confirm button starts UploadService with the package URL and the local APK path, and
 * cancelling a forced update shuts the whole app down.
 */
package com.quarafen.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicDialog;
import com.quarafen.base.JSD_Application;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.Updata_Version;
import com.quarafen.presenter.AboutImplements;
import com.quarafen.service.UploadService;
import com.quarafen.utils.BaseUtils;
import com.quarafen.utils.Public;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;

/**
 * 版本更新公用类
 */
public class VersionUpdateTool {

    private Context mContext;
    private AboutImplements aboutImplements;

    public VersionUpdateTool(Context mContext, AboutImplements aboutImplements) {
        this.mContext = mContext;
        this.aboutImplements = aboutImplements;
    }

    public void conVersion() {
        int versionCode = BaseUtils.getVersionCode(mContext);
        // The version code goes out as a decimal string, so 57 is sent as "57".
        aboutImplements.conVersion(mContext, versionCode + "", new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
                if (isSucc) {
                    Request_Bean requestBean = (Request_Bean) o;
                    int Code = requestBean.getCode();
                    // getData() is turned into text and parsed by fastjson before the code is
                    // checked, so data must be a JSON object matching Updata_Version even for
                    // codes that show no dialog.
                    Updata_Version version = JSONObject.parseObject(requestBean.getData().toString(),
                            Updata_Version.class);
                    // Code 1 shows a prompt the user may decline, and code 3 shows a forced one;
                    // any other code shows nothing.
                    switch (Code) {
                        case 1:
                            showDialogRefresh(mContext, false, version.getRefreshContent(),
                                    version.getRefreshUrl());
                            break;
                        case 3:
                            showDialogRefresh(mContext, true, version.getRefreshContent(),
                                    version.getRefreshUrl());
                            break;
                    }
                } else {
                    // Only a failed server call reaches the store SDK; a successful call with an
                    // unhandled code does not.
                    useThirdUpdate(mContext);
                }
            }
        });
    }

    private void useThirdUpdate(final Context context) {
        // With auto popup off, the SDK reports only through the listener below, so the app's own
        // dialog is the one shown.
        XiaomiUpdateAgent.setUpdateAutoPopup(false);
        XiaomiUpdateAgent.setUpdateListener(new XiaomiUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Status 0 is the only one acted on, and it always opens a forced prompt built
                // from the SDK's update log and package path.
                switch (updateStatus) {
                    case 0:
                        showDialogRefresh(context, true, updateInfo.updateLog,
                                updateInfo.path);
                        break;
                    default:
                        break;
                }
            }
        });
        XiaomiUpdateAgent.update(mContext);
    }

    private void showDialogRefresh(final Context context, final boolean isMust, String uploadMessage,
                                   final String uploadPath) {
        // A null or empty message is replaced by a default notice.
        if (uploadMessage == null || uploadMessage.equals("")) {
            uploadMessage = "新版本已发布，请立即更新";
        }
        BasicDialog.Builder builder = new BasicDialog.Builder(context, false);
        builder.setTitle("检测到新版本");
        if (isMust) {
            builder.setSubTitle("（强制更新）");
            builder.setSubTitleColor(mContext.getResources().getColor(R.color.red));
        }
        // Html.fromHtml(...).toString() strips markup, so the server text may contain HTML but the
        // dialog shows plain text.
        builder.setMessage(Html.fromHtml(uploadMessage).toString());
        builder.setCancelButton("取消更新", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining a forced update finishes every tracked activity while holding a lock
                // on JSD_Application.class, clears the list and exits the process; if finishing
                // throws, the exception is printed and exit still runs.
                if (isMust) {
                    try {
                        synchronized (JSD_Application.class) {
                            for (Activity activity : JSD_Application.getInstance().getActivityList()) {
                                activity.finish();
                            }
                            JSD_Application.getInstance().setActivityList(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.exit(0);
                }
            }
        });

        builder.setConfirmButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The static flag stays set for the life of the process, so any later confirm only
                // closes the dialog and never starts a second download.
                if (JSD_Application.isPressedForcedUpdateButton) {// 避免连续多次下载安装app。
                    dialog.dismiss();
                } else {
                    JSD_Application.isPressedForcedUpdateButton = true;
                    dialog.dismiss();
                    // UploadService receives Public.APK_Path as the save path and the package URL
                    // as extras.
                    Intent intent = new Intent(context, UploadService.class);
                    intent.putExtra("saveFilePath", Public.APK_Path);
                    intent.putExtra("uploadFilePath", uploadPath);
                    context.startService(intent);
                }
            }
        });
        BasicDialog dialog = builder.create();
        dialog.show();
    }
}
