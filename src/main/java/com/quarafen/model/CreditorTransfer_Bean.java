/*
 * Holds one credit-transfer record as typed numbers: ints for the id, periods and copy counts, a
 * long for addTime, and doubles for amounts and rates. Every field has a plain getter and setter,
 * and toString prints all nineteen in declaration order. No field is derived from another and no
 * setter checks its input, so consistency among periods, copies and amounts rests with whoever
 * fills the bean.
 */
package com.quarafen.model;

public class CreditorTransfer_Bean {

    private int id;
    private int period;
    /**
     * Stored as a long, like FundRecordList_Bean.addTime, whereas Invest_Bean holds addTime as a
     * String, so copying into that class needs formatting.
     */
    private long addTime;
    /**
     * The start and end periods are separate ints, and nothing keeps start at or below end, or
     * either of them within period.
     */
    private int creditStartPeriod;
    private int creditEndPeriod;
    private double creditDis;
    private double creditPrice;
    /**
     * Copy counts here and in sellCopies and buyCopies are independent ints, and this class does
     * not prevent selling or buying more copies than creditCopies.
     */
    private int creditCopies;
    private double borrowApr;
    private int residuePeriod;
    /**
     * Amounts are binary doubles, so sums can pick up rounding noise: for example, 0.1 + 0.2 gives
     * 0.30000000000000004, so round before display or comparison.
     */
    private double creditValue;
    private double cipalInterest;
    /**
     * apr, borrowApr and caApr are three unrelated fields, and none is computed from the others
     * here.
     */
    private double apr;
    private int sellCopies;
    private double soldAccount;
    /**
     * sellFee is a double here but a String in CreditorRights_Bean, so copying it across needs
     * formatting, such as 2.5 becoming "2.5".
     */
    private double sellFee;
    private double caApr;
    private int buyCopies;
    private double buyAccount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getCreditStartPeriod() {
        return creditStartPeriod;
    }

    public void setCreditStartPeriod(int creditStartPeriod) {
        this.creditStartPeriod = creditStartPeriod;
    }

    public int getCreditEndPeriod() {
        return creditEndPeriod;
    }

    public void setCreditEndPeriod(int creditEndPeriod) {
        this.creditEndPeriod = creditEndPeriod;
    }

    public double getCreditDis() {
        return creditDis;
    }

    public void setCreditDis(double creditDis) {
        this.creditDis = creditDis;
    }

    public double getCreditPrice() {
        return creditPrice;
    }

    public void setCreditPrice(double creditPrice) {
        this.creditPrice = creditPrice;
    }

    public int getCreditCopies() {
        return creditCopies;
    }

    public void setCreditCopies(int creditCopies) {
        this.creditCopies = creditCopies;
    }

    public double getBorrowApr() {
        return borrowApr;
    }

    public void setBorrowApr(double borrowApr) {
        this.borrowApr = borrowApr;
    }

    public int getResiduePeriod() {
        return residuePeriod;
    }

    public void setResiduePeriod(int residuePeriod) {
        this.residuePeriod = residuePeriod;
    }

    public double getCreditValue() {
        return creditValue;
    }

    public void setCreditValue(double creditValue) {
        this.creditValue = creditValue;
    }

    public double getCipalInterest() {
        return cipalInterest;
    }

    public void setCipalInterest(double cipalInterest) {
        this.cipalInterest = cipalInterest;
    }

    public double getApr() {
        return apr;
    }

    public void setApr(double apr) {
        this.apr = apr;
    }

    public int getSellCopies() {
        return sellCopies;
    }

    public void setSellCopies(int sellCopies) {
        this.sellCopies = sellCopies;
    }

    public double getSoldAccount() {
        return soldAccount;
    }

    public void setSoldAccount(double soldAccount) {
        this.soldAccount = soldAccount;
    }

    public double getSellFee() {
        return sellFee;
    }

    public void setSellFee(double sellFee) {
        this.sellFee = sellFee;
    }

    public double getCaApr() {
        return caApr;
    }

    public void setCaApr(double caApr) {
        this.caApr = caApr;
    }

    public int getBuyCopies() {
        return buyCopies;
    }

    public void setBuyCopies(int buyCopies) {
        this.buyCopies = buyCopies;
    }

    public double getBuyAccount() {
        return buyAccount;
    }

    public void setBuyAccount(double buyAccount) {
        this.buyAccount = buyAccount;
    }

    @Override
    public String toString() {
        // A fresh instance prints 0 for ints and longs and 0.0 for doubles, since no field is
        // initialised.
        return "CreditorTransfer_Bean [id=" + id + ", period=" + period
                + ", addTime=" + addTime + ", creditStartPeriod="
                + creditStartPeriod + ", creditEndPeriod=" + creditEndPeriod
                + ", creditDis=" + creditDis + ", creditPrice=" + creditPrice
                + ", creditCopies=" + creditCopies + ", borrowApr=" + borrowApr
                + ", residuePeriod=" + residuePeriod + ", creditValue="
                + creditValue + ", cipalInterest=" + cipalInterest + ", apr="
                + apr + ", sellCopies=" + sellCopies + ", soldAccount="
                + soldAccount + ", sellFee=" + sellFee + ", caApr=" + caApr
                + ", buyCopies=" + buyCopies + ", buyAccount=" + buyAccount
                + "]";
    }

}
