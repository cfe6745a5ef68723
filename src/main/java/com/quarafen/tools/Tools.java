/*
 * Static helpers with no instance state of their own; what they share is the sp_name preferences
 * file. saveUserLoginInfo writes uid and the tokens there after login. thirdPartPwdInfo reads uid
 * and, only when it is present, asks the server and stores thirdPartyIsOpen, payPwd and the other
 * account flags. checkRealNameDialog and checkTradePWDDialog later read those flags to either let
 * an action go on or show a dialog that leads to the matching screen. The remaining helpers stand
 * alone: network state, time arithmetic, input checks, cache size and cleanup, and opening a
 * screen from a link.
 */
package com.quarafen.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.activitys.MyWebView_Activity;
import com.quarafen.activitys.RealName_Activity;
import com.quarafen.activitys.Setting_TradePassword_Activity;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.base.GlobalConfig;
import com.quarafen.base.JSD_Application;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.UserInfo_Bean;
import com.quarafen.model.UserLog_Bean;
import com.quarafen.utils.BaseUtils;
import com.quarafen.utils.DoubleUtils;
import com.quarafen.utils.FileUtils;
import com.quarafen.utils.Public;
import com.quarafen.utils.SharedPreferencesUtil;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公共工具：网络、版本、时间、校验、登录信息与用户状态、缓存、链接跳转
 */
public class Tools {
    /**
     * Shared by getTimesTamp and getTimeDate, so parsing and formatting use the same pattern. Each
     * call builds its own SimpleDateFormat, which matters because that class is not thread-safe to
     * share.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 请求用户数据的回调 */
    public interface RequestUserDataInterface {
        /**
         * Receives the outcome of the request. thirdPartPwdInfo also calls it with false, without
         * any request, when no uid is stored.
         */
        void requestUserDataInterface(boolean isSuccess);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, and the null check
        // maps that case to false.
        return info != null && info.isConnected();
    }

    public static int getAppVersionCode(Context context) {
        return BaseUtils.getVersionCode(context);
    }

    /** 记录屏幕宽度到 GlobalConfig.width */
    public static void getDisplay(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stores widthPixels in the static GlobalConfig.width. The value reflects the orientation
        // at the time of the call, so after a rotation it needs another call.
        GlobalConfig.width = dm.widthPixels;
    }

    /** 距毫秒时间戳 timestamp 还剩的整分钟数，已过去为负数或 0 */
    public static int getTimeDifference(long timestamp) {
        // Integer division truncates toward zero: 150000 ms ahead gives 2, and 59999 ms in the
        // past gives 0 rather than -1. So 0 covers both the final minute and a time that has just
        // passed.
        return (int) ((timestamp - System.currentTimeMillis()) / 60000);
    }

    /** 从 currentTime 到 targetTime（毫秒）还剩的 {时, 分, 秒}，已到或已过返回 null */
    public static int[] getTimeDifference(long currentTime, long targetTime) {
        // Counts whole seconds, truncated. 3725999 ms gives 3725 s, which becomes {1, 2, 5}: 3725
        // / 3600 = 1, 125 / 60 = 2 and 3725 % 60 = 5. Less than a full second left also returns
        // null, since 999 / 1000 = 0. Hours are not capped at 24.
        long seconds = (targetTime - currentTime) / 1000;
        if (seconds <= 0) {
            return null;
        }
        return new int[]{(int) (seconds / 3600), (int) (seconds % 3600 / 60), (int) (seconds % 60)};
    }

    /** "yyyy-MM-dd HH:mm:ss" 转毫秒时间戳，格式不对返回 0 */
    public static long getTimesTamp(String time) {
        try {
            // Parses in the device's default time zone; Locale.CHINA only fixes the date symbols.
            // A null time throws NullPointerException, which this catch does not handle.
            return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 毫秒时间戳转 "yyyy-MM-dd HH:mm:ss" */
    public static String getTimeDate(String millis) {
        // Long.parseLong throws NumberFormatException on null or non-numeric input. The value must
        // be in milliseconds, so second-based times such as those in OldReturnList_Bean need
        // multiplying by 1000 first.
        return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    /**
     * 到期收益（元，保留两位小数，舍去）= 金额 × 年利率 × 期限（年）；
     * borrowTimeType 为 1 时期限按天（/365），否则按月（/12）
     */
    public static String APR(int borrowTimeType, double apr, int money, int timeLimit) {
        // The divisors 365.0 and 12.0 force floating-point division; with int division, 30 / 365
        // would be 0. The apr value is multiplied directly, so it must be a fraction. For example,
        // type 0, apr 0.12, money 10000 and timeLimit 6 give 10000 × 0.12 × 0.5 = "600.00".
        double years = borrowTimeType == 1 ? timeLimit / 365.0 : timeLimit / 12.0;
        DecimalFormat df = new DecimalFormat("0.00");
        // DOWN truncates toward zero. For type 1, apr 0.1, money 1000 and timeLimit 30, the result
        // is 8.2191…, shown as "8.21" and not "8.22", so the shown earnings are never rounded up.
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(money * apr * years);
    }

    /** 不为 null 且去掉空白后不为空 */
    public static boolean checkStringNoNull(String str) {
        // trim only removes characters up to U+0020, so "  " fails, but a full-width space
        // (U+3000) is kept and passes.
        return str != null && str.trim().length() > 0;
    }

    /** 18 位身份证号，末位校验码按 GB 11643 计算 */
    public static boolean checkID(String id) {
        // The regex only checks the shape: exactly 17 digits, then a digit, X or x. The birth date
        // and region part are not validated; only this shape and the checksum below are.
        if (id == null || !id.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex has already ensured that the first 17 characters are digits, so charAt(i)
            // - '0' is always 0 to 9.
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // The remainder indexes the check characters: 0 gives '1', 1 gives '0', 2 gives 'X'. For
        // example, a weighted sum of 189 gives 189 % 11 = 2, so the last character must be X, or
        // x, since it is uppercased before the comparison.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** 中文姓名，2-20 个汉字，可含间隔号 · */
    public static boolean checkNameChese(String name) {
        return name != null && name.matches("^[\\u4e00-\\u9fa5·]{2,20}$");
    }

    /** 昵称：2-16 位汉字、字母、数字或下划线 */
    public static boolean checkNickName(String nickName) {
        // Only ASCII letters are accepted, so spaces and other symbols fail. Each Chinese
        // character counts as one toward the 2 to 16 limit.
        return nickName != null && nickName.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,16}$");
    }

    public static boolean checkPhoneNumber(String phone) {
        // String.matches requires the whole string to match Public.phoneRegex, and null returns
        // false before any matching.
        return phone != null && phone.matches(Public.phoneRegex);
    }

    /** 登录密码：8-16 位字母和数字组合 */
    public static boolean checkPassWord(String passWord) {
        // Null returns false before matching; otherwise the result depends entirely on the
        // Public.tradingPassword pattern, matched against the whole string.
        return passWord != null && passWord.matches(Public.tradingPassword);
    }

    /** 是否安装了包名为 packageName 的应用 */
    public static boolean checkPackage(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package data; only the NameNotFoundException shows that the
            // package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 客服电话对话框，确定后打开拨号界面 */
    public static void showPhoneDialog(final Context context) {
        // The number comes from the kf_mobile string resource, so changing the hotline needs no
        // code edit.
        final String phone = context.getResources().getString(R.string.kf_mobile);
        BasicDialog.Builder builder = new BasicDialog.Builder(context);
        builder.setTitle("客服热线");
        builder.setMessage(phone);
        builder.setCancelButton("取消", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setConfirmButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // presses call, so no CALL_PHONE permission is needed.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        });
        builder.create().show();
    }

    /** 已实名（thirdPartyIsOpen 为 1）返回 true；否则提示去实名认证并返回 false */
    public static boolean checkRealNameDialog(final Context context) {
        // Defaults to 0 when the key is missing, so a user whose flags thirdPartPwdInfo has not
        // yet stored counts as not verified.
        if (SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "thirdPartyIsOpen", 0, context) == 1) {
            return true;
        }
        showGoDialog(context, R.drawable.icon_dialog_realname, "实名认证", "为保障您的资金安全，请先完成实名认证",
                "去认证", new Intent(context, RealName_Activity.class));
        // Returning false right after showing the dialog lets a caller write if
        // (!checkRealNameDialog(ctx)) return; and stop the action while the user decides.
        return false;
    }

    /** 已设置交易密码（payPwd 为 1）返回 true；否则提示去设置并返回 false */
    public static boolean checkTradePWDDialog(final Context context) {
        if (SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "payPwd", 0, context) == 1) {
            return true;
        }
        // Passes icon 0, unlike the real-name dialog, so no title icon resource is given here.
        showGoDialog(context, 0, "交易密码", "您还没有设置交易密码，请先设置交易密码",
                "去设置", new Intent(context, Setting_TradePassword_Activity.class));
        return false;
    }

    /**
     * Common body of both check dialogs: the confirm button dismisses the dialog and then starts
     * the prepared intent, while cancel only dismisses.
     */
    private static void showGoDialog(final Context context, int icon, String title, String message,
                                     String confirm, final Intent intent) {
        BasicDialog.Builder builder = new BasicDialog.Builder(context);
        builder.setTitleIcon(icon);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelButton("取消", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setConfirmButton(confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                context.startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * 查询第三方账户与交易密码状态，存入 sp_name：thirdPartyIsOpen、thirdPartyToOpen、payPwd、realName，
     * 然后通知界面（BasicActivity.upUserThirdParty）和 listener。未登录时不请求，按失败通知。
     */
    public static void thirdPartPwdInfo(final Activity activity, final RequestUserDataInterface listener) {
        // A missing or empty uid means no one is logged in. Notifying false keeps both the screen
        // and the listener in step without a network call.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", "", activity))) {
            notifyThirdParty(activity, listener, false);
            return;
        }
        User_HttpProtocol.getInstance(activity).thirdPartPwdInfo(new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
                if (isSucc) {
                    // The data is reparsed as JSON from its toString(). A missing key gives 0 from
                    // getIntValue and null from getString, so an absent flag is stored as 0 and a
                    // null string is passed to putString.
                    JSONObject json = JSON.parseObject(((Request_Bean) o).getData().toString());
                    SharedPreferencesUtil.putInt(GlobalConfig.sp_name, "thirdPartyIsOpen", json.getIntValue("thirdPartyIsOpen"), activity);
                    SharedPreferencesUtil.putString(GlobalConfig.sp_name, "thirdPartyToOpen", json.getString("thirdPartyToOpen"), activity);
                    SharedPreferencesUtil.putInt(GlobalConfig.sp_name, "payPwd", json.getIntValue("payPwd"), activity);
                    SharedPreferencesUtil.putString(GlobalConfig.sp_name, "realName", json.getString("realName"), activity);
                }
                // Runs on both success and failure. On failure the previously stored flags remain,
                // so the two check dialogs keep their last known answer.
                notifyThirdParty(activity, listener, isSucc);
            }
        });
    }

    private static void notifyThirdParty(Activity activity, RequestUserDataInterface listener, boolean isSucc) {
        // A BasicActivity screen is refreshed first and the listener is called after it; a plain
        // Activity only reaches the listener.
        if (activity instanceof BasicActivity) {
            ((BasicActivity) activity).upUserThirdParty(isSucc);
        }
        if (listener != null) {
            listener.requestUserDataInterface(isSucc);
        }
    }

    /** 重新获取用户信息并缓存为 sp_name 的 userInfo（“我的”页面先显示它），listener 可为 null */
    public static void requestUserData(final Context context, final RequestUserDataInterface listener) {
        User_HttpProtocol.getInstance(context).investIdentify(new ResultListener() {
            @Override
            public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
                if (isSucc) {
                    // The whole UserInfo_Bean is re-serialized with JSON.toJSONString, so the
                    // cached userInfo holds only the fields that class declares.
                    UserInfo_Bean bean = JSON.parseObject(((Request_Bean) o).getData().toString(), UserInfo_Bean.class);
                    SharedPreferencesUtil.putString(GlobalConfig.sp_name, "userInfo", JSON.toJSONString(bean), context);
                }
                if (listener != null) {
                    listener.requestUserDataInterface(isSucc);
                }
            }
        });
    }

    /**
     * 保存登录结果：uid、access_token、refresh_token、两个令牌时间戳（毫秒）、isOldUser，
     * 并设置 JSD_Application 的用户 id
     */
    public static void saveUserLoginInfo(UserLog_Bean bean, Context context) {
        // The uid stored here is the key thirdPartPwdInfo checks to decide whether a user is
        // logged in. The bean's mobile is not stored.
        SharedPreferencesUtil.putString(GlobalConfig.sp_name, "uid", bean.getUid(), context);
        SharedPreferencesUtil.putString(GlobalConfig.sp_name, "access_token", bean.getAccess_token(), context);
        SharedPreferencesUtil.putString(GlobalConfig.sp_name, "refresh_token", bean.getRefresh_token(), context);
        SharedPreferencesUtil.putLong(GlobalConfig.sp_name, "access_token_expire_timestamp", bean.getAccess_token_expire_timestamp(), context);
        SharedPreferencesUtil.putLong(GlobalConfig.sp_name, "access_token_generate_timestamp", bean.getAccess_token_generate_timestamp(), context);
        SharedPreferencesUtil.putInt(GlobalConfig.sp_name, "isOldUser", bean.getIsOldUser(), context);
        JSD_Application.getInstance().setUserId(bean.getUid());
    }

    /** Base64 图片（如图形验证码）转 Bitmap */
    public static Bitmap stringtoBitmap(String string) {
        // Base64.DEFAULT tolerates line breaks in the input, while malformed Base64 throws
        // IllegalArgumentException. decodeByteArray returns null when the bytes are not a
        // supported image.
        byte[] bytes = Base64.decode(string, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** 目录大小，如 "0B"、"12.50KB"、"3.20MB" */
    public static String getCacheSize(File file) throws Exception {
        double size = getFolderSize(file);
        // Under 1024 bytes, the size is printed as a whole number with the suffix B.
        if (size < 1024) {
            return (long) size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        int i = -1;
        // Divides by 1024 until the size is under 1024 or the unit reaches GB. The loop always
        // runs at least once here, so i is at least 0. 13107 bytes give about 12.8 with i = 0
        // (KB); 3355443 bytes give 3276.8 and then 3.2 with i = 1 (MB). Because i stops at 2,
        // units[i] stays in range, and 2048 GB remains in GB.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return DoubleUtils.format(size) + units[i];
    }

    private static long getFolderSize(File file) {
        long size = 0;
        // listFiles returns null for a plain file, a missing path or an I/O error, so such a node
        // adds 0. A plain file passed in at the top is therefore not measured.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Subdirectories are summed recursively, so the recursion goes as deep as the
                // folder tree.
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    /** 清空 /data/data/包名/cache */
    public static void cleanInternalCache(Context context) {
        // getCacheDir is the app's internal cache, which needs no storage permission to clear.
        FileUtils.deleteFile(context.getCacheDir().getAbsolutePath());
    }

    /** 清空外部存储上的应用缓存目录 */
    public static void cleanExternalCache(Context context) {
        // getExternalCacheDir can return null when shared storage is unavailable, hence both
        // checks before its path is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalCacheDir() != null) {
            FileUtils.deleteFile(context.getExternalCacheDir().getAbsolutePath());
        }
    }

    /**
     * 按链接打开界面：http(s) 链接在应用内网页打开，其他链接是本应用界面的类名（如
     * com.quarafen.activitys.Task_Center_Activity）
     */
    public static void viewClickSkip(Context context, String link) {
        // A null or empty link does nothing.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent;
        // startsWith("http") also matches https links, so those open in the in-app web page as
        // well.
        if (link.startsWith("http")) {
            intent = new Intent(context, MyWebView_Activity.class);
            intent.putExtra("url", link);
        } else {
            // setClassName needs the fully qualified class name within this app's package. A name
            // with no matching activity makes startActivity throw ActivityNotFoundException.
            intent = new Intent().setClassName(context, link);
        }
        context.startActivity(intent);
    }
}
