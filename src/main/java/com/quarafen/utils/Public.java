/*
 * Holds app-wide constants and mutable static state: validation regexes, storage paths, preference
 * keys, and flags that screens set and read. The path fields are computed from sdcardDir once,
 * when the class loads. They are not final, so a later change to sdcardDir leaves the paths
 * already derived from it unchanged.
 */
package com.quarafen.utils;

import android.os.Environment;

/**
 * 公共常量与跨界面的状态
 */
public class Public {
    /** MainActivity 回到前台时要选中的底部页签，-1 表示不切换 */
    public static int checkIndex = -1;
    /** 为 true 时“我的”页面跳过缓存，直接刷新用户信息 */
    public static boolean isUpdataUserInfo = false;

    /** 交易密码：8-16 位，字母和数字组合 */
    public static final String tradingPassword = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
    /** 手机号：1 开头的 11 位数字 */
    public static final String phoneRegex = "^1[3-9]\\d{9}$";

    /** 外部存储根目录，下面的目录都以它为前缀 */
    public static String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** 启动页图片目录 */
    public static final String welcomePagePath = "/quarafen/welcome";
    /** 引导页图片目录 */
    public static final String guidPagePath = "/quarafen/guide";
    /** 新版本安装包目录 */
    public static final String APK_Path = "/quarafen/apk";

    /** sp_cache_name 中启动页、引导页配置的键 */
    public static final String welcomePageList = "welcomePageList";
    public static final String guidPageList = "guidPageList";
    /** sp_cache_name 中首页标的、产品数据的键 */
    public static final String homeTenderData = "homeTenderData";
    public static final String homeProductData = "homeProductData";

    /** 实名认证证件照片 */
    public static String certificateDirectoryPATH = sdcardDir + "/quarafen/certificate";
    /**
     * A fixed file name inside the directory above, so every capture aimed at it reuses one path.
     */
    public static String certificateFilePATH = certificateDirectoryPATH + "/certificate.jpg";
    /** 头像照片 */
    public static String myHeadDirectoryPATH = sdcardDir + "/quarafen/head";
    public static String myHeadFilePATH = myHeadDirectoryPATH + "/head.jpg";

    /** 债权详情页类型的 Intent 键 */
    public static final String Bond_Status = "Bond_Status";
}
