/*
 * Holds one product listing: raw loan figures such as account, accountYes, addTime, apr and
 * status, next to many String fields that carry values already converted for display. There is no
 * logic and no toString, so logging an instance shows only Object's default class name and hash.
 * Each setter stores its argument and each getter returns it. Only getScales and setScales are
 * final.
 */
package com.quarafen.model;

public class Product_Bean {
    /**
     * account and accountYes are independent doubles. No progress figure is computed from them,
     * and scales is stored separately, so nothing here keeps scales in step with them.
     */
    private double account;
    private double accountYes;
    private long addTime;
    /**
     * apr is an int while borrowApr is a String. The two are set separately and never reconciled,
     * and an int can't hold a rate with a fractional part.
     */
    private int apr;
    private int borrowTimeType;
    /**
     * id is a String here while apr and status are int, so an unset id reads as null, not 0.
     */
    private String id;
    private String name;
    private String repaymentYesInterest;
    private int status;
    /**
     * tenderTimes, timeLimit and type are typed as String. Code that needs them as numbers must
     * parse them, and Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    private String tenderTimes;
    private String timeLimit;
    private String type;
    private String fixedTime; // 标期
    private String borrowName;
    private String period;
    private String residuePeriod;
    private String creditValue;
    private String cipalInterest;
    private String borrowApr;
    /**
     * caScales through scales hold converted forms of other values. This class never produces
     * those conversions, so each field stays null until a caller sets it.
     */
    private String caScales; // 借款金额转换
    private String creditDis;// code转换
    private String isSwingout;// code转换
    private String swingOutTimeStr;// 日期转换
    private String scales;// 投资进度转换
    /**
     * interestWay is an int code and borrowStatusStr is a display string. Neither is derived from
     * status or from any other field here.
     */
    private int interestWay; // 还款方式
    private String borrowStatusStr; //标状态

    /**
     * Only this pair of accessors is final. Every other getter and setter in the class can be
     * overridden by a subclass.
     */
    public final String getScales() {
        return scales;
    }

    public final void setScales(String scales) {
        this.scales = scales;
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    public double getAccountYes() {
        return accountYes;
    }

    public void setAccountYes(double accountYes) {
        this.accountYes = accountYes;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getApr() {
        return apr;
    }

    public void setApr(int apr) {
        this.apr = apr;
    }

    public int getBorrowTimeType() {
        return borrowTimeType;
    }

    public void setBorrowTimeType(int borrowTimeType) {
        this.borrowTimeType = borrowTimeType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRepaymentYesInterest() {
        return repaymentYesInterest;
    }

    public void setRepaymentYesInterest(String repaymentYesInterest) {
        this.repaymentYesInterest = repaymentYesInterest;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTenderTimes() {
        return tenderTimes;
    }

    public void setTenderTimes(String tenderTimes) {
        this.tenderTimes = tenderTimes;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFixedTime() {
        return fixedTime;
    }

    public void setFixedTime(String fixedTime) {
        this.fixedTime = fixedTime;
    }

    public String getBorrowName() {
        return borrowName;
    }

    public void setBorrowName(String borrowName) {
        this.borrowName = borrowName;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getResiduePeriod() {
        return residuePeriod;
    }

    public void setResiduePeriod(String residuePeriod) {
        this.residuePeriod = residuePeriod;
    }

    public String getCreditValue() {
        return creditValue;
    }

    public void setCreditValue(String creditValue) {
        this.creditValue = creditValue;
    }

    public String getCipalInterest() {
        return cipalInterest;
    }

    public void setCipalInterest(String cipalInterest) {
        this.cipalInterest = cipalInterest;
    }

    public String getBorrowApr() {
        return borrowApr;
    }

    public void setBorrowApr(String borrowApr) {
        this.borrowApr = borrowApr;
    }

    public String getCaScales() {
        return caScales;
    }

    public void setCaScales(String caScales) {
        this.caScales = caScales;
    }

    public String getCreditDis() {
        return creditDis;
    }

    public void setCreditDis(String creditDis) {
        this.creditDis = creditDis;
    }

    public String getIsSwingout() {
        return isSwingout;
    }

    public void setIsSwingout(String isSwingout) {
        this.isSwingout = isSwingout;
    }

    public String getSwingOutTimeStr() {
        return swingOutTimeStr;
    }

    public void setSwingOutTimeStr(String swingOutTimeStr) {
        this.swingOutTimeStr = swingOutTimeStr;
    }

    public int getInterestWay() {
        return interestWay;
    }

    public void setInterestWay(int interestWay) {
        this.interestWay = interestWay;
    }

    public String getBorrowStatusStr() {
        return borrowStatusStr;
    }

    public void setBorrowStatusStr(String borrowStatusStr) {
        this.borrowStatusStr = borrowStatusStr;
    }


}
