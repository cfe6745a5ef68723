package com.quarafen.base;

/**
 * 全局配置
 */
public class GlobalConfig {
    /** 用户数据的 SharedPreferences 文件（退出登录时整体清空） */
    public static final String sp_name = "jsd_user";
    /** 缓存数据的 SharedPreferences 文件（推送开关、首页与启动页缓存，退出登录时保留） */
    public static final String sp_cache_name = "jsd_cache";
    /** 接口签名密钥，MyHttpUtils 把它拼在排序后的参数末尾再取 MD5 */
    public static final String key = "YOUR_SIGN_KEY";
    /** 屏幕宽度（像素），由 Tools.getDisplay 写入 */
    public static int width;
}
