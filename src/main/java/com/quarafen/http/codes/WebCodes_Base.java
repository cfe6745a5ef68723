/*
 * Collects the endpoint URLs used for invest, credit, article and version requests, each built by
 * appending a path to WebCodes.HTTPS. Because these are static initializers, every URL captures
 * the HTTPS value at the moment this class is first initialized, so changing WebCodes.HOST
 * afterwards leaves them unchanged. BANNER_JSON already ends with a question mark, so query
 * parameters can be appended to it directly. The fields are public and not final, so any caller
 * can reassign one.
 */
package com.quarafen.http.codes;

public class WebCodes_Base {
	/**
	 * 获得首页投资列表
	 */
	public static String INVEST_IN = WebCodes.HTTPS + "/index/investIn.html";

	/**
	 * 获得投资列表
	 */
	public static String INVEST_JSON = WebCodes.HTTPS + "/invest/investJson.html";
	/**
	 * Shares the /invest prefix with INVEST_JSON; only the final page name differs.
	 */
	public static String INVEST_LIST = WebCodes.HTTPS + "/invest/investList.html";
	/**
	 * 获取banner图片数据
	 */

	public static String BANNER_JSON = WebCodes.HTTPS + "/index/bannerJson.html?";
	/**
	 * 首页数据
	 */
	public static String HOME_INDEX = WebCodes.HTTPS + "/jsdmobile/dynamicAllocation/index.html";
	/**
	 * 获取定期理债页面
	 */
	public static String INVEST_INDEX = WebCodes.HTTPS + "/jsdmobile/dynamicAllocation/investIndex.html";
	
     
	/**
	 * Uses the /main/finance path, unlike the /jsdmobile/dynamicAllocation pages above it.
	 */
	public static String CREDIT_INDEX= WebCodes.HTTPS + "/main/finance/creditIndex.html";
	/******************************  定期理债  *******************************/
	public static String INVEST_BORROW_DETAIL_LIST = WebCodes.HTTPS + "/invest/investBorrowDetailList.html";
	/**
	 * Detail counterpart of CREDIT_INDEX, kept under the same /main/finance path.
	 */
	public static String  CREDIT_INDEX_DETAILS= WebCodes.HTTPS + "/main/finance/creditIndexDetails.html";
	/**
	 * CREDIT_BUY_JSON, CREDIT_BUY and CREDIT_JSON_CREDIT_LOG all share the /credit/index prefix
	 * and differ only in the page name.
	 */
	public static String  CREDIT_BUY_JSON=WebCodes.HTTPS + "/credit/index/creditBuyJson.html";
	public static String  CREDIT_BUY= WebCodes.HTTPS + "/credit/index/creditBuy.html";
	public static String  CREDIT_JSON_CREDIT_LOG=WebCodes.HTTPS + "/credit/index/creditJsonCreditLog.html";
	
	
	/**
	 * 投资详情投标记录
	 */
	public static String DETAIL_TENDER_FOR_JSON = WebCodes.HTTPS + "/invest/detailTenderForJson.html";

	/**
	 *  表-公告
	 */
	public static String LIST = WebCodes.HTTPS + "/article/list.html";
	
	/**
	 *  图片-风控审核
	 */
	public static String RISK_DETAIL_PIC = WebCodes.HTTPS + "/article/riskDetailPic.html";
	
	
	/**
	 * 投资详情
	 */
	public static String BORROW_DETAIL = WebCodes.HTTPS + "/invest/borrowDetail.html";

	/**
	 * 投标相关接口
	 */
	public static String GET_INVEST_ACCOUNT_BY_BID = WebCodes.HTTPS + "/invest/getInvestAccountByBid.html";
	/**
	 * Sits one level deeper, under /invest/tender/, whereas TENDER below is /invest/tender.html
	 * itself.
	 */
	public static String RP_PET_CARD_MONEY = WebCodes.HTTPS + "/invest/tender/rpPetCardMoney.html";
	public static String CHECK_PAY_PWD = WebCodes.HTTPS + "/invest/checkPayPwd.html";
	public static String TENDER = WebCodes.HTTPS + "/invest/tender.html";
	/**
	 * 计算利息
	 */
	public static String PROJECT_CALC_INTEREST = WebCodes.HTTPS + "/jsdmobile/project_calc_interest.html";

	/**
	 * 定期理债首页
	 */
	public static String DYNAMIC_ALL_OCATION_HOME = WebCodes.HTTPS + "/jsdmobile/dynamicAllocation/home.html";

	/**
	 * 意见反馈
	 */
	public static String FEED_BANK = WebCodes.HTTPS + "/advice/feedBank.html";

	/**
	 * 活动详情H5
	 */
	public static String ACTIVITY_AREA = WebCodes.HTTPS + "/member/activity_area.html";
	
	/**
	 * 监测版本号接口
	 */
	public static String CON_Version = WebCodes.HTTPS + "/idnex/conVersion.html";
	
	/**
	 * 产品说明页
	 */
	public static String PRODUCT_INSTRUCTION = WebCodes.HTTPS + "/invest/borrowUserInfo.html";
	
	/**
	 * 微信下载二维码图片
	 */
	public static String DOWNLOAD_WX_PiCTURE = WebCodes.HTTPS + "/index/downloadWXPicture.html";
}
