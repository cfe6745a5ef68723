/*
 * Builds and sends the app's user-account HTTP requests: sign-up and login checks, SMS and email
 * codes, investments and repayments, bank cards, recharge and withdrawal, addresses, passwords,
 * points, red packets, auto-tender, VIP and mall currency. Each request method creates an xUtils
 * RequestParams for one endpoint constant from WebCodes_User, or for a URL the caller passes in.
 * It adds any body parameters and hands the request, the shared Context and the caller's
 * ResultListener to the MyHttpUtils singleton. It returns the resulting Callback.Cancelable so the
 * caller can cancel the call. Instances come only from getInstance, which also reassigns
 * WebCodes.HTTP on every call. The class keeps no per-request state; everything a call needs
 * travels in its RequestParams.
 */
package com.quarafen.http;

import android.content.Context;

import com.quarafen.http.codes.WebCodes;
import com.quarafen.http.codes.WebCodes_User;
import com.quarafen.model.AutoTenderUserSettingInfo;
import com.quarafen.utils.L;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * A singleton facade over the user endpoints. Callers get it through getInstance and then call one
 * method per request. The methods share no state beyond mContext and myHttpUtils, so calls can be
 * made in any order and may overlap.
 */
public class User_HttpProtocol {

	/**
	 * Static, so getInstance can check it without an instance. It is written only by the
	 * constructor and is passed to MyHttpUtils on every send. Once set, it holds whichever Context
	 * created the singleton.
	 */
	private static Context mContext;
	/**
	 * The one shared instance, created lazily by getInstance and reused afterwards.
	 */
	private static User_HttpProtocol myHttpProtocol;
	/**
	 * Taken from MyHttpUtils.getInstance once, in the constructor. All request methods dispatch
	 * through this reference.
	 */
	private MyHttpUtils myHttpUtils;

	/**
	 * Private, so instances come only from getInstance. It overwrites the static mContext, which
	 * every request method then uses.
	 */
	private User_HttpProtocol(Context context) {
		mContext = context;
		myHttpUtils = MyHttpUtils.getInstance();
	}

	/**
	 * Returns the cached instance and builds a new one only when no instance or Context is stored
	 * yet. Worked case: the first call with context A creates the instance and stores A. A later
	 * call with context B gets the same instance, and requests still carry A, because the argument
	 * is used only when a new instance is built. The DNS reassignment of WebCodes.HTTP runs on
	 * every call, whether or not an instance already existed.
	 */
	public static User_HttpProtocol getInstance(Context context) {
		// Both checks together: either a missing instance or a missing Context leads to a rebuild.
		// A rebuild replaces the stored Context and fetches MyHttpUtils again.
		if (myHttpProtocol == null || mContext == null)
			myHttpProtocol = new User_HttpProtocol(context);

		//本地域名转换Ip
		WebCodes.HTTP=MyHttpUtils.getHttpDnsIp(WebCodes.HTTPS);

		// The WebCodes.HTTP assignment above runs before this return on every call, so the host
		// value is refreshed each time a caller obtains the protocol object.
		return myHttpProtocol;
	}


	//当token过期时 刷新token
	public Callback.Cancelable refresToken(String refresToken,ResultListener resultListener) {

		// The refresh token goes in the body field "refresh_token". The method's own parameter
		// name has a different spelling, so keep the field literal as it is when editing.
		RequestParams params=new RequestParams(WebCodes_User.REFRES_TOKEN);
		params.addBodyParameter("refresh_token", refresToken);
		// Uses sendSimple rather than send. It is one of nine methods here that do so; how the two
		// differ lies in MyHttpUtils.
		return myHttpUtils.sendSimple(mContext, params, resultListener);
	}

    /**
     * 检测手机号码
     *
     * @param mobilePhone
     * @param resultListener
     * @return
     */
    public Callback.Cancelable checkMobilePhone(String mobilePhone, ResultListener resultListener) {

        // Only the phone number is sent, under the field name "mobilePhone". Other methods in this
        // class use "mobile" for the same kind of value, so the spelling here is specific to this
        // endpoint.
        RequestParams params = new RequestParams(WebCodes_User.CHECK_MOBILE_PHONE);
        params.addBodyParameter("mobilePhone", mobilePhone);
        return myHttpUtils.sendSimple(mContext, params, resultListener);
    }

    /**
     * 发送短信验证码（自动激活）
     *
     * @param mobile
     * @param resultListener
     * @return
     */
    public Callback.Cancelable sendActivateOrCode(String mobile, ResultListener resultListener) {

        // The number goes under the field name "mobile". The request is dispatched through
        // sendSimple, like checkMobilePhone.
        RequestParams params = new RequestParams(WebCodes_User.SEND_ACTIVATE_OR_CODE);
        params.addBodyParameter("mobile", mobile);
        return myHttpUtils.sendSimple(mContext, params, resultListener);
    }

    /**
     * 通过手机号码转账接口获取验证码
     * @param mobile
     * @param msgNid
     * @param resultListener
     * @return
     */
    public Callback.Cancelable getCodeByTransmitMobilePhone(String mobile, String msgNid, ResultListener resultListener) {

        // The caller supplies msgNid together with the number. The endpoint's response then
        // depends on both fields, not on the phone number alone.
        RequestParams params = new RequestParams(WebCodes_User.GET_CODE_BY_TRANSMIT_MOBILE_PHONE);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("msgNid", msgNid);
        return myHttpUtils.sendSimple(mContext, params, resultListener);
    }

    /**
     * 获取短信验证码
     *
     * @param msgNid
     * @param resultListener
     * @return
     */
    public Callback.Cancelable sendMsg(String msgNid, ResultListener resultListener) {

        // Unlike the earlier code-sending methods, this one sends only msgNid and dispatches
        // through send. No phone number is passed, so the target number is not part of this
        // request.
        RequestParams params = new RequestParams(WebCodes_User.SEND_MSG);
        params.addBodyParameter("msgNid", msgNid);
        return myHttpUtils.send(mContext, params, resultListener);
    }

    /**
     * 验证短信验证码
     *
     * @param mobile
     * @param password
     * @param validCode
     * @param resultListener
     * @return
     */
    public Callback.Cancelable checkMobileCode(String mobile, String password, String validCode,
                                               String referrer,String openInfo, ResultListener resultListener) {

        // Five body fields are added in a fixed order: mobile, password, validCode, referrer,
        // openInfo. referrer and openInfo are passed through as given, including null.
        RequestParams params = new RequestParams(WebCodes_User.CHECK_MOBILE_CODE);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("password", password);
        params.addBodyParameter("validCode", validCode);
        params.addBodyParameter("referrer", referrer);
        params.addBodyParameter("openInfo", openInfo);
        return myHttpUtils.sendSimple(mContext, params, resultListener);
    }

    /**
     * 验证用户名是否存在
     *
     * @param userName
     * @param resultListener
     * @return
     */
    public Callback.Cancelable checkUserName(String userName, ResultListener resultListener) {

        // Sends the candidate user name under the field "userName" through sendSimple.
        RequestParams params = new RequestParams(WebCodes_User.CHECK_USER_NAME);
        params.addBodyParameter("userName", userName);
        return myHttpUtils.sendSimple(mContext, params, resultListener);
    }

    /**
     * Login request carrying the user name, the password under the field "pwd", a validation code
     * and openInfo. The result goes back through resultListener via sendSimple.
     */
    public Callback.Cancelable doLogin(String userName, String pwd,
                                       String validCode, String openInfo, ResultListener resultListener) {

        // Field names here differ from checkMobileCode: the password travels as "pwd", not
        // "password". Each endpoint expects its own spelling.
        RequestParams params = new RequestParams(WebCodes_User.DO_LOGIN);
        params.addBodyParameter("userName", userName);
        params.addBodyParameter("pwd", pwd);
        params.addBodyParameter("validCode", validCode);
        params.addBodyParameter("openInfo", openInfo);
        return myHttpUtils.sendSimple(mContext, params, resultListener);
    }

	/**
	 * 查看图形验证码并发送短信验证码
	 *
	 * @param mobile         手机号
	 * @param picValidCode   图形验证码
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable checkImgCodeAndSendMsg(String mobile, String picValidCode, ResultListener resultListener) {

		// msgNid is fixed to "get_pwd_phone" and encrypt to "1" for every call, so the caller
		// supplies only the phone number and the picture code.
		RequestParams params = new RequestParams(WebCodes_User.CHECK_IMG_CODE_AND_SEND_MSG);
		params.addBodyParameter("msgNid", "get_pwd_phone");
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("encrypt", "1");
		params.addBodyParameter("picValidCode", picValidCode);
		return myHttpUtils.sendSimple(mContext, params, resultListener);
	}

	/**
	 * @param mobile
	 * @param loginPwd
	 * @param confirmLoginPwd
	 * @param validCode
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable findLoginPwd(String mobile, String loginPwd,
											String confirmLoginPwd, String validCode,
											ResultListener resultListener) {
		// Both the new password and its confirmation are sent. Whether the two match is left to
		// the server; this method does no comparison.
		RequestParams params = new RequestParams(WebCodes_User.FIND_LOGIN_PWD);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("loginPwd", loginPwd);
		params.addBodyParameter("confirmLoginPwd", confirmLoginPwd);
		params.addBodyParameter("validCode", validCode);
		return myHttpUtils.sendSimple(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 退出登录
	 * @return
	 */
	public Callback.Cancelable logout(ResultListener resultListener) {
		// Takes no parameters. The request has only the endpoint URL, plus whatever
		// MyHttpUtils.send adds.
		RequestParams params = new RequestParams(WebCodes_User.LOGOUT);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 投资人身份验证
	 *
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable investIdentify(ResultListener resultListener) {
		// Same pattern as logout: the endpoint alone, with no body fields.
		RequestParams params = new RequestParams(WebCodes_User.INVEST_IDENTIFY);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 获取用户信息
	 * @return
	 */
	public Callback.Cancelable investUserInfo(ResultListener resultListener) {
		// A body-less request to INVEST_USERINFO. userInfo further below targets a different
		// constant, USER_INFO.
		RequestParams params = new RequestParams(WebCodes_User.INVEST_USERINFO);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param nickName      昵称
	 * @param resultListener
	 * @return 修改用户昵称
	 */
	public Callback.Cancelable updateNickName(String nickName, ResultListener resultListener) {
		// The new nickname is the only body field. It goes out through send, not sendSimple.
		RequestParams params = new RequestParams(WebCodes_User.UPDATE_NICK_NAME);
		params.addBodyParameter("nickName", nickName);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 电子对账单明细
	 * @return
	 */
	public Callback.Cancelable electronicBillDetail(ResultListener resultListener) {
		// A body-less fetch to ELECTRONIC_BILL_DETAIL.
		RequestParams params = new RequestParams(WebCodes_User.ELECTRONIC_BILL_DETAIL);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 获取用户账户统计
	 * @return
	 */
	public Callback.Cancelable getUserAccountStatistics(ResultListener resultListener) {
		// A body-less fetch to USER_ACCOUNT_STATISTICS.
		RequestParams params = new RequestParams(WebCodes_User.USER_ACCOUNT_STATISTICS);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 我的投资
	 *
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable myInvestList(String page, String size, ResultListener resultListener) {
		// page and size are strings and are sent verbatim. For example, page "1" and size "10"
		// appear as page=1 and size=10, with no numeric checking here.
		RequestParams params = new RequestParams(WebCodes_User.MY_INVEST_LIST);
		params.addBodyParameter("page", page);
		params.addBodyParameter("size", size);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 旧版 我的投资
	 *
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable myOldInvestList(String page, String size, ResultListener resultListener) {
		// The same page/size body as myInvestList, sent to the MY_OLD_INVEST_LIST endpoint
		// instead.
		RequestParams params = new RequestParams(WebCodes_User.MY_OLD_INVEST_LIST);
		params.addBodyParameter("page", page);
		params.addBodyParameter("size", size);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 投资详情
	 *
	 * @param tenderId
	 * @return
	 */
	public Callback.Cancelable tenderDetail(String tenderId, ResultListener resultListener) {
		// The investment id travels as "tenderId". The older variant below uses the field "tid"
		// instead.
		RequestParams params = new RequestParams(WebCodes_User.TENDER_DETAIL_JSON);
		params.addBodyParameter("tenderId", tenderId);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 旧版 投资详情
	 *
	 * @param tid
	 * @return
	 */
	public Callback.Cancelable oldTenderDetail(String tid, ResultListener resultListener) {
		// Older endpoint for tender detail. It expects the identifier under "tid", not "tenderId".
		RequestParams params = new RequestParams(WebCodes_User.OLD_TENDER_DETAIL_JSON);
		params.addBodyParameter("tid", tid);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 回款详情列表
	 * @param page
	 * @param size
	 * @param tenderId
	 * @param status
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable collectionList(String page, String size,
											  String tenderId, String status, ResultListener resultListener) {
		// Four body fields: tenderId, page, size and status. All are strings passed through
		// unchanged.
		RequestParams params = new RequestParams(WebCodes_User.COLLECTION_LIST);
		params.addBodyParameter("tenderId", tenderId);
		params.addBodyParameter("page", page);
		params.addBodyParameter("size", size);
		params.addBodyParameter("status", status);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 旧版  回款详情列表
	 * @param page
	 * @param size
	 * @param borrowId
	 * @param status
	 * @param tenderId
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable oldCollectionList(String page, String size,
												 String borrowId, String status,String tenderId, ResultListener resultListener) {
		// The body carries borrowId, page, size and tenderId. The status argument is not among the
		// fields added.
		RequestParams params = new RequestParams(WebCodes_User.OLD_COLLECTION_LIST);
		params.addBodyParameter("borrowId", borrowId);
		params.addBodyParameter("page", page);
		params.addBodyParameter("size", size);
		params.addBodyParameter("tenderId", tenderId);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 资金去向  回款计划列表
	 *
	 * @param page
	 * @param size
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable getCollectionList(String page, String size, String status, ResultListener resultListener) {
		// status, page and size are added in that order, to GET_COLLECTION_LIST.
		RequestParams params = new RequestParams(WebCodes_User.GET_COLLECTION_LIST);
		params.addBodyParameter("status", status);
		params.addBodyParameter("page", page);
		params.addBodyParameter("size", size);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 旧版   资金去向  回款计划列表
	 *
	 * @param page
	 * @param size
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable getOldCollectionList(String page, String size, String status, ResultListener resultListener) {
		// The same three fields as getCollectionList, sent to OLD_GET_COLLECTION_LIST.
		RequestParams params = new RequestParams(WebCodes_User.OLD_GET_COLLECTION_LIST);
		params.addBodyParameter("status", status);
		params.addBodyParameter("page", page);
		params.addBodyParameter("size", size);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 资金去向  回款计划详情
	 *
	 * @param id
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable collectionDetail(String id, ResultListener resultListener) {
		// A single "id" field selects the repayment plan entry.
		RequestParams params = new RequestParams(WebCodes_User.COLLECTION_DETAIL);
		params.addBodyParameter("id", id);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 旧版 资金去向  回款计划详情
	 *
	 * @param borrowId
	 * @param cid
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable oldCollectionDetail(String borrowId, String cid, ResultListener resultListener) {
		// The older detail endpoint identifies an entry by the pair borrowId and cid, rather than
		// by a single id.
		RequestParams params = new RequestParams(WebCodes_User.OLD_COLLECTION_DETAIL);
		params.addBodyParameter("borrowId", borrowId);
		params.addBodyParameter("cid", cid);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 交易明细类型
	 * @return
	 */
	public Callback.Cancelable investTransactionLogType(ResultListener resultListener) {
		// A body-less request to INVEST_TRANSACTION_LOGTYPE.
		RequestParams params = new RequestParams(WebCodes_User.INVEST_TRANSACTION_LOGTYPE);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 交易明细
	 * @return
	 */
	public Callback.Cancelable investTransactionLog(String page, String size, String type, ResultListener resultListener) {
		// type, page and size are sent. The type value is passed through without checking.
		RequestParams params = new RequestParams(WebCodes_User.INVEST_TRANSACTION_LOG);
		params.addBodyParameter("type", type);
		params.addBodyParameter("page", page);
		params.addBodyParameter("size", size);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 账户安全
	 * @return
	 */
	public Callback.Cancelable accountAmountLog(String page, ResultListener resultListener) {
		// Only a page number is sent; the page size is not part of this request.
		RequestParams params = new RequestParams(WebCodes_User.ACCOUNT_AMOUNT_LOG);
		params.addBodyParameter("page", page);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 银行卡管理
	 * @return
	 */
	public Callback.Cancelable bank_card(ResultListener resultListener) {
		// bank_card and bank_card_list share the BANK_CARD endpoint. This call sends no "type"
		// field, which is what separates it from the list request.
		RequestParams params = new RequestParams(WebCodes_User.BANK_CARD);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 银行列表
	 * @return
	 */
	public Callback.Cancelable bank_card_list(ResultListener resultListener) {

		// The same URL as bank_card, with the fixed body field type=bankList added. That field is
		// the only difference between the two requests.
		RequestParams params = new RequestParams(WebCodes_User.BANK_CARD);
		params.addBodyParameter("type", "bankList");
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param addBnakType     添加银行卡类型  0-身份验证   其它 ：验证码
	 * @param bankId          绑定银行卡的编码
	 * @param bank            银行名
	 * @param bankNo          银行卡号
	 * @param branch          支行名字
	 * @param province        银行支行所在地区(省份的名字)
	 * @param city            银行支行所在地区(城市的名字 )
	 * @param verifyCode      验证码
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable addBank(String addBnakType, String bankId, String bank,
									   String bankNo, String branch, String province, String city,
									   String verifyCode, ResultListener resultListener) {
		// The eight caller values map one-to-one onto body fields of the same names, including the
		// spelling "addBnakType", which must match the server field.
		RequestParams params = new RequestParams(WebCodes_User.ADD_BANK);
		params.addBodyParameter("addBnakType", addBnakType);
		params.addBodyParameter("bankId", bankId);
		params.addBodyParameter("bank", bank);
		params.addBodyParameter("bankNo", bankNo);
		params.addBodyParameter("branch", branch);
		params.addBodyParameter("province", province);
		params.addBodyParameter("city", city);
		params.addBodyParameter("verifyCode", verifyCode);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 查询地区列表
	 *
	 * @param pId            0=代表省
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable regionList(String pId, ResultListener resultListener) {
		// Sends the parent region id as "pId". The Javadoc notes that 0 stands for the province
		// level.
		RequestParams params = new RequestParams(WebCodes_User.REGION_LIST);
		params.addBodyParameter("pId", pId);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * An overload with no "pId" field. It hits the same REGION_LIST endpoint with an empty body,
	 * so Java picks this version when only a listener is passed.
	 */
	public Callback.Cancelable regionList(ResultListener resultListener) {
		RequestParams params = new RequestParams(WebCodes_User.REGION_LIST);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 删除银行卡
	 *
	 * @param id             银行id
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable deleteBank(String id, ResultListener resultListener) {
		// A single "id" field identifies the card to delete.
		RequestParams params = new RequestParams(WebCodes_User.DELETE_BANK);
		params.addBodyParameter("id", id);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 获取用户信息 我的账户
	 * @return
	 */
	public Callback.Cancelable userInfo(ResultListener resultListener) {
		// A body-less request to USER_INFO.
		RequestParams params = new RequestParams(WebCodes_User.USER_INFO);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 会员充值购买规则
	 * @return
	 */
	public Callback.Cancelable vipBuyRule(ResultListener resultListener) {
		// A body-less request to VIP_BUY_RULE.
		RequestParams params = new RequestParams(WebCodes_User.VIP_BUY_RULE);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 会员充值之会员特权
	 * @return
	 */
	public Callback.Cancelable vipPrivilege(ResultListener resultListener) {
		// A body-less request to VIP_PRIVILEGE.
		RequestParams params = new RequestParams(WebCodes_User.VIP_PRIVILEGE);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param vipLevel       会员等级id
	 * @param validMonth     会员开通月份
	 * @param vipFee         会员开通费用
	 * @param resultListener 获取会员充值所需要的金额
	 * @return
	 */
	public Callback.Cancelable getMemberMoney(String vipLevel, String validMonth, String vipFee, ResultListener resultListener) {
		// vipLevel, validMonth and vipFee are all sent as strings; this method does no arithmetic
		// on the fee.
		RequestParams params = new RequestParams(WebCodes_User.GET_MEMBER_MONEY);
		params.addBodyParameter("vipLevel", vipLevel);
		params.addBodyParameter("validMonth", validMonth);
		params.addBodyParameter("vipFee", vipFee);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 购买用户vip
	 *
	 * @param vipConfId      会员等级id
	 * @param payPwd         用户交易密码
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable buyUserVip(String vipConfId, String payPwd, ResultListener resultListener) {
		// The VIP configuration id and the payment password are sent together in the body.
		RequestParams params = new RequestParams(WebCodes_User.BUY_USER_VIP);
		params.addBodyParameter("vipConfId", vipConfId);
		params.addBodyParameter("payPwd", payPwd);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 平台客服中心（移动端专用）
	 * @return
	 */
	public Callback.Cancelable queryUserKefu(ResultListener resultListener) {
		// A body-less request to QUERY_USER_KEFU.
		RequestParams params = new RequestParams(WebCodes_User.QUERY_USER_KEFU);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 更换客服(预检接口)
	 * @return
	 */
	public Callback.Cancelable ReKfPre(ResultListener resultListener) {
		// A body-less check against RE_KF_PRE. ReKf below then sends the chosen id.
		RequestParams params = new RequestParams(WebCodes_User.RE_KF_PRE);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 更换客服（确认修改）
	 *
	 * @param newkfid        客服ID
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable ReKf(String newkfid, ResultListener resultListener) {
		// The new service-agent id goes under the field "newkfid".
		RequestParams params = new RequestParams(WebCodes_User.RE_KF);
		params.addBodyParameter("newkfid", newkfid);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param kfid           客服id
	 * @param reason         更换原因
	 * @param resultListener 投资人立即更换客服申请接口
	 * @return
	 */
	public Callback.Cancelable changeKeFu(String kfid, String reason, ResultListener resultListener) {
		// Two fields: the agent id as "kfid" and the free-text reason.
		RequestParams params = new RequestParams(WebCodes_User.CHANGE_KEFU);
		params.addBodyParameter("kfid", kfid);
		params.addBodyParameter("reason", reason);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 用户充值
	 *
	 * @param rechargeAmount 充值金额
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable doRecharge(String rechargeAmount, ResultListener resultListener) {
		// Only rechargeAmount is sent. doNewRecharge adds interfaceValue to the same DO_RECHARGE
		// URL.
		RequestParams params = new RequestParams(WebCodes_User.DO_RECHARGE);
		params.addBodyParameter("rechargeAmount", rechargeAmount);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 使用钱多的新通道
	 *
	 * @param rechargeAmount 充值金额
	 * @param interfaceValue 支付的通道 "QDLS","LLP",
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable doNewRecharge(String rechargeAmount, String interfaceValue, ResultListener resultListener) {
		// The same endpoint as doRecharge, plus an "interfaceValue" field naming the payment
		// channel. Its presence is what separates the two requests.
		RequestParams params = new RequestParams(WebCodes_User.DO_RECHARGE);
		params.addBodyParameter("rechargeAmount", rechargeAmount);
		params.addBodyParameter("interfaceValue", interfaceValue);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 现在的新通道不使用这条借口
	 *
	 * @param orderNumber    订单号
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable getRechargeResult(String orderNumber, ResultListener resultListener) {
		// The caller's orderNumber is sent under the field name "tradeNo".
		RequestParams params = new RequestParams(WebCodes_User.GET_RECHARGE_RESULT);
		params.addBodyParameter("tradeNo", orderNumber);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 提现视频认证状态查询接口
	 * @return
	 */
	public Callback.Cancelable account_withdraw(ResultListener resultListener) {
		// A body-less request to ACCOUNT_WITHDRAW.
		RequestParams params = new RequestParams(WebCodes_User.ACCOUNT_WITHDRAW);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 提现银行卡信息
	 * @return
	 */
	public Callback.Cancelable getUserAccountAndBankInfo(ResultListener resultListener) {
		// A body-less request to USER_ACCOUNT_BANKINFO.
		RequestParams params = new RequestParams(WebCodes_User.USER_ACCOUNT_BANKINFO);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 提现页面文案加载
	 * @return
	 */

	public Callback.Cancelable getDrawInfo(ResultListener resultListener) {
		// A body-less request to DRAW_INFO.
		RequestParams params = new RequestParams(WebCodes_User.DRAW_INFO);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener <p>
	 *                       开通视频认证申请
	 * @return
	 */
	public Callback.Cancelable requestVideoApplilication(ResultListener resultListener) {
		// A body-less request to VIDEO_APPLILICATION; the constant name is used as spelled.
		RequestParams params = new RequestParams(WebCodes_User.VIDEO_APPLILICATION);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param drawAmount     要提现的金额
	 * @param resultListener 提现实际到账接口
	 * @return
	 */
	public Callback.Cancelable actual_account_fee(String drawAmount, ResultListener resultListener) {
		// The amount goes as "drawAmount". getAvailableCashFee below uses "drawMoney" for the
		// older endpoint.
		RequestParams params = new RequestParams(WebCodes_User.ACTUAL_ACCOUNT_FEE);
		params.addBodyParameter("drawAmount", drawAmount);
		return myHttpUtils.send(mContext, params, resultListener);
	}


	/**
	 * 钻石老版 只用于点点赚  也能用于旧版提现页面实际到账
	 *
	 * @param drawMoney      要提现的金额
	 * @param resultListener 提现实际到账接口
	 * @return
	 */
	public Callback.Cancelable getAvailableCashFee(String drawMoney, ResultListener resultListener) {
		// Targets OLD_ACTUAL_ACCOUNT_FEE and names the amount field "drawMoney", unlike
		// actual_account_fee.
		RequestParams params = new RequestParams(WebCodes_User.OLD_ACTUAL_ACCOUNT_FEE);
		params.addBodyParameter("drawMoney", drawMoney);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param nid            银行标识
	 * @param resultListener 获取投资人所提现的银行卡信息
	 * @return
	 */
	public Callback.Cancelable getDrawTip(String nid, ResultListener resultListener) {
		// The bank identifier goes under the field "nid".
		RequestParams params = new RequestParams(WebCodes_User.DRAW_TIP);
		params.addBodyParameter("nid", nid);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 投资人提现
	 *
	 * @param bankId         所选银行卡的id
	 * @param drawAmount     提现金额
	 * @param payPwd         用户的支付密码
	 * @param verifyCode     短信验证码
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable drawOperate(String bankId, String drawAmount,
										   String payPwd, String verifyCode, ResultListener resultListener) {
		// The fixed field encrypt="0" is added between payPwd and verifyCode.
		// checkImgCodeAndSendMsg sends encrypt="1" instead.
		RequestParams params = new RequestParams(WebCodes_User.DRAW_OPERATE);
		params.addBodyParameter("bankId", bankId);
		params.addBodyParameter("drawAmount", drawAmount);
		params.addBodyParameter("payPwd", payPwd);
		params.addBodyParameter("encrypt", "0");
		params.addBodyParameter("verifyCode", verifyCode);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 旧版用户资金转换 旧版转新版
	 *
	 * @param money          提现金额
	 * @param payPwd         服务器往用户手机上发送短信验证码
	 * @param verifyCode     短信验证码
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable accountOldtrans(String money,
											   String payPwd, String verifyCode, ResultListener resultListener) {
		// money, payPwd and verifyCode are sent in that order to ACCOUNT_OLD_TRANS.
		RequestParams params = new RequestParams(WebCodes_User.ACCOUNT_OLD_TRANS);
		params.addBodyParameter("money", money);
		params.addBodyParameter("payPwd", payPwd);
		params.addBodyParameter("verifyCode", verifyCode);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 新版版提现 旧版用于提现
	 *
	 * @param bankId     所选银行卡的id;
	 * @param drawAmount 提现金额
	 * @param payPwd     用户的支付密码
	 * @param verifyCode 短信验证码
	 * @return
	 */
	public Callback.Cancelable old_account_newcash(String bankId,
												   String drawAmount, String payPwd, String verifyCode, ResultListener resultListener) {
		// The same four values as drawOperate, but without the encrypt field, sent to
		// OLD_ACCOUNT_NEWCASH.
		RequestParams params = new RequestParams(WebCodes_User.OLD_ACCOUNT_NEWCASH);
		params.addBodyParameter("bankId", bankId);
		params.addBodyParameter("drawAmount", drawAmount);
		params.addBodyParameter("payPwd", payPwd);
		params.addBodyParameter("verifyCode", verifyCode);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 实名认证中如果银行卡认证3次错误后 再图形验证码认证后会调用此接口刷新次数
	 *
	 * @param cardId
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable checkVerifyOkCardNo(String cardId, ResultListener resultListener) {
		// Only the card identifier is sent, under "cardId".
		RequestParams params = new RequestParams(WebCodes_User.CHECK_VERIFY_OK_CARD_NO);
		params.addBodyParameter("cardId", cardId);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 信息状态详情
	 * @return
	 */
	public Callback.Cancelable userIdentifyInfoStatusData(ResultListener resultListener) {
		// A body-less request to USER_IDENTIFY_INFO_STATUS_DATA.
		RequestParams params = new RequestParams(WebCodes_User.USER_IDENTIFY_INFO_STATUS_DATA);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener 联系人详情
	 * @return
	 */
	public Callback.Cancelable detailContacts(ResultListener resultListener) {
		// A body-less request to DETAIL_CONTACTS.
		RequestParams params = new RequestParams(WebCodes_User.DETAIL_CONTACTS);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param secondContactRealname 联系人姓名
	 * @param secondContactPhone    联系人手机号
	 * @param relationships         联系人与用户的关系
	 * @param verifyCode            短信验证码
	 * @param resultListener        更新联系人信息
	 * @return
	 */
	public Callback.Cancelable detailUpdate(String secondContactRealname,
											String secondContactPhone, String relationships,
											String verifyCode, ResultListener resultListener) {
		// The four caller values map onto body fields of the same names, in declaration order.
		RequestParams params = new RequestParams(WebCodes_User.DETAIL_UPDATE);
		params.addBodyParameter("secondContactRealname", secondContactRealname);
		params.addBodyParameter("secondContactPhone", secondContactPhone);
		params.addBodyParameter("relationships", relationships);
		params.addBodyParameter("verifyCode", verifyCode);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 在个人中心用户账户给手机号发送验证码接口和在个人中心用账户介绍人获取验证码接口
	 *
	 * @param validCode
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable checkMsgCode(String validCode, ResultListener resultListener) {
		// msgNid is fixed to "getcode_upm_mobile". The two phone-change methods below send the
		// same value.
		RequestParams params = new RequestParams(WebCodes_User.CHECK_MSG_CODE);
		params.addBodyParameter("msgNid", "getcode_upm_mobile");
		params.addBodyParameter("validCode", validCode);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param phone          手机号
	 * @param resultListener 旧手机号换绑定成新手机号发验证码(或者已有手机号更换其他手机号)
	 * @return
	 */
	public Callback.Cancelable getCodeForUpdatePhoneByNewPhone(String phone, ResultListener resultListener) {
		// Sends the new phone number as "phone" with the fixed msgNid "getcode_upm_mobile".
		RequestParams params = new RequestParams(WebCodes_User.GET_CODE_FOR_UPDATE_PHONE_BY_NEW_PHONE);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("msgNid", "getcode_upm_mobile");
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 旧手机号换绑定成新手机号发验证码(新手机号检查验证码)
	 *
	 * @param phone          手机号
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable checkCodeForUpdatePhoneByNewPhone(String phone, String validCode, ResultListener resultListener) {
		// The phone argument goes under the field "newPhone", not "phone" as in the send-code call
		// above. The fixed msgNid matches that call.
		RequestParams params = new RequestParams(WebCodes_User.CHECK_CODE_FOR_UPDATE_PHONE_BY_NEW_PHONE);
		params.addBodyParameter("newPhone", phone);
		params.addBodyParameter("validCode", validCode);
		params.addBodyParameter("msgNid", "getcode_upm_mobile");
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 验证邮箱接口
	 *
	 * @param email
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable sendEmailByTransferEmail(String email, ResultListener resultListener) {
		// emailNid is fixed to "bind_email". The other email code calls here use
		// "getcode_upe_email", or whatever value the caller passes.
		RequestParams params = new RequestParams(WebCodes_User.SEND_EMAIL_BY_TRANSFER_EMAIL);
		params.addBodyParameter("email", email);
		params.addBodyParameter("emailNid", "bind_email");
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 验证图形验证码并发送发送邮箱验证码
	 *
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable checkPicCodeAndSendEmail(ResultListener resultListener) {
		// Takes no email address. Only the fixed emailNid "getcode_upe_email" is sent.
		RequestParams params = new RequestParams(WebCodes_User.CHECK_PIC_CODE_AND_SEND_EMAIL);
		params.addBodyParameter("emailNid", "getcode_upe_email");
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 用户收货地址列表（后台接口）
	 *
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable userAddressList(ResultListener resultListener) {
		// A body-less request to USER_ADDRESS_LIST.
		RequestParams params = new RequestParams(WebCodes_User.USER_ADDRESS_LIST);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 用户收货地址添加或者修改（后台接口）
	 *
	 * @param id             地址id
	 * @param addressUserName 收货人姓名
	 * @param addressUserPhone 收货人手机号
	 * @param addressUserZipCode 邮政编码
	 * @param province        省
	 * @param city            市
	 * @param county        区
	 * @param addressDetail 详细地址
	 * @param isDefault        是否是默认地址0 否 1 是
	 * @param verifyCode        验证码
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable addUserAddress(String id, String addressUserName,
											  String addressUserPhone, String addressUserZipCode, String province,
											  String city, String county, String addressDetail, int isDefault,
											  String verifyCode, ResultListener resultListener) {
		// The same endpoint serves both add and update; the branch below picks which by the "type"
		// field.
		RequestParams params = new RequestParams(WebCodes_User.ADD_USER_ADDRESS);
		// A non-null, non-empty id means update: the id is sent with type=updateAddress. For
		// example, id "12" yields id=12 and type=updateAddress, while null or an empty id yields
		// type=addAddress with no id field.
		if (id != null && !id.equals("")) {
			params.addBodyParameter("id", id);
			params.addBodyParameter("type", "updateAddress");
		} else {
			params.addBodyParameter("type", "addAddress");
		}
		params.addBodyParameter("addressUserName", addressUserName);
		params.addBodyParameter("addressUserPhone", addressUserPhone);
		params.addBodyParameter("addressUserZipCode", addressUserZipCode);
		params.addBodyParameter("province", province);
		params.addBodyParameter("city", city);
		params.addBodyParameter("county", county);
		params.addBodyParameter("addressDetail", addressDetail);
		// isDefault is an int and is turned into text by concatenation. For example, 1 becomes "1"
		// and 0 becomes "0".
		params.addBodyParameter("isDefault", isDefault + "");
		params.addBodyParameter("verifyCode", verifyCode);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 根据ID查看用户收货地址（后台接口）
	 *
	 * @param id
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable selectUserAddressById(String id, ResultListener resultListener) {
		// A single "id" field selects the address to read.
		RequestParams params = new RequestParams(WebCodes_User.SELECT_USER_ADDRESS_BY_ID);
		params.addBodyParameter("id", id);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 删除收货地址（后台接口）
	 *
	 * @param id
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable deleteUserAddress(String id, ResultListener resultListener) {
		// A single "id" field selects the address to remove.
		RequestParams params = new RequestParams(WebCodes_User.DELETE_USER_ADDRESS);
		params.addBodyParameter("id", id);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 修改默认收货地址（后台接口）
	 *
	 * @param id
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable updateUserAddressIsDefault(String id, ResultListener resultListener) {
		// The id of the address that becomes the default is the only body field.
		RequestParams params = new RequestParams(WebCodes_User.UPDATE_USER_ADDRESS_IS_DEFAULT);
		params.addBodyParameter("id", id);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 查询用户可以设置收货地址的数量（后台接口）
	 *
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable selectCanAddCount(ResultListener resultListener) {
		// A body-less request to SELECT_CAN_ADD_COUNT.
		RequestParams params = new RequestParams(WebCodes_User.SELECT_CAN_ADD_COUNT);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param email
	 * @param emailNid
	 * @param resultListener 发送新邮箱验证码
	 * @return
	 */
	public Callback.Cancelable checkPicCodeAndSendEmailByEmail(String email, String emailNid, ResultListener resultListener) {
		// Unlike checkPicCodeAndSendEmail, the caller supplies both the address and emailNid here.
		RequestParams params = new RequestParams(WebCodes_User.CHECK_PIC_CODE_AND_SEND_EMAIL_BY_EMAIL);
		params.addBodyParameter("email", email);
		params.addBodyParameter("emailNid", emailNid);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param email
	 * @param validCode
	 * @param resultListener 绑定或者更新邮箱
	 * @return
	 */
	public Callback.Cancelable checkCodeForBindEmailByNewEmail(String email, String validCode, ResultListener resultListener) {
		// The new email and its validCode are sent; no emailNid field is added.
		RequestParams params = new RequestParams(WebCodes_User.CHECK_CODE_FOR_BIND_EMAIL_BY_NEW_EMAIL);
		params.addBodyParameter("email", email);
		params.addBodyParameter("validCode", validCode);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param validCode
	 * @param resultListener 验证旧邮箱验证码
	 * @return
	 */
	public Callback.Cancelable checkEmailCode(String validCode, ResultListener resultListener) {
		// Pairs the code with the fixed emailNid "getcode_upe_email", the same value
		// checkPicCodeAndSendEmail sends.
		RequestParams params = new RequestParams(WebCodes_User.CHECK_EMAIL_CODE);
		params.addBodyParameter("validCode", validCode);
		params.addBodyParameter("emailNid", "getcode_upe_email");
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 设置支付密码
	 *
	 * @param newPayPwd        用户要修改的支付密码
	 * @param confirmNewPayPwd 确认修改的支付密码
	 * @return
	 */
	public Callback.Cancelable modifyPaypwd(String newPayPwd, String confirmNewPayPwd, ResultListener resultListener) {
		// This is the first of three modifyPaypwd overloads on MODIFY_PAY_PWD. Java picks between
		// them by argument count. With two strings and a listener you get this one, which sends
		// only the new password pair.
		RequestParams params = new RequestParams(WebCodes_User.MODIFY_PAY_PWD);
		params.addBodyParameter("newPayPwd", newPayPwd);
		params.addBodyParameter("confirmNewPayPwd", confirmNewPayPwd);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 修改或者找回支付密码
	 *
	 * @param paypwd           旧的支付密码
	 * @param newPayPwd        新的支付密码
	 * @param confirmNewPayPwd 确认新支付密码
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable modifyPaypwd(String paypwd, String newPayPwd, String confirmNewPayPwd,
											ResultListener resultListener) {
		// The four-argument overload adds the old password under the lowercase field "paypwd". The
		// other two fields match the two-string version.
		RequestParams params = new RequestParams(WebCodes_User.MODIFY_PAY_PWD);
		params.addBodyParameter("paypwd", paypwd);
		params.addBodyParameter("newPayPwd", newPayPwd);
		params.addBodyParameter("confirmNewPayPwd", confirmNewPayPwd);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 找回支付密码
	 *
	 * @param validCode
	 * @param newPayPwd
	 * @param confirmNewPayPwd
	 * @param optType          "findPayPwd"
	 * @param msgNid           "getcode_paypwd_mobile"
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable modifyPaypwd(String validCode, String newPayPwd, String confirmNewPayPwd,
											String optType, String msgNid, ResultListener resultListener) {
		// The six-argument overload sends validCode in place of the old password. It also sends
		// the literal values optType "findPayPwd" and msgNid "getcode_paypwd_mobile".
		RequestParams params = new RequestParams(WebCodes_User.MODIFY_PAY_PWD);
		params.addBodyParameter("optType", "findPayPwd");
		params.addBodyParameter("newPayPwd", newPayPwd);
		params.addBodyParameter("confirmNewPayPwd", confirmNewPayPwd);
		params.addBodyParameter("msgNid", "getcode_paypwd_mobile");
		params.addBodyParameter("validCode", validCode);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 修改登录密码
	 *
	 * @param password         旧密码
	 * @param newPwd           新密码
	 * @param confirmNewPwd    确认新密码
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable updateUserLoginPwd(String password, String newPwd, String confirmNewPwd,
												  ResultListener resultListener) {
		// Old password, new password and its confirmation go under "password", "newPwd" and
		// "confirmNewPwd".
		RequestParams params = new RequestParams(WebCodes_User.UPDATE_USER_LOGIN_PWD);
		params.addBodyParameter("password", password);
		params.addBodyParameter("newPwd", newPwd);
		params.addBodyParameter("confirmNewPwd", confirmNewPwd);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 *查询合作平台绑定状态
	 *
	 */
	public Callback.Cancelable cooperatUnbind(String openType, ResultListener resultListener) {
		// The single "openType" field selects which partner platform's binding status is queried.
		RequestParams params = new RequestParams(WebCodes_User.COOPERAT_UNBIND);
        params.addBodyParameter("openType", openType);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 *第三方平台密码信息 联合登录跳转地址
	 *
	 */
	public Callback.Cancelable thirdPartPwdInfo(ResultListener resultListener) {
		// A body-less request to THIRD_PART_PWD_INFO.
		RequestParams params = new RequestParams(WebCodes_User.THIRD_PART_PWD_INFO);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 合作绑定
	 *
	 */
	public Callback.Cancelable superviseBind(ResultListener resultListener) {
		// A body-less request to SUPERVISE_BIND.
		RequestParams params = new RequestParams(WebCodes_User.SUPERVISE_BIND);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 *查询设置联合登录密码 接口
	 *
	 */
	public Callback.Cancelable realname(String aesParam, ResultListener resultListener) {
		// The caller's aesParam string is sent as-is; any encoding is done by the caller before
		// this call.
		RequestParams params = new RequestParams(WebCodes_User.REAL_NAME);
		params.addBodyParameter("aesParam", aesParam);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 上传接口
	 *
	 */
	public Callback.Cancelable upload(String aesParam, String imgs, ResultListener resultListener) {
		// aesParam and imgs are both plain string fields. The images go in whatever string form
		// the caller prepared, not as file parts.
		RequestParams params = new RequestParams(WebCodes_User.UPLOAD);
		params.addBodyParameter("aesParam", aesParam);
		params.addBodyParameter("imgs", imgs);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 积分首页
	 * @param resultListener 获取用户账户积分信息
	 */
	public Callback.Cancelable integral(ResultListener resultListener) {
		// A body-less request to INTEGRAL.
		RequestParams params = new RequestParams(WebCodes_User.INTEGRAL);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 旧版 我的积分 积分列表
	 * @param resultListener 获取用户账户积分信息
	 */
	public Callback.Cancelable getOldScoreList(String page, ResultListener resultListener) {
		// Only "page" is sent for the older score list.
		RequestParams params = new RequestParams(WebCodes_User.SCORE_OLD_MY_SCORE_LIST);
		params.addBodyParameter("page", page);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 旧版 我的积分 积分详细
	 * @param resultListener 获取用户账户积分信息
	 */
	public Callback.Cancelable getOldScoreDetail(ResultListener resultListener) {
		// A body-less request to SCORE_OLD_MY_SCORE_DETAIL.
		RequestParams params = new RequestParams(WebCodes_User.SCORE_OLD_MY_SCORE_DETAIL);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 积分转账接口
	 * @param scoreNum 转账积分
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable userScoreTransfer(String scoreNum, ResultListener resultListener) {
		// The points amount is sent as the string "scoreNum", with no numeric checks here.
		RequestParams params = new RequestParams(WebCodes_User.USER_SCORE_TRANSFER);
		params.addBodyParameter("scoreNum", scoreNum);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 我的积分 积分列表
	 * @param type
	 * @param page
	 * @param resultListener 获取用户账户积分信息
	 */
	public Callback.Cancelable myScoreList(String type,String page, ResultListener resultListener) {
		// type and page are sent, in that order. There is no size field, unlike the red-packet
		// lists.
		RequestParams params = new RequestParams(WebCodes_User.MY_SCORE_LIST);
		params.addBodyParameter("type", type);
		params.addBodyParameter("page", page);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 积分兑换提交
	 * @param num(兑换比例)
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable scoreExchange(int num, ResultListener resultListener) {
		// The int num is converted by concatenating it with an empty string, so 3 becomes "3" and
		// a negative value keeps its sign.
		RequestParams params = new RequestParams(WebCodes_User.SCORE_EXCHANGE);
		params.addBodyParameter("num",""+num);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 积分兑换信息接口
	 * @param resultListener
	 * @return
	 */
	public Callback.Cancelable scoreAward(ResultListener resultListener) {
		// A body-less request to SCORE_AWARD.
		RequestParams params = new RequestParams(WebCodes_User.SCORE_AWARD);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param pageSize
	 * @param url
	 * @param page 获取转让信息
	 */
	public Callback.Cancelable debentureTransferList(String url, int page, String pageSize, ResultListener resultListener) {
		// The URL comes from the caller, not from WebCodes_User, so one method serves several
		// transfer lists. The int page is concatenated into text (2 becomes "2"), while pageSize
		// passes through as a string.
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("pageSize", pageSize);
		params.addBodyParameter("page", page + "");
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 *  债转  债权列表
	 * @param resultListener 债转中心债权列表:获取页面头部统计数据
	 * @return
	 */
	public Callback.Cancelable creditedDis(ResultListener resultListener) {
		// A body-less request to CREDIT_DIS.
		RequestParams params = new RequestParams(WebCodes_User.CREDIT_DIS);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 *  债转  债权转让 debentureTransferList
	 * @param resultListener 债转中心债权列表:获取页面头部统计数据
	 * @return
	 */
	public Callback.Cancelable creditedDetail(String url,String id, ResultListener resultListener) {
		// Like debentureTransferList, the endpoint is caller-chosen; only the "id" field is fixed.
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("id", id);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 债转中心-确认转让
	 * @param resultListener <p>
	 * 债转中心债权列表:获取页面头部统计数据
	 * @return
	 */
	public Callback.Cancelable sell(String id, String fee, ResultListener resultListener) {
		// The id and the fee are both sent as strings to SELL.
		RequestParams params = new RequestParams(WebCodes_User.SELL);
		params.addBodyParameter("id", id);
		params.addBodyParameter("fee", fee);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 债权撤回
	 * @param resultListener <p>
	 * 撤回全部债权
	 * @return
	 */
	public Callback.Cancelable reCall(String id, ResultListener resultListener) {
		// id is already a String, and the concatenation leaves it unchanged, except that a null id
		// becomes the text "null" instead of being passed as null.
		RequestParams params = new RequestParams(WebCodes_User.RE_CALL);
		params.addBodyParameter("id", "" + id);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 自动投标appType
	 * @param page           页数
	 * @param resultListener <p>
	 *                       获取用户自动投标开通列表
	 * @return
	 */
	public Callback.Cancelable autoTenderList(String page, ResultListener resultListener) {
		// Only "page" is sent to AUTO_TENDER_LIST.
		RequestParams params = new RequestParams(WebCodes_User.AUTO_TENDER_LIST);
		params.addBodyParameter("page", page);
		return myHttpUtils.send(mContext, params, resultListener);
	}


	/**
	 * @param type           1：未使用 2：已使用 3：已失效
	 * @param resultListener <p>
	 *                       获取用户红包统计
	 * @return
	 */
	public Callback.Cancelable requestRedPackageStaticInfo(String type, ResultListener resultListener) {
		// type uses the values listed in the Javadoc: 1 unused, 2 used, 3 expired. It is passed
		// through as a string.
		RequestParams params = new RequestParams(WebCodes_User.RED_PACKAGE_STATIC);
		params.addBodyParameter("type", type);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param type           1：未使用 2：已使用 3：已失效
	 * @param resultListener <p>
	 *                       获取用户红包细节
	 * @return
	 */
	public Callback.Cancelable requestRedPackageProduceInfo(String type, String page, String size, ResultListener resultListener) {
		// The same type field as the statistics call, plus page and size for paging.
		RequestParams params = new RequestParams(WebCodes_User.RED_PACKAGE_PRODUCE);
		params.addBodyParameter("type", type);
		params.addBodyParameter("page", page);
		params.addBodyParameter("size", size);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener <p>
	 *                       获取用户红包使用log
	 * @return
	 */
	public Callback.Cancelable requestRedPackageUseLogInfo(String type, String page, String size, ResultListener resultListener) {
		// The same type/page/size body as requestRedPackageProduceInfo, sent to
		// RED_PACKAGE_USELOG.
		RequestParams params = new RequestParams(WebCodes_User.RED_PACKAGE_USELOG);
		params.addBodyParameter("type", type);
		params.addBodyParameter("page", page);
		params.addBodyParameter("size", size);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener <p>
	 *                       获取用户自动投标开通信息
	 * @return
	 */
	public Callback.Cancelable requestUserAutoTenderInfo(ResultListener resultListener) {
		// A body-less request to AUTO_TENDER_GET.
		RequestParams params = new RequestParams(WebCodes_User.AUTO_TENDER_GET);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener <p>
	 *                       保存用户自动投标设置
	 * @return
	 */
	public Callback.Cancelable saveUserAutoTenderInfo(AutoTenderUserSettingInfo info, ResultListener resultListener) {
		// info must be non-null, because its getters are called directly. Each getter feeds the
		// body field of the matching name, fifteen fields in all, with the values passed
		// unchanged.
		RequestParams params = new RequestParams(WebCodes_User.AUTO_TENDER_SAVE);
		// Called with the tag "http" and the status value before any body field is added.
		L.e("http", info.getStatus());
		params.addBodyParameter("id", info.getId());
		params.addBodyParameter("status", info.getStatus());
		params.addBodyParameter("tenderAccount", info.getTenderAccount());
		params.addBodyParameter("borrowStyleEnable", info.getBorrowStyleEnable());
		params.addBodyParameter("borrowStyle", info.getBorrowStyle());
		params.addBodyParameter("timelimitMonthEnable", info.getTimelimitMonthEnable());
		params.addBodyParameter("timelimitDayEnable", info.getTimelimitDayEnable());
		params.addBodyParameter("timelimitMonthDown", info.getTimelimitMonthDown());
		params.addBodyParameter("timelimitMonthUp", info.getTimelimitMonthUp());
		params.addBodyParameter("timelimitDayDown", info.getTimelimitDayDown());
		params.addBodyParameter("timelimitDayUp", info.getTimelimitDayUp());
		params.addBodyParameter("aprEnable", info.getAprEnable());
		params.addBodyParameter("aprDown", info.getAprDown());
		params.addBodyParameter("aprUp", info.getAprUp());
		params.addBodyParameter("borrowTypes", info.getBorrowTypes());
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener <p>
	 *                       保存用户自动投标设置
	 * @return
	 */
	public Callback.Cancelable saveUserAutoTenderStatus(String status, ResultListener resultListener) {
		// Sends only the status field, to AUTO_TENDER_SAVE_STATUS, so the status can change
		// without resending the full settings.
		RequestParams params = new RequestParams(WebCodes_User.AUTO_TENDER_SAVE_STATUS);
		params.addBodyParameter("status", status);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * The image string is sent under the singular field name "img", even though the parameter is
	 * named imgs.
	 */
	public Callback.Cancelable uploadHead(String imgs, ResultListener resultListener) {
		RequestParams params = new RequestParams(WebCodes_User.UPLOAD_HEAD);
		params.addBodyParameter("img", imgs);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 *  type 0-网信通用绑定  1-联合登录绑定
	 *  @param openInfo  type=0:发送openId   type=1：发送出错后的返回值回来的数组进行 JSON.stringify转换
	 */
	public Callback.Cancelable canLogin(String openInfo, ResultListener resultListener) {
		// openInfo is sent as given. Per the Javadoc, the caller chooses its form: an openId, or a
		// JSON string.
		RequestParams params = new RequestParams(WebCodes_User.CAN_LOGIN);
		params.addBodyParameter("openInfo", openInfo);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 *  绑定联合登录接口
	 *  @param openInfo
	 */
	public Callback.Cancelable bindCooperation(String openInfo, ResultListener resultListener) {
		// The same single openInfo field as canLogin, sent to BIND_COOPERATION.
		RequestParams params = new RequestParams(WebCodes_User.BIND_COOPERATION);
		params.addBodyParameter("openInfo", openInfo);
		return myHttpUtils.send(mContext, params, resultListener);
	}


	/**
	 *  用户VIP 第一阶段整合  获取用户会员首页
	 *
	 */
	public Callback.Cancelable getUserVipData( ResultListener resultListener) {
		// A body-less request to GET_USER_VIP_DATA.
		RequestParams params = new RequestParams(WebCodes_User.GET_USER_VIP_DATA);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 *  用户VIP  第一阶段整合  获取会员经验值使用记录
	 *
	 */
	public Callback.Cancelable selectVipUseLog( String page, String size,ResultListener resultListener) {
		// page and size page through the usage log.
		RequestParams params = new RequestParams(WebCodes_User.SELECT_VIP_USE_LOG);
		params.addBodyParameter("page", page);
		params.addBodyParameter("size", size);
		return myHttpUtils.send(mContext, params, resultListener);
	}


	/**
	 *  第一阶段整合  获取任务中心列表
	 *
	 */
	public Callback.Cancelable getTaskList( String finishStatus,String page,ResultListener resultListener) {
		// finishStatus filters the task list, and page selects the page.
		RequestParams params = new RequestParams(WebCodes_User.TASK_CENTER);
		params.addBodyParameter("finishStatus", finishStatus);
		params.addBodyParameter("page", page);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/** 获取签到信息 */
	public Callback.Cancelable getUserSignInfo(ResultListener resultListener) {
		// A body-less read of USER_SIGN_INFO.
		RequestParams params=new RequestParams(WebCodes_User.USER_SIGN_INFO);
		return myHttpUtils.send(mContext, params, resultListener);
	}
	/** 执行签到动作 */
	public Callback.Cancelable UserDoSign(ResultListener resultListener) {
		// A body-less request to USER_DO_SIGN.
		RequestParams params=new RequestParams(WebCodes_User.USER_DO_SIGN);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/** 获取联系人的关系列表 */
	public Callback.Cancelable getRelationShipList(ResultListener resultListener) {
		// A body-less request to CONTACT_RELATION_SHIP_LIST.
		RequestParams params=new RequestParams(WebCodes_User.CONTACT_RELATION_SHIP_LIST);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/** 获取邀请返现记录 */
	public Callback.Cancelable getInviteAwardRecord(String page,String size,ResultListener resultListener) {
		// page and size page through the invite reward records.
		RequestParams params=new RequestParams(WebCodes_User.INVITE_AWARD_RECORD);
		params.addBodyParameter("page", page);
		params.addBodyParameter("size", size);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/** 获取图形验证码 */
	public Callback.Cancelable getImgCode(ResultListener resultListener) {
		// A body-less request to IMG_CODE. The response reaches the caller only through
		// resultListener.
		RequestParams params=new RequestParams(WebCodes_User.IMG_CODE);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/** 旧版的提现流程 */
	public Callback.Cancelable old_account_cash(String page, ResultListener resultListener) {
		// Only "page" is sent to OLD_ACCOUNT_CASH.
		RequestParams params=new RequestParams(WebCodes_User.OLD_ACCOUNT_CASH);
		params.addBodyParameter("page", page);
		return myHttpUtils.send(mContext, params, resultListener);
	}


	/**
	 * A body-less request to USER_ACCOUNT_AMOUNT. It is the one method here without a Javadoc or a
	 * short comment.
	 */
	public Callback.Cancelable userAccountAmount(ResultListener resultListener) {
		RequestParams params= new RequestParams(WebCodes_User.USER_ACCOUNT_AMOUNT);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * @param resultListener <p>
	 *                       商城币使用记录
	 * @return
	 */
	public Callback.Cancelable shangChengBiList(String useType, String page, String size, ResultListener resultListener) {
		// useType, page and size are sent in that order.
		RequestParams params = new RequestParams(WebCodes_User.SHANG_CHENG_LIST);
		params.addBodyParameter("useType", useType);
		params.addBodyParameter("page", page);
		params.addBodyParameter("size", size);
		return myHttpUtils.send(mContext, params, resultListener);
	}

	/**
	 * 用户转账商城币
	 * @param convertMoney
	 * @param payPwd
	 * @param resultListener <p>
	 *                       商城币使用记录
	 * @return
	 */
	public Callback.Cancelable userCashToMallCurrency(String convertMoney, String payPwd, ResultListener resultListener) {
		// The amount goes as "convertMoney", together with the payment password.
		RequestParams params = new RequestParams(WebCodes_User.USER_CASH_TO_MALL_CURRENCY);
		params.addBodyParameter("convertMoney", convertMoney);
		params.addBodyParameter("payPwd", payPwd);
		return myHttpUtils.send(mContext, params, resultListener);
	}
	/**
	 * @param resultListener <p>
	 *                       商城币使用记录
	 * @return
	 */
	public Callback.Cancelable mcTransferAll(ResultListener resultListener) {
		// A body-less request to MC_TRANSFER_ALL.
		RequestParams params = new RequestParams(WebCodes_User.MC_TRANSFER_ALL);
		return myHttpUtils.send(mContext, params, resultListener);
	}



	/**
	 * 用户转账商城币
	 * @param resultListener <p>
	 *                       商城币使用记录
	 * @return
	 */
	public Callback.Cancelable userCashMcInfo(ResultListener resultListener) {
		// A body-less request to USER_CASH_MC_INFO.
		RequestParams params = new RequestParams(WebCodes_User.USER_CASH_MC_INFO);
		return myHttpUtils.send(mContext, params, resultListener);
	}



}
