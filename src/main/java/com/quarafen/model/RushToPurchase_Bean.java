/*
 * Groups an Account and a Borrow with a login flag and three int totals, with no logic of its own.
 */
package com.quarafen.model;

public class RushToPurchase_Bean {
    /**
     * The setters store the given Account and Borrow references as they are. The bean keeps no
     * copy, so changes made through those objects elsewhere show up here.
     */
    private Account account;
    private Borrow borrow;
    /**
     * isLogin is a String, so a login check compares text, and null means it was never set.
     */
    private String isLogin; // 用户是否登录
    private int petCardUsable; // 宠卡金额
    private int rpDynamicTotal;
    private int rpStaticTotal;

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Borrow getBorrow() {
        return borrow;
    }

    public void setBorrow(Borrow borrow) {
        this.borrow = borrow;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public int getPetCardUsable() {
		return petCardUsable;
	}

	public void setPetCardUsable(int petCardUsable) {
		this.petCardUsable = petCardUsable;
	}

	public int getRpDynamicTotal() {
        return rpDynamicTotal;
    }

    public void setRpDynamicTotal(int rpDynamicTotal) {
        this.rpDynamicTotal = rpDynamicTotal;
    }

    public int getRpStaticTotal() {
        return rpStaticTotal;
    }

    public void setRpStaticTotal(int rpStaticTotal) {
        this.rpStaticTotal = rpStaticTotal;
    }
}
