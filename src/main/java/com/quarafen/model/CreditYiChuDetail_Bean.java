/*
 * Groups four nested objects for one credit already lent out: a BorrowInfo, a YiChuDetailInfo, a
 * CreditDetail with the next repayment time, and a TenderInfo. Each is held by reference.
 */
package com.quarafen.model;

public class CreditYiChuDetail_Bean {
	
	/**
	 * 出借给标的的信息
	 */
	private BorrowInfo borrow;
	
	/**
	 * 可撤回的标的信息
	 */
	private YiChuDetailInfo ca;
	
	/**
	 * 债权下次的还款时间
	 */
	private CreditDetail creditDetail;
	
	/**
	 * 出借标的的相关信息
	 */
	private TenderInfo tender;

	public YiChuDetailInfo getCa() {
		return ca;
	}

	public void setCa(YiChuDetailInfo ca) {
		this.ca = ca;
	}

	public BorrowInfo getBorrow() {
		return borrow;
	}

	public void setBorrow(BorrowInfo borrow) {
		this.borrow = borrow;
	}

	public TenderInfo getTender() {
		return tender;
	}

	public void setTender(TenderInfo tender) {
		this.tender = tender;
	}

	public CreditDetail getCreditDetail() {
		return creditDetail;
	}

	public void setCreditDetail(CreditDetail creditDetail) {
		this.creditDetail = creditDetail;
	}
	
	/**
	 * Prints ca, borrow and tender but leaves out creditDetail.
	 */
	@Override
	public String toString() {
		return "CreditYiChuDetail_Bean [ca=" + ca + ", borrow=" + borrow + ", tender=" + tender + "]";
	}
	
	
}
