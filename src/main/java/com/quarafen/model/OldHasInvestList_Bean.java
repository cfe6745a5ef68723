/*
 * Holds one row of an investment list: a loan id and name, a long timestamp, the auto-tender flag,
 * an image path, the amount, a status code, a String id, and page and size values. The class has
 * no logic. Each setter stores its argument, each getter returns it unchanged, and toString joins
 * all ten fields for logging.
 */
package com.quarafen.model;

public class OldHasInvestList_Bean {
	private int borrow_id;
	private String borrow_name;
	private long addtime;
	private int is_auto_tender; // 0/1 1是自动投标
	private String tenderTypePicPath;
	private double account; // 投资金额（价格）
	private int status; // 状态 0：申请中 1：投标中 2：初审 3：复审 4：上线 5：还款中，不可以转让
						// 6：已还款。。 7：转让中 8：已转让
	private String id; // hashcode
	private int page;
	private int size;

	/**
	 * All accessors are final, so a subclass can't override them to change how a field is read or
	 * written.
	 */
	public final int getBorrow_id() {
		return borrow_id;
	}

	public final void setBorrow_id(int borrow_id) {
		this.borrow_id = borrow_id;
	}

	public final String getBorrow_name() {
		return borrow_name;
	}

	public final void setBorrow_name(String borrow_name) {
		this.borrow_name = borrow_name;
	}

	public final long getAddtime() {
		return addtime;
	}

	public final void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public final int getIs_auto_tender() {
		return is_auto_tender;
	}

	public final void setIs_auto_tender(int is_auto_tender) {
		this.is_auto_tender = is_auto_tender;
	}

	public final String getTenderTypePicPath() {
		return tenderTypePicPath;
	}

	public final void setTenderTypePicPath(String tenderTypePicPath) {
		this.tenderTypePicPath = tenderTypePicPath;
	}

	public final double getAccount() {
		return account;
	}

	public final void setAccount(double account) {
		this.account = account;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final int getPage() {
		return page;
	}

	public final void setPage(int page) {
		this.page = page;
	}

	public final int getSize() {
		return size;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	@Override
	public String toString() {
		// borrow_id is printed last even though it is the first field declared, so anything that
		// parses this output must not assume declaration order.
		return "OldHasInvestList_Bean [borrow_name=" + borrow_name
				+ ", addtime=" + addtime + ", is_auto_tender=" + is_auto_tender
				+ ", tenderTypePicPath=" + tenderTypePicPath + ", account="
				+ account + ", status=" + status + ", id=" + id + ", page="
				+ page + ", size=" + size + ", borrow_id=" + borrow_id + "]";
	}

}
