/*
 * Sets up process-wide services when the app process starts and holds session state shared by the
 * rest of the app. onCreate clears a recharge flag and configures share platforms, xUtils and
 * HttpDNS pre-resolution. It registers Xiaomi push in the main process only, starts TalkingData
 * with a channel read from the installed APK, sets up the image loader, and registers a receiver
 * for the token-update broadcast. The static user id written by setUserId is read by getUserId_2.
 * updataToken uses that id and the stored refresh token either to refresh the access token on the
 * server or to clear the session and open the login screen. One Toast instance is reused by
 * showToastInfo until hideToastInfo cancels it.
 */
package com.quarafen.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.quarafen.activitys.UserLogin_Activity;
import com.quarafen.base.receive.MyPushMessageReceiver;
import com.quarafen.base.receive.MyReceiveBroad;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.http.codes.WebCodes;
import com.quarafen.model.Request_Bean;
import com.quarafen.utils.L;
import com.quarafen.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.PlatformConfig;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class JSD_Application extends Application {
    /**
     * Static, assigned in onCreate, so it is null until the application has been created.
     */
    public static HttpDnsService httpdns;
    /**
     * In-flight token refresh request; while it is non-null and not cancelled, updataToken refuses
     * to start another, and the request's callback sets it back to null.
     */
    Callback.Cancelable cancelable;
    /**
     * Set to the real application in onCreate so that getInstance returns it afterwards.
     */
    private static JSD_Application app;

    /**
     * Static and shared by every caller; an empty string means no logged-in user.
     */
    private static String userId = "";
    public static boolean isRefreshUI;
    public static long HomeFragmentRefreshTime = 0;
    public static String out_trade_no;
    public static boolean isPressedForcedUpdateButton = false;
    /**
     * Single reused Toast, so repeated messages replace the text instead of queueing separate
     * toasts.
     */
    private Toast toast = null;
    private SelectDialog dia = new SelectDialog();
    private LinkedList<Activity> activityList = new LinkedList<>();

    public final void setActivityList(LinkedList<Activity> activityList) {
        this.activityList = activityList;
    }

    public LinkedList<Activity> getActivityList() {
        return activityList;
    }

    /**
     * Created once with the application context; the null check in onCreate keeps a single
     * instance per process.
     */
    private static MyPushMessageReceiver.PushHandler handler = null;

    // 渠道名，从安装包 META-INF/channel_ 条目中读取后缓存
    private static String channel = null;

    public static MyPushMessageReceiver.PushHandler getHandler() {
        return handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Reset on every process start so a value left from a previous run is not read as the
        // current outcome.
        SharedPreferencesUtil.putString(GlobalConfig.sp_name, "isRechargeOperateSuccess", "", this);
        // Assigned before the rest of the set-up so any code reached from onCreate that calls
        // getInstance gets this instance.
        app = this;
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        isRefreshUI = false;

        x.Ext.init(this);

        httpdns = HttpDns.getService(getApplicationContext(), "YOUR_HTTPDNS_ACCOUNT_ID");
        // Pre-resolves the hosts in WebCodes.HOST so the first requests to them don't wait for a
        // lookup.
        httpdns.setPreResolveHosts(new ArrayList<String>(Arrays.asList(WebCodes.HOST)));
        L.isDebug = true;

        // Application.onCreate runs in every process of the app; shouldInit limits push
        // registration to the main process so it happens once.
        if (shouldInit()) {
            MiPushClient.registerPush(this, APP_ID, APP_KEY);
            // The isPush preference defaults to true, so push stays on until the user turns it
            // off.
            if (SharedPreferencesUtil.getBoolean(GlobalConfig.sp_cache_name, "isPush", true, this)) {
                MiPushClient.resumePush(this, null);
                L.e("开启");
            } else {
                MiPushClient.pausePush(this, null);
                L.e("暂停");
            }
        }

        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, "日志" + content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, "日志" + content);
            }
        };
        if (handler == null) {
            handler = new MyPushMessageReceiver.PushHandler(getApplicationContext());
        }

        TCAgent.LOG_ON = true;
        // Falls back to "jsd" when the APK carries no channel entry, so TCAgent always receives a
        // non-empty channel.
        String channelId = getChannel(this);
        TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", channelId);
        L.e("channelId-------------------------------------------------------------------------------", channelId);
        TCAgent.setReportUncaughtExceptions(true);

        // Passes on the partner id that TCAgent reports after its init above.
        TalkingDataAppCpa.init(this, "YOUR_TALKINGDATA_CPA_APP_ID", TCAgent.getPartnerId(this));

        // Restores the persisted uid into the static field; a non-empty uid is also bound as the
        // push alias.
        setUserId(SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", "", this));

        initImageLoader(getApplicationContext());

        // MainActivity的token刷新和MyHttpUtils的跳转登录都发这个隐式广播；Android 8起清单注册收不到，这里动态注册
        IntentFilter tokenFilter = new IntentFilter("action.update.token");
        // RECEIVER_NOT_EXPORTED exists from API 33; with it, only broadcasts sent by this app
        // reach MyReceiveBroad.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(new MyReceiveBroad(), tokenFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new MyReceiveBroad(), tokenFilter);
        }
    }

    /**
     * Scans the installed APK as a zip for the first entry whose name contains "META-INF/channel_"
     * and keeps what remains after that prefix is removed. For example, the entry
     * "META-INF/channel_abc" gives "abc". The result is cached in the static field channel.
     */
    public static String getChannel(Context context) {

        // Once set, including to the fallback, the cached value is returned and the APK is not
        // opened again.
        if (channel == null) {

            ApplicationInfo appinfo = context.getApplicationInfo();
            String sourceDir = appinfo.sourceDir;
            L.e("-------------------------------------------------------------------------------", appinfo.sourceDir);


            ZipFile zipfile = null;
            try {
                zipfile = new ZipFile(sourceDir);

                Enumeration<?> entries = zipfile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = ((ZipEntry) entries.nextElement());
                    String entryName = entry.getName();
                    if (entryName.contains("META-INF/channel_")) {
                        channel = entryName.replace("META-INF/channel_", "");
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the file handle even when reading the entries
                // throws.
                if (zipfile != null) {
                    try {
                        zipfile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Covers an I/O failure, no matching entry, and an entry named exactly
            // "META-INF/channel_", which leaves an empty string.
            if (channel == null || channel.length() <= 0) {
                channel = "jsd";
            }
        }
        return channel;
    }

    public SelectDialog getSelectDialog() {
        return dia;
    }

    public static JSD_Application getInstance() {
        if (app == null) {
            app = new JSD_Application();
        }
        return app;
    }

    /**
     * Normalises null to "", so callers can use equals or isEmpty on the result without a null
     * check; after setUserId(null) this returns "".
     */
    public String getUserId_2() {
        if (userId == null || userId.equals("")) {
            userId = "";
        }
        return userId;
    }

    public void setUserId(String userId) {
        // Only a non-empty id is bound as a push alias; clearing the id stores it but does not
        // change the alias here.
        if (userId != null && !userId.equals("")) {
            System.out.println("别名：" + userId);
            MiPushClient.setAlias(this, userId, null);
        }
        JSD_Application.userId = userId;
    }

    /**
     * 刷新 access_token；没有刷新凭证或用户时跳转登录
     */
    public void updataToken(final Context mContext) {
        // Returns early while a previous refresh is still pending, so concurrent callers trigger
        // at most one request at a time.
        if (cancelable != null && cancelable.isCancelled() == false) {
            Log.e("jsd_applisction", "update token is runing");
            return;
        }
        String refresToken = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "refresh_token", "", mContext);//刷新access_token的凭证，当access_token失效的时候，需要在服务器登录一次，为保存用户状态，刷新access_token代替重新登陆
        // A refresh needs both a stored refresh token and a user. Otherwise the else branch clears
        // the session and opens login.
        if (!refresToken.isEmpty() && !getUserId_2().isEmpty()) {

            cancelable = User_HttpProtocol.getInstance(mContext).refresToken(refresToken, new ResultListener() {
                @Override
                public void onResult(boolean isSucc, ResulCodeEnum code, Object result) {
                    // Cleared before the result is examined so the next updataToken call can start
                    // a new request whatever this one returned.
                    cancelable = null;
                    if (isSucc) {
                        Request_Bean bean = (Request_Bean) result;
                        JSONObject json;
                        try {
                            json = new JSONObject(bean.getData().toString());
                            // The response data must be JSON holding access_token and both
                            // timestamps; a JSONException stops the remaining writes and is only
                            // printed.
                            SharedPreferencesUtil.putString(GlobalConfig.sp_name, "access_token", json.get("access_token").toString(), mContext);
                            SharedPreferencesUtil.putLong(GlobalConfig.sp_name, "access_token_expire_timestamp", Long.valueOf(json.get("access_token_expire_timestamp").toString()), mContext);
                            SharedPreferencesUtil.putLong(GlobalConfig.sp_name, "access_token_generate_timestamp", Long.valueOf(json.get("access_token_generate_timestamp").toString()), mContext);
                            String encrypt = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", "", app);
                            TalkingDataAppCpa.onLogin(encrypt + "");
                            L.e("TalkingDataAppCpa---------------------------------------------------------------------------------------------", encrypt + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //refresh_token 过期
                        if (code == ResulCodeEnum.RESULT_CODE_REFRESH_TOKEN_TIMEOUT) {
                            userId = "";
                            SharedPreferencesUtil.putString(GlobalConfig.sp_name, "uid", "", mContext);
                            SharedPreferencesUtil.putString(GlobalConfig.sp_name, "refresh_token", "", mContext);

                        }
                    }
                }
            });
        } else {
            Log.e("jsd_applisction", "update token fail");
            setUserId("");
            SharedPreferencesUtil.putString(GlobalConfig.sp_name, "refresh_token", "", mContext);
            Intent intent = new Intent(mContext, UserLogin_Activity.class);
            // The context passed in need not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    public void showToastInfo(String info) {
        // Reusing the shown toast makes rapid calls update the visible text instead of stacking
        // toasts.
        if (toast != null) toast.setText(info);
        else toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
        toast.show();
    }


    public void hideToastInfo() {
        if (toast != null) {
            // Dropping the reference makes the next showToastInfo build a fresh Toast instead of
            // reusing a cancelled one.
            toast.cancel();
            toast = null;
        }
    }

    /**
     * 小米推送
     */
    public static final String TAG = "com.xiaomi.mipushdemo";
    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";

    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

    /**
     * Returns true only when a running process has this process's pid and a name equal to the
     * package name, which is the main process.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Configures the global ImageLoader. Its threads run below normal priority, the newest request
     * is served first (LIFO), disk cache names are MD5 hashes, and only one size of each image is
     * kept in memory.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);

    }

}
