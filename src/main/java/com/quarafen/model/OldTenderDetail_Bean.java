/*
 * Holds one tender record: the loan title and type with a display string for the type, the
 * borrower name, a term value, the add time, interest, a client flag, the tendered money, a
 * status, the loan id, an int id and the auto-tender flag. The class has no logic. Each setter
 * stores its argument, each final getter returns it, and toString lists all thirteen fields.
 */
package com.quarafen.model;

public class OldTenderDetail_Bean {
    private String name; // 借款标题
    private int type; // 借款标类型，0：默认 2：债权转让
    /**
     * typeStr is set separately from type and nothing here derives one from the other, so the two
     * can disagree if a caller updates only one.
     */
    private String typeStr; //标类型说明
    private String username; // 借款者名称
    private double borrow_scal;//投资期限（年）
    /**
     * addtime is a boxed Long, unlike the primitive long times in the neighbouring beans, so it
     * starts as null. String concatenation in toString prints it as null, but unboxing it into a
     * long throws NullPointerException.
     */
    private Long addtime;
    private double interest;
    private String isTenderClient;   //                 0/1 0不是移动端投标
    private double money; 		// 投标金额（元）
    private int status; //投资状态 0:还款中 1:还款成功 2：转让中 3：转让成功  
    private int borrow_id; // 借款ID
    private int id; // hashCode
  	private int is_auto_tender; // 0/1 1是自动投标
  	
	public final String getTypeStr() {
		return typeStr;
	}
	public final void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final int getType() {
		return type;
	}
	public final void setType(int type) {
		this.type = type;
	}
	public final String getUsername() {
		return username;
	}
	public final void setUsername(String username) {
		this.username = username;
	}
	public final double getBorrow_scal() {
		return borrow_scal;
	}
	public final void setBorrow_scal(double borrow_scal) {
		this.borrow_scal = borrow_scal;
	}
	public final Long getAddtime() {
		return addtime;
	}
	public final void setAddtime(Long addtime) {
		this.addtime = addtime;
	}
	public final double getInterest() {
		return interest;
	}
	public final void setInterest(double interest) {
		this.interest = interest;
	}
	public final String getIsTenderClient() {
		return isTenderClient;
	}
	public final void setIsTenderClient(String isTenderClient) {
		this.isTenderClient = isTenderClient;
	}
	public final double getMoney() {
		return money;
	}
	public final void setMoney(double money) {
		this.money = money;
	}
	public final int getStatus() {
		return status;
	}
	public final void setStatus(int status) {
		this.status = status;
	}
	public final int getBorrow_id() {
		return borrow_id;
	}
	public final void setBorrow_id(int borrow_id) {
		this.borrow_id = borrow_id;
	}
	public final int getId() {
		return id;
	}
	public final void setId(int id) {
		this.id = id;
	}
	public final int getIs_auto_tender() {
		return is_auto_tender;
	}
	public final void setIs_auto_tender(int is_auto_tender) {
		this.is_auto_tender = is_auto_tender;
	}
	@Override
	public String toString() {
		return "OldTenderDetail_Bean [name=" + name + ", type=" + type
				+ ", typeStr=" + typeStr + ", username=" + username
				+ ", borrow_scal=" + borrow_scal + ", addtime=" + addtime
				+ ", interest=" + interest + ", isTenderClient="
				+ isTenderClient + ", money=" + money + ", status=" + status
				+ ", borrow_id=" + borrow_id + ", id=" + id
				+ ", is_auto_tender=" + is_auto_tender + "]";
	}
}
