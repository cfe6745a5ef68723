/*
 * Builds and sends the app's HTTP requests. Each method creates xUtils RequestParams for one
 * endpoint constant from WebCodes_Base, adds form body parameters and passes them to MyHttpUtils
 * with the shared context and the caller's listener. It then returns the Cancelable so the caller
 * can abort. A single instance is kept in a static field and reached through getInstance, which
 * also reassigns WebCodes.HTTP on every call. The two download methods take a full URL and a save
 * path instead of an endpoint constant. No method here reads responses; results reach callers only
 * through their listeners.
 */
package com.quarafen.http;

import android.content.Context;

import com.quarafen.http.codes.WebCodes;
import com.quarafen.http.codes.WebCodes_Base;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class Base_HttpProtocol {
	/**
	 * The shared instance, created lazily by getInstance and then reused by every caller.
	 */
	private static Base_HttpProtocol myHttpProtocol;
	private MyHttpUtils myHttpUtils;
	/**
	 * Static and shared by every request; it is replaced only when getInstance builds a new
	 * instance, so later calls that pass another context keep the first one.
	 */
	private static Context mContext;

	private Base_HttpProtocol(Context context) {
		Base_HttpProtocol.mContext = context;
		this.myHttpUtils = MyHttpUtils.getInstance();
	}

	public static Base_HttpProtocol getInstance(Context context) {
		// A new instance is built only when none exists or the stored context is null; in every
		// other case the context argument is ignored.
		if (myHttpProtocol == null|| mContext==null) {
			myHttpProtocol = new Base_HttpProtocol(context);
		}
		// Runs on each getInstance call, so WebCodes.HTTP is reassigned from
		// MyHttpUtils.getHttpDnsIp(WebCodes.HTTPS) every time a caller obtains the protocol,
		// before any request is built.
		WebCodes.HTTP = MyHttpUtils.getHttpDnsIp(WebCodes.HTTPS);
		return myHttpProtocol;
	}

	/**
	 * 用于传递用户余额信息
	 * @return
	 */
	public Callback.Cancelable investIn(
			ResultListener listener) {
		// Sends no body parameters of its own; the endpoint constant alone selects the request.
		RequestParams params = new RequestParams(WebCodes_Base.INVEST_IN);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}
	public Callback.Cancelable bannerJson(int purpose,
			ResultListener listener) {
		RequestParams params = new RequestParams(WebCodes_Base.BANNER_JSON);
		// The int purpose is sent as its decimal string, e.g. 2 becomes "2".
		params.addBodyParameter("picPurpose", purpose+"");
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}
	/**
	 * 此接口 用于首页信息的获取
	 * 
	 * @param version
	 *            :当前使用的版本，不随请求发送
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable homeIndex(String version,
			ResultListener listener) {
		RequestParams params = new RequestParams(
				WebCodes_Base.HOME_INDEX);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}
	/**
	 * 投资列表json
	 * 
	 * @param borrowType
	 *            :期限
	 * @param size
	 *            :每页条数
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable investJson(String borrowType,
			String size, ResultListener listener) {
		RequestParams params = new RequestParams(
				WebCodes_Base.INVEST_JSON);
		// Both values are sent exactly as the caller passes them, already as strings.
		params.addBodyParameter("borrowType", borrowType);
		params.addBodyParameter("size", size);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}
	/**
	 * 投资列表
	 * @param page
	 *            ：页码
	 * 
	 * @param size
	 *            ：每页显示条数
	 * @param type
	 *            ：类型，type=200时表示散标 请求别的接口
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable investList(String page,
			String size, String type, ResultListener listener) {
		RequestParams params=null;
		// type must not be null, since equals is called on it. "200" targets CREDIT_INDEX and
		// sends only page, so size and type are dropped. Any other value targets INVEST_LIST with
		// size, type and page.
		if(type.equals("200")){
			// 散标
			params = new RequestParams(
					WebCodes_Base.CREDIT_INDEX );
		}else{
			params = new RequestParams(
					WebCodes_Base.INVEST_LIST );
			params.addBodyParameter("size", size);
			params.addBodyParameter("type", type);
		}
		// page is added after the branch-specific fields, so both branches send it.
		params.addBodyParameter("page", page);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}


	/**
	 * 散标请求列表
	 * 
	 * @param page
	 * @param listener
	 * @return
	 */
	@Deprecated
	public Callback.Cancelable creditIndex(String page,
			ResultListener listener) {
		// Builds the same request as the "200" branch of investList: CREDIT_INDEX with page as its
		// only field.
		RequestParams params = new RequestParams(
				WebCodes_Base.CREDIT_INDEX);
		params.addBodyParameter("page", page);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}

	/**
	 * 投资首页
	 *
	 * @param version 当前使用的版本
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable investIndex(String version,
			ResultListener listener) {
		RequestParams params = new RequestParams(
				WebCodes_Base.INVEST_INDEX);
		// Unlike homeIndex, this request does send the version.
		params.addBodyParameter("version", version);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}
	/**
	 * 借款详情投资记录列表
	 * 
	 * @param id
	 *            :借款id
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable investBorrowDetailList(String id,
			ResultListener listener) {
		RequestParams params = new RequestParams(
				WebCodes_Base.INVEST_BORROW_DETAIL_LIST);
		// The borrow id is the only field, so the whole record list comes back in one response
		// without paging.
		params.addBodyParameter("id", id);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}
	/**
	 * 
	 * @param page
	 * @param size
	 * @param borrowId
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable detailTenderForJson(String page,String size,String borrowId,
			ResultListener listener) {// 借款详情投资记录json
		// The borrow id is sent under the key "id", with page and size for paging.
		RequestParams params = new RequestParams(WebCodes_Base.DETAIL_TENDER_FOR_JSON);
		params.addBodyParameter("page", page);
		params.addBodyParameter("size", size);
		params.addBodyParameter("id", borrowId);
		Callback.Cancelable cancelable = myHttpUtils
				.send(mContext, params, listener);
		return cancelable;
	}
	/**
	 * 借款详情json
	 * 
	 * @param page
	 * @param size
	 * @param nid
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable list(String page,String size,String nid,
			ResultListener listener) {
		RequestParams params = new RequestParams(
				WebCodes_Base.LIST );
		// Pages by nid rather than by id, with page and size sent as strings.
		params.addBodyParameter("page", page);
		params.addBodyParameter("size", size);
		params.addBodyParameter("nid", nid);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}
	/**
	 * 风控详情 riskDetailPic
	 * 
	 * @param id
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable riskDetailPic(String id,
			ResultListener listener) {
		RequestParams params = new RequestParams(
				WebCodes_Base.RISK_DETAIL_PIC );
		// Sends only the id, under the key "id".
		params.addBodyParameter("id", id);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}
	/**
	 * 借款详情
	 * @param id
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable borrowDetail(String id,
			ResultListener listener) {
		RequestParams params = new RequestParams(
				WebCodes_Base.BORROW_DETAIL);
		// Same single "id" field as riskDetailPic, but to the BORROW_DETAIL endpoint.
		params.addBodyParameter("id", id);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}

	/**
	 * 获取账户信息
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable getInvestAccountByBid(
			ResultListener listener) {
		RequestParams params = new RequestParams(
				WebCodes_Base.GET_INVEST_ACCOUNT_BY_BID);
		// Takes only a listener and adds no body parameters.
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}
	/**
	 * 判断有无宠物卡
	 * @param money
	 * @param borrowId
	 * @param isUseRpDynamic
	 * @param isUseRpStatic
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable rpPetCardMoney(String money,
			String borrowId,String isUseRpDynamic,String isUseRpStatic,ResultListener listener) {
		RequestParams params = new RequestParams(
				WebCodes_Base.RP_PET_CARD_MONEY);
		// All four values are strings added as given, so the caller decides how the two flag
		// values are written.
		params.addBodyParameter("money", money);
		params.addBodyParameter("borrowId", borrowId);
		params.addBodyParameter("isUseRpDynamic", isUseRpDynamic);
		params.addBodyParameter("isUseRpStatic", isUseRpStatic);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}
	/**
	 * 校验支付密码
	 * @param paypwd
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable checkPayPwd(String paypwd,ResultListener listener) {
		RequestParams params = new RequestParams(
				WebCodes_Base.CHECK_PAY_PWD);
		// The payment password is added to the request body exactly as passed, with no change made
		// here.
		params.addBodyParameter("paypwd", paypwd);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}
	
	/**
	 * 投资
	 * 
	 * @param id
	 *            ：要投的标的
	 * @param mdAccountUse
	 *            ：当前动态体验金额
	 * @param srAccountUse
	 *            :当前静态体验金额
	 * @param money
	 *            :投标金额
	 * @param paypwd
	 *            :支付密码
	 * @param orientationPwd
	 *            :定向标的密码
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable tender(String id,
			String mdAccountUse, String srAccountUse, String money,
			String paypwd, String orientationPwd,
			ResultListener listener) {

		// Six fields are added in this order, each exactly as the caller passes it, including both
		// passwords.
		RequestParams params = new RequestParams(WebCodes_Base.TENDER);
		params.addBodyParameter("id", id);
		params.addBodyParameter("mdAccountUse", mdAccountUse);
		params.addBodyParameter("srAccountUse", srAccountUse);
		params.addBodyParameter("money", money);
		params.addBodyParameter("paypwd", paypwd);
		params.addBodyParameter("orientationPwd", orientationPwd);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}

	/**
	 * 债权详情
	 * 
	 * @param id
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable creditIndexDetails(String id,
			ResultListener listener) {
		RequestParams params = new RequestParams(
				WebCodes_Base.CREDIT_INDEX_DETAILS);
		params.addBodyParameter("id", id);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}

	/**
	 * 债权购买json数据
	 * 
	 * @param id
	 *            债权id
	 * @param cops
	 *            购买份数
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable creditBuyJson(String id, String cops,
			ResultListener listener) {
		RequestParams params = new RequestParams(
				WebCodes_Base.CREDIT_BUY_JSON);
		// cops is the number of shares to buy, sent as a string next to the credit id.
		params.addBodyParameter("id", id);
		params.addBodyParameter("cops", cops);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}

	/**
	 * 债权购买投标提交表单，二次密码
	 * 
	 * @param id
	 *            债权id
	 * @param cops
	 *            转入份数
	 * @param paypwd
	 *            支付密码
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable creditBuy(String id, String cops,
			String paypwd, ResultListener listener) {
		// Sends the same id and cops as creditBuyJson, plus the payment password.
		RequestParams params = new RequestParams(WebCodes_Base.CREDIT_BUY);
		params.addBodyParameter("id", id);
		params.addBodyParameter("cops", cops);
		params.addBodyParameter("paypwd", paypwd);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}

	
	/**
	 * 债权详情投资记录列表
	 * 
	 * @param id
	 * @param page
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable creditBuyList(String id, String page,
			ResultListener listener) {
		// The record fragment pages through this call; it sends id and page but no page size.
		RequestParams params = new RequestParams(
				WebCodes_Base.CREDIT_JSON_CREDIT_LOG);
		params.addBodyParameter("id", id);
		params.addBodyParameter("page", page);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}

	/**
	 * 计算利息。回款计划json
	 * 
	 * @param id
	 *            :标的id
	 * @param money
	 *            :要投的金额
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable projectCalcInterest(String id,
			String money, ResultListener listener) {
		RequestParams params = new RequestParams(
				WebCodes_Base.PROJECT_CALC_INTEREST);
		// Sends the project id and the amount as strings; the repayment plan comes back through
		// the listener.
		params.addBodyParameter("id", id);
		params.addBodyParameter("money", money);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}

	/**
	 * 动态配比总览
	 * 
	 * @param version
	 *            :当前使用的版本
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable dynamicAllocation(String version,
			ResultListener listener) {
		RequestParams params = new RequestParams(
				WebCodes_Base.DYNAMIC_ALL_OCATION_HOME);
		// The version string is sent as a body field named "version".
		params.addBodyParameter("version", version);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}

	/**
	 * 我要反馈
	 * 
	 * @param content
	 *            :反馈内容
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable feedBank(String content,
			ResultListener listener) {
		RequestParams params = new RequestParams(WebCodes_Base.FEED_BANK);
		// The feedback text is sent as a single "content" field.
		params.addBodyParameter("content", content);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}

	/**
	 * 更新首页
	 * @param saveFilePath
	 *            保存路径
	 * @param uploadFilepath
	 *            下载URL
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable downloadHomePage(String saveFilePath,
			String uploadFilepath, ResultListener listener) {
		// The caller's URL is the request target instead of an endpoint constant, and the file is
		// written to saveFilePath.
		RequestParams params = new RequestParams(uploadFilepath);
		params.setAutoResume(true);// 设置是否在下载是自动断点续传
		params.setSaveFilePath(saveFilePath);
		// Goes through MyHttpUtils.download rather than send, but still reports through a
		// ResultListener.
		Callback.Cancelable cancelable = myHttpUtils.download(mContext,
				params, listener);
		return cancelable;

	}
	/**
	 * Paged request for ACTIVITY_AREA; page and size are sent as the caller's strings.
	 */
	public Callback.Cancelable activity_area(String page, String size, ResultListener listener) {
		RequestParams params = new RequestParams(
				WebCodes_Base.ACTIVITY_AREA);
		params.addBodyParameter("page", page);
		params.addBodyParameter("size", size);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}
	/**
	 * 更新  conVersion，更新版本
	 * @param currentApkVersions 当前版本的versionCode
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable conVersion(String currentApkVersions,
			ResultListener listener) {
		// The current versionCode is sent as a string under "currentApkVersions".
		RequestParams params = new RequestParams(WebCodes_Base.CON_Version);
		params.addBodyParameter("currentApkVersions", currentApkVersions);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}
	
	/**
	 * 下载更新软件
	 * @param saveFilePath
	 *            保存路径
	 * @param uploadFilepath
	 *            下载URL
	 * @param listener
	 * @return
	 */
	public Callback.Cancelable downloadProgress(String saveFilePath,
			String uploadFilepath, ResultUploadListener listener) {
		// Works like downloadHomePage, but takes a ResultUploadListener and also passes
		// saveFilePath on to downloadProgress.
		RequestParams params = new RequestParams(uploadFilepath);
		params.setAutoResume(true);// 设置是否在下载是自动断点续传
		params.setSaveFilePath(saveFilePath);
		Callback.Cancelable cancelable = myHttpUtils.downloadProgress(
				mContext, params, saveFilePath, listener);
		return cancelable;

	}
	//获取app介绍
	public Callback.Cancelable product_instruction(ResultListener listener) {
		// Takes only a listener and sends no body parameters.
		RequestParams params = new RequestParams(WebCodes_Base.PRODUCT_INSTRUCTION);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}
	//下载微信图片
	public Callback.Cancelable downloadWXPicture( ResultListener listener) {
		// Uses send rather than download, so nothing here sets a save path for the picture.
		RequestParams params = new RequestParams(WebCodes_Base.DOWNLOAD_WX_PiCTURE);
		Callback.Cancelable cancelable = myHttpUtils.send(mContext, params,
				listener);
		return cancelable;
	}
}
