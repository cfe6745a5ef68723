package com.quarafen.http.codes;

/**
 * Endpoint URLs for user, account, funds, credit, VIP and task calls. Each one is WebCodes.HTTP
 * joined with a path ending in ".html", or ".json" for CREDIT_DIS. The joins run once, when the
 * class is first loaded, so a later change to WebCodes.HTTP does not reach any field here. The
 * fields are public static and not final, so any caller can reassign one for the whole process.
 * Paths under "/old/" serve the records marked 老 in the comments, and the matching 新 entries use
 * paths without that prefix. Pick the pair that fits the data being read.
 */
public class WebCodes_User {

	/**
	 * This is the only endpoint under "/secret/" and not "/user/" or "/member/". The field name
	 * and the path share the spelling "refres", but they are separate strings, so renaming one
	 * does not change the other.
	 */
	public static String REFRES_TOKEN = WebCodes.HTTP + "/secret/refresToken.html";
	/**
	 * post
	 * checkMobilePhone
	 * 参数：mobile, areaCode, bpComplianceId
	 */
	public static String CHECK_MOBILE_PHONE = WebCodes.HTTP +"/user/checkMobilePhone.html";
	/**
	 * 注册 sendActivateOrCode
	 * 获取验证码短信
	 * 必需参数 ： mobilePhone,imgCode
	 */
	public static String SEND_ACTIVATE_OR_CODE = WebCodes.HTTP + "/user/sendActivateOrCode.html";
	/**
	 * 注册 getCodeByTransmitMobilePhone
	 * 获取转账验证码短信
	 * 必需参数 ： mobilePhone,imgCode
	 */
	public static String GET_CODE_BY_TRANSMIT_MOBILE_PHONE = WebCodes.HTTP + "/user/getCodeByTransmitMobilePhone.html";
	/**
	 * 发送短信
	 * 请求参数：mobilePhone, template
	 */
	public static String SEND_MSG = WebCodes.HTTP + "/member/user/investor/sendMsg.html";
	/**
	 * 手机号检测 checkMobileCode
	 * 短信验证以及用户名验证
	 * 必须参数 ： mobilePhone,mobileCode
	 * 返回 ： 可用/不可用
	 */
	public static String CHECK_MOBILE_CODE = WebCodes.HTTP +"/user/checkMobileCode.html";
	/**
	 * 用户名检测 checkUserName
	 * 用户名检测
	 * 必须参数 ： userName
	 * 返回 ： 可用/不可用
	 */
	public static String CHECK_USER_NAME = WebCodes.HTTP + "/login/user/checkUserName.html";
	/**
	 * 登录检测图形验证码和手机验证码是否正确
	 * loginCheckPicCodeAndSendPhoneCode
	 * 参数：authCode 图形验证码，mobile 手机号，yzm 手机验证码
	 * 返回 ： 成功/失败
	 */
	public static String LOGIN_CHECK_PIC_CODE_AND_SEND_PHONE_CODE = WebCodes.HTTP + "/user/loginCheckPicCodeAndSendPhoneCode.html";
	/**
	 * 登陆 doLogin post
	 * 参数：username, pwd, mobile 手机号, yzm 短信验证码
	 */
	public static String DO_LOGIN = WebCodes.HTTP + "/user/doLogin.html";
	
	/**
	 * 投资用户接口
	 * 检测短信验证码与图形验证码，发短信方法
	 * 参数：mobile, yzm, security_code
	 */
	public static String CHECK_IMG_CODE_AND_SEND_MSG = WebCodes.HTTP + "/user/investor/checkImgCodeAndSendMsg.html";
	
	/**
	 * 找回密码 findLoginPwd
	 * 成功信息： true (这里会把url返回，先跳到该页)，失败信息： false
	 * 参数：mobile, code, pwd
	 */
	public static String FIND_LOGIN_PWD = WebCodes.HTTP +"/login/user/findLoginPwd.html";
	/**
	 * 登出
	 */
	public static String LOGOUT = WebCodes.HTTP + "/user/logout.html";
	/**
	 * 	/member/investIdentify [进行身份认证]
	 * 	参数：姓名 idetityCard 身份证
	 */
	public static String INVEST_IDENTIFY = WebCodes.HTTP + "/member/investIdentify.html";
	/**
	 * This endpoint is separate from USER_INFO, which reads VIP data from
	 * "/member/investor/vip/userInfo.html", and from USER_IDENTIFY_INFO_STATUS_DATA. The similar
	 * names point at different paths, so check the path before swapping one for another.
	 */
	public static String INVEST_USERINFO = WebCodes.HTTP + "/member/investUserInfo.html";
	/**
	 * 更新用户昵称
	 */
	public static String UPDATE_NICK_NAME = WebCodes.HTTP + "/user/updateNickName.html";
	/**
	 * 电子账单详情
	 * member/bill/electronicBillDetail
	 */
	public static String ELECTRONIC_BILL_DETAIL = WebCodes.HTTP + "/member/bill/electronicBillDetail.html";
	/**
	 * 资金统计 old/member/account/userAccountStatistics.html
	 */
	public static String USER_ACCOUNT_STATISTICS = WebCodes.HTTP + "/old/member/account/userAccountStatistics.html";
	
	/**
	 * 我的出借记录 /member/invest/myInvestList [新]
	 * 参数：page
	 *      pageSize
	 *      keyWords
			begin_date,end_date,userName
	 */
	public static String MY_INVEST_LIST = WebCodes.HTTP + "/member/invest/myInvestList.html";
	
	/**
	 * 我的历史出借记录  /old/member/invest/userInvestLog[老]
	 * 参数：page
	 *      pageSize
	 */
	public static String MY_OLD_INVEST_LIST = WebCodes.HTTP + "/old/member/invest/userInvestLog.html";
	/**
	 * 出借详情json /member/tenderDetailJson [新]
	 * 参数：tenderId, tIndex
	 */
	public static String TENDER_DETAIL_JSON = WebCodes.HTTP + "/member/tenderDetailJson.html";
	/**
	 * 出借详情json old/member/invest/userTenderDetail[老]
	 */
	public static String OLD_TENDER_DETAIL_JSON = WebCodes.HTTP + "/old/member/invest/userTenderDetail.html";
	/**
	 * 我的回款列表 /member/invest/collectionList [新]
	 * 参数：index
	 * 	  pageSize
	 * 	  keyWords
             begin_date,end_date
	 */
	public static String COLLECTION_LIST = WebCodes.HTTP + "/member/invest/collectionList.html";
	/**
	 * 我的回款列表  old/member/invest/userTenderDetailList[老]
	 * 参数：index
	 * 	  pageSize
	 */
	public static String OLD_COLLECTION_LIST = WebCodes.HTTP + "/old/member/invest/userTenderDetailList.html";
	/**
	 * 我即将要回款表	新
	 */
	public static String GET_COLLECTION_LIST = WebCodes.HTTP + "/member/invest/getCollectionList.html";
	/**
	 * 我即将要回款表 老old/member/invest/collectionList
	 */
	public static String OLD_GET_COLLECTION_LIST = WebCodes.HTTP + "/old/member/invest/collectionList.html";
	/**
	 * 回款详情 /member/myCollection/collectionDetail [新]
	 * 参数 id tenderid，index
	 */
	public static String COLLECTION_DETAIL = WebCodes.HTTP + "/member/myCollection/collectionDetail.html";
	/**
	 * 回款详情 /old/member/invest/collectionDetail
	 */
	public static String OLD_COLLECTION_DETAIL = WebCodes.HTTP + "/old/member/invest/collectionDetail.html";
	
	/**
	 * 我的资金记录 [新]	/member/investTransactionLogType
	 * 参数 logType 0 全部 1充值 2提现 3投标 4回款
	 */
	public static String INVEST_TRANSACTION_LOGTYPE = WebCodes.HTTP + "/member/investTransactionLogType.html";
	/**
	 * 我的抵扣券
	 * member/investTransactionLog
	 */
	public static String INVEST_TRANSACTION_LOG = WebCodes.HTTP + "/member/investTransactionLog.html";
	/**
	 * 我的抵扣券(老)	old/member/account/accountAmountLog.html
	 */
	public static String ACCOUNT_AMOUNT_LOG = WebCodes.HTTP + "/old/member/account/accountAmountLog.html";
	/**
	 * 用户的银行卡列表 [新]	/member/user/myBankCard/bank_card [新]
	 * 参数  cashType  money
	 */
	public static String BANK_CARD = WebCodes.HTTP + "/member/user/myBankCard/bank_card.html";
	
	/**
	 * 地区列表
	 * 参数 pid，parentId
	 */
	public static String REGION_LIST = WebCodes.HTTP + "/region/regionList.html";
	/**
	 * 添加银行卡
	 */
	public static String ADD_BANK = WebCodes.HTTP + "/member/cash/addBank.html";
	
	/**
	 * 删除银行卡
	 * 参数 bankid
	 */
	public static String DELETE_BANK = WebCodes.HTTP + "/member/investor/deleteBank.html";
	
	
	/**
	 * 用户vip信息
	 */
	public static String USER_INFO = WebCodes.HTTP + "/member/investor/vip/userInfo.html";
	/**
	 * vip获取等级规则VipBuyRule
	 */
	public static String VIP_BUY_RULE = WebCodes.HTTP + "/member/member/vipBuyRule.html";
	/**
	 * vip获取特权
	 */
	public static String VIP_PRIVILEGE = WebCodes.HTTP + "/member/member/vipPrivilege.html";
	/**
	 * 获取商城币汇率
	 */
	public static String GET_MEMBER_MONEY = WebCodes.HTTP+"/member/member/getMemberMoney.html";
	/**
	 * 购买vip会费
	 * member/member/memberBuyVip	
	 * 参数 vipType_level   params
	 */
	public static String MEMBER_BUY_VIP = WebCodes.HTTP + "/member/member/memberBuyVip.html";
	
	/**
	 * 我的客服
	 */
	public static String QUERY_USER_KEFU = WebCodes.HTTP + "/member/user/queryUserKefu.html";
	/**
	 * 预选出借我的客服
	 */
	public static String RE_KF_PRE = WebCodes.HTTP + "/member_borrow/ReKfPre.html";
	/**
	 * 预选出借我的客服
	 */
	public static String RE_KF = WebCodes.HTTP + "/member_borrow/ReKf.html";
	/**
	 * 更换客服
	 */
	public static String CHANGE_KEFU = WebCodes.HTTP + "/member/changeKeFu.html";
	/**
	 * 用户充值 /member/recharge/doRecharge [新]
	 * 参数 payCode：充值渠道 如 yl
			amount：充值金额 如10.00 不能为零或负数
	 */
	public static String DO_RECHARGE = WebCodes.HTTP + "/member/recharge/doRecharge.html";
	/**
	 * This uses the same "/member/recharge/" path prefix as DO_RECHARGE above. If that prefix
	 * moves, both fields have to be changed together.
	 */
	public static String GET_RECHARGE_RESULT = WebCodes.HTTP + "/member/recharge/getRechargeResult.html";
	
	/**
	 * 资金管理
	 * member/user/capitalManage/account_withdraw
	 */
	public static String ACCOUNT_WITHDRAW = WebCodes.HTTP + "/member/user/capitalManage/account_withdraw.html";
	/**
	 * 提现页面获取账户可取为数
	 * old/member/account/userAccountAndBankInfo.html
	 */
	public static String USER_ACCOUNT_BANKINFO = WebCodes.HTTP + "/old/member/account/userAccountAndBankInfo.html";
	
	
	/**
	 * 提现额，和利息信息
	 * member/investor/capitalManage/drawInfo
	 * 参数 ： v_amount token
	 */
	public static String DRAW_INFO = WebCodes.HTTP + "/member/investor/capitalManage/drawInfo.html";
	
	/**
	 * 老项目的提现
	 * old/member/user/capitalManage/old_account_cash
	 */
	public static String OLD_ACCOUNT_CASH = WebCodes.HTTP + "/old/member/user/capitalManage/old_account_cash.html";
	/**
	 * 提现金额。手续费信息。利息信息
	 * /member/investor/capitalManage/drawOperate
	 * 参数 ：需要提现的金额
	 */
	public static String DRAW_OPERATE = WebCodes.HTTP + "/member/investor/capitalManage/drawOperate.html";
	/**
	 * 前天同步过来的钱
	 * old/member/account/accountOldtrans.html
	 */
	public static String ACCOUNT_OLD_TRANS = WebCodes.HTTP + "/old/member/account/accountOldtrans.html";
	/**
	 * old_account_newcash 新提现接口
	 * old/member/capitalManage/old_account_newcash.html
	 * post 必传 cashPass 提现密码
	 * 	money 提现金额 
	 * 	f_cost 银行手续费
	 * 	cashTypePass card_id 银行卡id，最少买过一次会员时不传递
	 */
	public static String OLD_ACCOUNT_NEWCASH = WebCodes.HTTP + "/old/member/capitalManage/old_account_newcash.html";
	/**
	 * 实际提现使用到的
	 */
	public static String ACTUAL_ACCOUNT_FEE = WebCodes.HTTP + "/member/user/account_withdraw/actual_account_fee.html";
	/**
	 * 获取老项目的提现费用值
	 * old/member/capitalManage/getAvailableCashFee.html
	 */
	public static String OLD_ACTUAL_ACCOUNT_FEE = WebCodes.HTTP + "/old/member/capitalManage/getAvailableCashFee.html";
	/**
	 * drawtips提现
	 */
	public static String DRAW_TIP = WebCodes.HTTP + "/article/list.html";
	
	/**
	 * 验卡接口
	 * member/useridentify/checkVerifyOkCardNo
	 * 验证银行卡
	 * 参数 ： userName cardNo
	 */
	public static String CHECK_VERIFY_OK_CARD_NO = WebCodes.HTTP + "/member/useridentify/checkVerifyOkCardNo.html";
	
	/**
	 * 开通存管
	 * member/investor/superviseAccount/supervise_bind
	 */
	public static String SUPERVISE_BIND = WebCodes.HTTP + "/member/investor/superviseAccount/supervise_bind.html";
	/**
	 * 实名认证
	 * member/security/realname
	 */
	public static String REAL_NAME = WebCodes.HTTP + "/member/security/realname.html";
	
	/**
	 * file 上传文件
	 * /user/userRealnameApplication/upload
	 */
	public static String UPLOAD = WebCodes.HTTP + "/user/userRealnameApplication/upload.html";
	
	/**
	 * 用户个人信息资料联网获取是否认证
	 * member/user/accountManage/userIdentifyInfoStatusData
	 */
	public static String USER_IDENTIFY_INFO_STATUS_DATA = WebCodes.HTTP + "/member/user/accountManage/userIdentifyInfoStatusData.html";
	
	/**
	 * 联系人资料
	 * /member/info/detailContacts
	 */
	public static String DETAIL_CONTACTS = WebCodes.HTTP + "/member/info/detailContacts.html";
	
	/**
	 * 联系人资料修改保存
	 * member/info/detailUpdate
	 * 参数
	 * username 常用联系人姓名
            phone 常用联系人手机号码
	 */
	public static String DETAIL_UPDATE = WebCodes.HTTP + "/member/info/detailUpdate.html";
	
	/**
	 *  修改手机短信验证
	 *  member/user/checkMsgCode
	 *  参数 mobile mobileCode
	 */
	public static String CHECK_MSG_CODE = WebCodes.HTTP + "/member/user/checkMsgCode.html";
	
	/**
	 * 新手机号验证码
	 * member/user/getCodeForUpdatePhoneByNewPhone
	 * 参数 mobile areaCode
	 */
	public static String GET_CODE_FOR_UPDATE_PHONE_BY_NEW_PHONE = WebCodes.HTTP + "/member/user/getCodeForUpdatePhoneByNewPhone.html";
	/**
	 * 修改手机号
	 * member/user/checkCodeForUpdatePhoneByNewPhone
	 * 参数 pwd mobile mobileCode areaCode userId
	 */
	public static String CHECK_CODE_FOR_UPDATE_PHONE_BY_NEW_PHONE = WebCodes.HTTP + "/member/user/checkCodeForUpdatePhoneByNewPhone.html";
	/**
	 * 修改邮箱发送验证码
	 * member/user/sendEmailByTransferEmail
	 * 修改邮箱邮件验证码
	 * 参数：email
	 */
	public static String SEND_EMAIL_BY_TRANSFER_EMAIL = WebCodes.HTTP + "/member/user/sendEmailByTransferEmail.html";
	/**
	 * 修改邮箱第一步验证码方法
	 * member/user/checkPicCodeAndSendEmailByEmail
	 * 	 修改登录邮箱发送验证码the 1st step
	 * 参数：userId, authCode, swfToken, email, pwd
	 */
	public static String CHECK_PIC_CODE_AND_SEND_EMAIL_BY_EMAIL = WebCodes.HTTP + "/member/user/checkPicCodeAndSendEmailByEmail.html";
	/**
	 * 第2步
	 * member/user/checkCodeForBindEmailByNewEmail
	 * 参数：userId, oldEmail, email, emailCode, message
	 */
	public static String CHECK_CODE_FOR_BIND_EMAIL_BY_NEW_EMAIL = WebCodes.HTTP + "/member/user/checkCodeForBindEmailByNewEmail.html";
	/**
	 * member/user/checkPicCodeAndSendEmail
	 * 邮箱认证
	 */
	public static String CHECK_PIC_CODE_AND_SEND_EMAIL = WebCodes.HTTP + "/member/user/checkPicCodeAndSendEmail.html";
	/**
	 * member/user/checkEmailCode
	 * 邮箱认证3.检验邮箱验证码
	 */
	public static String CHECK_EMAIL_CODE = WebCodes.HTTP + "/member/user/checkEmailCode.html";
	/**
	 * 	member/user/modifyPaypwd
	 * 修改支付密码
	 * 参数： newPaypwd,userId,email,mobile,areaCode,mobileCode,answer,questionId,token
	 */
	public static String MODIFY_PAY_PWD = WebCodes.HTTP +"/member/user/modifyPaypwd.html";
	/**	
	 * 修改登录密码
	 * member/user/accountManage/updateUserLoginPwd
	 * 参数： m_password n_password,token
	 */
	public static String UPDATE_USER_LOGIN_PWD = WebCodes.HTTP +"/member/user/accountManage/updateUserLoginPwd.html";
	/**
	 * third_part 解除绑定
	 * /user/CooperatUnbind.html
	 */
	public static String COOPERAT_UNBIND = WebCodes.HTTP + "/user/CooperatUnbind.html";
	/**
	 * qq登录
	 * /user/qqLogin.html
	 */
	public static String QQ_LOGIN = WebCodes.HTTP + "/user/qqLogin.html";
	/**
	 * 微信登录
	 * /user/bindWx.html
	 */
	public static String BIND_WX = WebCodes.HTTP + "/user/bindWx.html";
	/**
	 * 微博登录
	 * /user/microBlogLogin.html
	 */
	public static String MICRO_BLOG_LOGIN = WebCodes.HTTP + "/user/microBlogLogin.html";
	/**
	 * 平台第三方设置密码
	 * member/user/thirdPartPwdInfo
	 */
	public static String THIRD_PART_PWD_INFO = WebCodes.HTTP + "/member/user/thirdPartPwdInfo.html";
	/**
	 * 充值充值积分兑换
	 */
	public static String INTEGRAL = WebCodes.HTTP + "/member/integral.html";
	/**
	 * 充值充值积分兑换list
	 */
	public static String MY_SCORE_LIST = WebCodes.HTTP + "/member/myScoreList.html";
	/**
	 * 兑换
	 */
	public static String SCORE_EXCHANGE = WebCodes.HTTP + "/member/scoreExchange.html";
	
	/**
	 * 完成积分任务
	 */
	public static String SCORE_AWARD = WebCodes.HTTP + "/vip/award.html";
	/**
	 * 老项目的积分列表
	 * 积分列表
	 * old/member/scoreAward/getOldAwardList
	 */
	public static String SCORE_OLD_MY_SCORE_LIST = WebCodes.HTTP + "/old/member/scoreAward/getOldAwardList.html";
	/**
	 * 老项目的积分详情
	 * old/member/scoreAward/userScoreDetail.html
	 */
	public static String SCORE_OLD_MY_SCORE_DETAIL = WebCodes.HTTP + "/old/member/scoreAward/userScoreDetail.html";
	
	/**
	 * 积分兑换
	 * /old/member/scoreAward/userScoreTransfer
	 */
	public static String USER_SCORE_TRANSFER = WebCodes.HTTP + "/old/member/scoreAward/userScoreTransfer.html";
	
	/**
	 * 我的债权转让
	 * member/credit/swingout
	 */
	public static String SWING_OUT = WebCodes.HTTP + "/member/credit/swingout.html";
	/**
	 * 转让详情信息
	 * ?page=1&pagesize=10
	 * member/credit/creditedDetail
	 */
	public static String CREDITED_DETAIL = WebCodes.HTTP + "/member/credit/creditedDetail.html";
	/**
	 * 可转让总表
	 * member/credit/maySwingoutTender
	 */
	public static String MAY_SWING_OUT_TENDER = WebCodes.HTTP + "/member/credit/maySwingoutTender.html";
	/**
	 * 出借详情
	 * member/credit/maySwingoutCredit
	 */
	public static String MAY_SWING_OUT_CREDIT = WebCodes.HTTP + "/member/credit/maySwingoutCredit.html";
	/**
	 * 债权转入详情
	 * member/creditlog/buyCreditedDetail
	 * 参数 ：index p_id
	 */
	public static String BUY_CREDITED_DETAIL = WebCodes.HTTP + "/member/creditlog/buyCreditedDetail.html";
	/**
	 * 债券转让详情
	 * member/creditassign/assignmentDetail
	 * 参数：p_id index
	 */
	public static String ASSIGNMENT_DETAIL = WebCodes.HTTP + "/member/creditassign/assignmentDetail.html";
	/**
	 * 转入详情
	 * member/creditlog/creditedLogDetail
	 */
	public static String CREDITED_LOG_DETAIL = WebCodes.HTTP + "/member/creditlog/creditedLogDetail.html";
	/**
	 * 转让详情
	 * member/creditdetail/creditedDetail
	 */
	public static String MAY_OUT_CREDIT = WebCodes.HTTP + "/member/creditdetail/creditedDetail.html";
	
	/**
	 * 获取债权转让率
	 */
	public static String CREDIT_DIS = WebCodes.HTTP + "/data/json/credit_dis.json";
	/**
	 * 债券出售
	 * member/credit/sell
	 * 参数：
	 *  userId：用户id
    invest_id：出借id
    transfer_money：转让金额
    sell_log_id：投标id
    trading_money：成交金额
    pay_type：类型-0.用户余额支付
	 */
	public static String SELL = WebCodes.HTTP + "/member/credit/sell.html";
	/**
	 * 债券撤销
	 * /member/credit/reCall
	 * 参数 ：p_id
	 */
	public static String RE_CALL = WebCodes.HTTP + "/member/credit/reCall.html";
	
	/**
	 * 自动出借
	 * member/autoTender/myAutoTenderList
	 *  老项目自动出借 member/investor/autoInvest/autodetail
	 */
	public static String AUTO_TENDER_LIST = WebCodes.HTTP + "/member/autoTender/myAutoTenderList.html";
	/**
	 * 红包统计
	 * member/myRpStastics
	 */
	public static String RED_PACKAGE_STATIC = WebCodes.HTTP + "/member/myRpStastics.html";
	/**
	 * 红包发行
	 * member/myRpProduce
	 * 参数：index
	 */
	public static String RED_PACKAGE_PRODUCE = WebCodes.HTTP + "/member/myRpProduce.html";
	/**
	 * 红包记录
	 * member/myRpUseLog
	 */
	public static String RED_PACKAGE_USELOG = WebCodes.HTTP + "/member/myRpUseLog.html";
	/**
	 * 获取老项目自动出借信息
	 */
	public static String AUTO_TENDER_GET = WebCodes.HTTP + "/member/investor/autoInvest/autodetail.html";
	/**
	 * 修改自动出借 
	 */
	public static String AUTO_TENDER_SAVE = WebCodes.HTTP + "/member/investor/autoInvest/autodetailEdit.html";
	/**
	 * 保存自动出借的状态。 这样实际是需要传递3个东西的
	 */
	public static String AUTO_TENDER_SAVE_STATUS = WebCodes.HTTP + "/member/autoInvest/modifyStatus.html";
	/**
	 * 地址管理
	 * /member/investor/activityManage/userAddressList
	 */
	public static String USER_ADDRESS_LIST = WebCodes.HTTP + "/member/investor/activityManage/userAddressList.html";
	/**
	 * 添加地址
	 * /member/investor/activityManage/addUserAddress
	 */
	public static String ADD_USER_ADDRESS = WebCodes.HTTP + "/member/investor/activityManage/addUserAddress.html";
	
	/**
	 * 根据id查询地址
	 * /member/investor/activityManage/selectUserAddressById
	 */
	public static String SELECT_USER_ADDRESS_BY_ID = WebCodes.HTTP + "/member/investor/activityManage/selectUserAddressById.html";
	/**
	 * /member/investor/activityManage/deleteUserAddress.html
	 * 删除
	 */
	public static String DELETE_USER_ADDRESS = WebCodes.HTTP + "/member/investor/activityManage/deleteUserAddress.html";
	/**
	 * 设为默认地址
	 * /member/investor/activityManage/updateUserAddressIsDefault
	 */
	public static String UPDATE_USER_ADDRESS_IS_DEFAULT = WebCodes.HTTP + "/member/investor/activityManage/updateUserAddressIsDefault.html";
	/**
	 * /member/investor/activityManage/selectCanAddCount 
	 */
	public static String SELECT_CAN_ADD_COUNT = WebCodes.HTTP + "/member/investor/activityManage/selectCanAddCount.html";
	/**
	 * 上传头像
	 * /member/headPortrait/head.html
	 */
	public static String UPLOAD_HEAD = WebCodes.HTTP + "/member/headPortrait/head.html";
	/**
	 * 检查是否可登录
	 * /user/canLogin.html
	 */
	public static String CAN_LOGIN = WebCodes.HTTP + "/user/canLogin.html";
	/**
	 * 微信绑定接口
	 * /user/bindCooperation.html
	 */
	public static String BIND_COOPERATION = WebCodes.HTTP + "/user/bindCooperation.html";
	/**
	 * 获取用户vip信息
	 * member/investor/userVip/getUserVipData
	 */
	public static String GET_USER_VIP_DATA = WebCodes.HTTP + "/member/investor/userVip/getUserVipData.html";
	/**
	 * 购买用户vip
	 */
	public static String BUY_USER_VIP = WebCodes.HTTP + "/member/investor/userVip/buyUserVip.html";
	/**
	 * 会员记录
	 * member/investor/userVip/selectVipUseLog
	 */
	public static String SELECT_VIP_USE_LOG = WebCodes.HTTP + "/member/investor/userVip/selectVipUseLog.html";
	/**
	 * 任务中心
	 */
	public static String TASK_CENTER = WebCodes.HTTP + "/member/investor/taskList.html";
	/**
	 * 判断用户是否签到
	 * member/user/task/signInfo
	 */
	public static String USER_SIGN_INFO = WebCodes.HTTP + "/member/user/task/signInfo.html";
	/**
	 * 用户签到
	 * member/user/task/userDoSignIn
	 */
	public static String USER_DO_SIGN = WebCodes.HTTP + "/member/user/task/userDoSignIn.html";
	/**
	 * 邀请奖励记录
	 * inviteAward/getInviteAwardData
	 */
	public static String INVITE_AWARD_RECORD = WebCodes.HTTP + "/inviteAward/getInviteAwardData.html";
	/**
	 * 获取与联系人关系 
	 */
	public static String CONTACT_RELATION_SHIP_LIST = WebCodes.HTTP + "/member/info/getUserContactsRelation.html"; 
	/**
	 * 图形验证码
	 */
	public static String IMG_CODE = WebCodes.HTTP + "";
	/**
	 * 用户身份认证是完成状态
	 * member/user/videoApplilication
	 */
	public static String VIDEO_APPLILICATION = WebCodes.HTTP + "/member/user/videoApplilication.html";
	
	/**
	 * 用户资金信息以及提现信息
	 * /old/member/account/userAccountAmount
	 */
	public static String USER_ACCOUNT_AMOUNT = WebCodes.HTTP + "/old/member/account/userAccountAmount.html";
	/**
	 * 商城的收支列表
	 * /member/mall/mcUseLogList
	 * 参数：cur_page page_size type watch
	 */
	public static String SHANG_CHENG_LIST = WebCodes.HTTP + "/member/mall/mcUseLogList.html";
	/**
	 * 现金提交到商城
	 * /member/cash/userCashToMallCurrency
	 */
	public static String USER_CASH_TO_MALL_CURRENCY = WebCodes.HTTP + "/member/cash/userCashToMallCurrency.html";
	/**
	 * /member/invest/mcTransfer
	 * 可出借金额全部转换
	 */
	public static String MC_TRANSFER_ALL = WebCodes.HTTP + "/member/invest/mcTransfer.html";
	/**
	 * 获取可提现的商城币和汇率
	 * /member/cash/userCashMcInfo
	 */
	public static String USER_CASH_MC_INFO = WebCodes.HTTP + "/member/cash/userCashMcInfo.html";
}
