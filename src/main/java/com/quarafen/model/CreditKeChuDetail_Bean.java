/*
 * Pairs a KeChuDetailInfo with a BorrowInfo for one credit that can be lent out. Both are held by
 * reference and printed through their own toString.
 */
package com.quarafen.model;

public class CreditKeChuDetail_Bean {

	/**
	 * 债权可出借的标的信息
	 */
	private KeChuDetailInfo detail;
	
	/**
	 * 出钱标的的信息
	 */
	private BorrowInfo borrow;
	
	public KeChuDetailInfo getDetail() {
		return detail;
	}

	public void setDetail(KeChuDetailInfo bean) {
		this.detail = bean;
	}
	
	public BorrowInfo getBorrow() {
		return borrow;
	}

	public void setBorrow(BorrowInfo beanBorrow) {
		this.borrow = beanBorrow;
	}
	
	@Override
	public String toString() {
		
		return "CreditKeChuDetail_Bean [detail=" + detail + ", borrow=" + borrow + "]";
	}
	
}
