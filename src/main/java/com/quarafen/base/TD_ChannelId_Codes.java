package com.quarafen.base;

/**
 * 渠道码管理类
 */
public class TD_ChannelId_Codes {

    /*--------------------------------------1、应用商店渠道--------------------------------------*/

    /**
     * 默认js渠道
     */
    public static String jsd = "jsd";

    /**
     * 百度应用商店渠道
     */
    public static String bdsz = "bdsz";


    /**
     * 360商店渠道
     */
    public static String sz360 = "360sz";

    /**
     * 应用宝商店渠道
     */
    public static String yyb = "yyb";

    /**
     * 豌豆荚商店渠道
     */
    public static String wdj = "wdj";

    /**
     * 小米商店商店渠道
     */
    public static String xmsc = "xmsc";

    /**
     * 头条商店渠道
     */
    public static String toutiao = "toutiao";


    /*--------------------------------------2、流量活动渠道--------------------------------------*/

    /**
     * 360 流量活动渠道应用内用此渠道标识
     */
    public static String _360jx_xz = "360jx_xz";

    /**
     * 360store 流量活动渠道应用内用此渠道标识
     */
    public static String _360store_2 = "360store_2";

    /**
     * 360store 流量活动渠道应用内用此渠道标识
     */
    public static String _360store_1 = "360store_1";
}
