/*
 * Downloads a file and offers it for installation, showing progress in a notification.
 * onHandleIntent hands the intent to handler, which copies the saveFilePath and uploadFilePath
 * extras into fields and posts runnable. runnable calls down with the application context, which
 * sets up the notification and delegates to RequestHttpImplements.down. Progress callbacks update
 * the notification, and a successful finish opens the saved file through a VIEW intent typed as an
 * Android package archive.
 */
package com.quarafen.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.quarafen.R;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultUploadListener;
import com.quarafen.presenter.requestHttp.RequestHttpImplements;
import com.quarafen.utils.L;
import com.quarafen.utils.UploadUtils;

import java.io.File;

public class UploadService extends IntentService{
    static final String TAG = "UploadService";

    private String uploadPath = "";
    private String saveFilePath = "";
    private Context context;
    RequestHttpImplements requestHttpImplements = new RequestHttpImplements();

    public UploadService() {
        super("com.quarafen.service.UploadService");

    }

    /**
     * This method only queues work: the intent travels as a Message, so the download starts on the
     * handler's thread rather than the IntentService worker.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            context = this;
            Message message = Message.obtain();
            message.obj = intent;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e("onDestroy:", "onDestroy");
        stopSelf();
    }

    private void down(Context context, String saveFilePath,String uploadPath) {
        UploadUtils.setNotification(context,
                context.getResources().getString(R.string.app_name));
        // onResult does nothing here; only onLoading and onFinish drive the notification and the
        // install step.
        requestHttpImplements.down(context, saveFilePath, uploadPath, new ResultUploadListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum resulCodeEnum, Object object) {

            }

            @Override
            public void onLoading(long count, long current, boolean isSucc, String filePath) {
                L.e("current:", current+"");
                UploadUtils.setProgress(context, count, current, context.getResources().getString(
                        R.string.app_name),filePath);
            }

            @Override
            public void onFinish(boolean isSucc, String filePath) {

                if (isSucc) {
                    L.e("isFinish", isSucc + "");
                    // 意图
                    Intent intents = new Intent("android.intent.action.VIEW");
                    // 为意图增加标志Intent.FLAG_ACTIVITY_NEW_TASK
                    intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // 设置DataAndType 用以安装下载的apk
                    intents.setDataAndType(
                            Uri.fromFile(new File(filePath)),
                            "application/vnd.android.package-archive");
                    // FLAG_ACTIVITY_NEW_TASK is required because this context is the application,
                    // not an activity; startActivity would throw without it.
                    context.startActivity(intents);
                }
            }
        });
    }

    /**
     * Both extras must be present in the starting intent. They become the folder under
     * Public.sdcardDir and the source path passed to down.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = (Intent) msg.obj;
            saveFilePath = intent.getStringExtra("saveFilePath");
            uploadPath = intent.getStringExtra("uploadFilePath");
            handler.post(runnable);

        };
    };
    Runnable runnable = new Runnable() {
        public void run() {
            down(getApplication(),saveFilePath, uploadPath);
        };
    };
}
