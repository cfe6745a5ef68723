/*
 * Carries the parameters of one payment request entirely as strings. These are merchant and order
 * identifiers, buyer name, id and card data, amount and fee, the transaction date, code and IP,
 * callback URLs, and a signature type and value. Because every field is a String, amounts and
 * times keep exactly the text format the caller supplies. Nothing here converts, validates or
 * computes a signature. Each field has a final getter and setter, and toString reports all of
 * them.
 */
package com.quarafen.model;

/**
 * 
 * 新的充值实体
 *
 */
public class NewRecharge_Bean {

	/**
	 * Only calls Object's constructor, so every field starts as null until a setter assigns it.
	 */
	public NewRecharge_Bean() {
		super();
	}

	

	private String buyerName;// 买家姓名
	private String cardNo;// 银行卡号或者信用卡号
	private String charset;// 字符集编码

	private String currencyType;// 交易币种

	private String goodsDetail;// 商品的明细信息

	private String goodsName;// 商品名称或简单描述
	private String idNumber;// 买家身份证ID或SSN
	/**
	 * Kept as text like tranAmt; no fee arithmetic or rounding happens in this class.
	 */
	private String merFeeAmt;// 商户收来的手续费
	private String merId;// 商户号
	private String merOrderNum;// 商户订单号
	private String merRemark;// 商户自定义备注参数信息
	private String merUserId;// 商户对该付款用户的唯一标识

	private String notifyUrl;// 后台通知地址

	private String phone;// 电话号码
	private String returnUrl;// 页面跳转通知地址
	private String signType;// 签名方式
	/**
	 * Stored exactly as supplied; this class never checks it against the other fields or against
	 * signType.
	 */
	private String signValue;// 签名值
	private String submitUrl;// 自动提交URL
	/**
	 * Held as text, so a value such as "100.00" stays exactly as written, with whatever units and
	 * decimal places the producer used.
	 */
	private String tranAmt;// 交易金额
	private String tranCode; //交易码
	/**
	 * A plain string, so its date pattern is set entirely by whoever fills it and is never parsed
	 * here.
	 */
	private String tranDateTime; // 交易时间
	private String tranIP;// 交易IP
	private String version;// 版本号
	private String virCardNoIn;//转入账户卡号


	/**
	 * The accessors are final, so a subclass cannot change how any field is read or written.
	 */
	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getReturnUrl() {
		return returnUrl;
	}

	public final void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public final String getBuyerName() {
		return buyerName;
	}

	public final void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public final String getCardNo() {
		return cardNo;
	}

	public final void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public final String getCharset() {
		return charset;
	}

	public final void setCharset(String charset) {
		this.charset = charset;
	}

	public final String getCurrencyType() {
		return currencyType;
	}

	public final void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public final String getGoodsDetail() {
		return goodsDetail;
	}

	public final void setGoodsDetail(String goodsDetail) {
		this.goodsDetail = goodsDetail;
	}

	public final String getGoodsName() {
		return goodsName;
	}

	public final void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public final String getIdNumber() {
		return idNumber;
	}

	public final void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public final String getMerFeeAmt() {
		return merFeeAmt;
	}

	public final void setMerFeeAmt(String merFeeAmt) {
		this.merFeeAmt = merFeeAmt;
	}

	public final String getMerId() {
		return merId;
	}

	public final void setMerId(String merId) {
		this.merId = merId;
	}

	public final String getMerOrderNum() {
		return merOrderNum;
	}

	public final void setMerOrderNum(String merOrderNum) {
		this.merOrderNum = merOrderNum;
	}

	public final String getMerRemark() {
		return merRemark;
	}

	public final void setMerRemark(String merRemark) {
		this.merRemark = merRemark;
	}

	public final String getMerUserId() {
		return merUserId;
	}

	public final void setMerUserId(String merUserId) {
		this.merUserId = merUserId;
	}

	public final String getNotifyUrl() {
		return notifyUrl;
	}

	public final void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public final String getSignType() {
		return signType;
	}

	public final void setSignType(String signType) {
		this.signType = signType;
	}

	public final String getSignValue() {
		return signValue;
	}

	public final void setSignValue(String signValue) {
		this.signValue = signValue;
	}

	public final String getSubmitUrl() {
		return submitUrl;
	}

	public final void setSubmitUrl(String submitUrl) {
		this.submitUrl = submitUrl;
	}

	public final String getTranAmt() {
		return tranAmt;
	}

	public final void setTranAmt(String tranAmt) {
		this.tranAmt = tranAmt;
	}

	public final String getTranCode() {
		return tranCode;
	}

	public final void setTranCode(String tranCode) {
		this.tranCode = tranCode;
	}

	public final String getTranDateTime() {
		return tranDateTime;
	}

	public final void setTranDateTime(String tranDateTime) {
		this.tranDateTime = tranDateTime;
	}

	public final String getTranIP() {
		return tranIP;
	}

	public final void setTranIP(String tranIP) {
		this.tranIP = tranIP;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final String getVirCardNoIn() {
		return virCardNoIn;
	}

	public final void setVirCardNoIn(String virCardNoIn) {
		this.virCardNoIn = virCardNoIn;
	}



	@Override
	public String toString() {
		// Lists all 24 fields in alphabetical order by name. Unset fields appear as "null", so a
		// freshly constructed bean prints every field as null.
		return "NewRecharge_Bean [buyerName=" + buyerName + ", cardNo="
				+ cardNo + ", charset=" + charset + ", currencyType="
				+ currencyType + ", goodsDetail=" + goodsDetail
				+ ", goodsName=" + goodsName + ", idNumber=" + idNumber
				+ ", merFeeAmt=" + merFeeAmt + ", merId=" + merId
				+ ", merOrderNum=" + merOrderNum + ", merRemark=" + merRemark
				+ ", merUserId=" + merUserId + ", notifyUrl=" + notifyUrl
				+ ", phone=" + phone + ", returnUrl=" + returnUrl
				+ ", signType=" + signType + ", signValue=" + signValue
				+ ", submitUrl=" + submitUrl + ", tranAmt=" + tranAmt
				+ ", tranCode=" + tranCode + ", tranDateTime=" + tranDateTime
				+ ", tranIP=" + tranIP + ", version=" + version
				+ ", virCardNoIn=" + virCardNoIn +  "]";
	}

}
