/*
 * Carries one credit-rights record as 26 fields, most of them held as text exactly as supplied,
 * with a getter and setter for each field and a toString that prints all of them. Nothing is
 * computed or validated here, so any parsing of the textual amounts, rates or periods has to
 * happen in the caller. Strings stay null and numbers stay 0 until a setter runs.
 */
package com.quarafen.model;

public class CreditorRights_Bean {
    private int id;// 债权记录id

    private String borrowName;// 借款名称

    /**
     * Unlike period and residuePeriod just below, this is an int, so it can be compared or summed
     * directly while those two need parsing first.
     */
    private int timeLimit;

    private String period;

    private String residuePeriod;

    /**
     * Amounts such as this one are Strings, so "1000.00" and "1000" are kept as distinct text and
     * should be compared numerically only after parsing.
     */
    private String creditValue;// 债权价值

    private String cipalInterest;// 债权余额

    /**
     * The rate is text here, whereas CreditorTransfer_Bean keeps borrowApr as a double, so copying
     * between the two needs an explicit conversion in either direction.
     */
    private String borrowApr;

    private String caScales;

    private String creditDis;

    private String creditStartPeriod;

    private String creditEndPeriod;

    private String haveInsterest;

    private String creditAccount;// 转让金额

    /**
     * The setter accepts any int, not only 1 or 0, and a new bean reads 0 until set, which is the
     * value the field comment maps to not transferable.
     */
    private int caType;// 1可转， 0不可转

    private String sellFee;

    /**
     * buyEndTime and the other time fields are plain text with no parsing here, so their format is
     * whatever the supplier of the data sets.
     */
    private String buyEndTime;

    private String borrowEndPeriodRepayTime;

    /**
     * price is the only fractional amount held as a double, while creditPrice further down is
     * text, and this class does not keep the two in step.
     */
    private double price;

    private String interestStyleStr;

    private String sellTimeStr;// 剩余售卖时间

    private String borrowStyleStr;

    /**
     * Any int is stored, so values other than 0 and 1 pass through unchanged, and an unset bean
     * reads 0.
     */
    private int borrowTimeType;// 0：按月 1:按天

    private String collectionTotal;

    private String creditPrice;// 投资价

    /**
     * Copies are held as text here, but CreditorTransfer_Bean stores creditCopies as an int, so
     * moving a value between them needs parsing or formatting.
     */
    private String creditCopies;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBorrowName() {
        return borrowName;
    }

    public void setBorrowName(String borrowName) {
        this.borrowName = borrowName;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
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

    public String getCreditStartPeriod() {
        return creditStartPeriod;
    }

    public void setCreditStartPeriod(String creditStartPeriod) {
        this.creditStartPeriod = creditStartPeriod;
    }

    public String getCreditEndPeriod() {
        return creditEndPeriod;
    }

    public void setCreditEndPeriod(String creditEndPeriod) {
        this.creditEndPeriod = creditEndPeriod;
    }

    public String getHaveInsterest() {
        return haveInsterest;
    }

    public void setHaveInsterest(String haveInsterest) {
        this.haveInsterest = haveInsterest;
    }

    public String getCreditAccount() {
        return creditAccount;
    }

    public void setCreditAccount(String creditAccount) {
        this.creditAccount = creditAccount;
    }

    public int getCaType() {
        return caType;
    }

    public void setCaType(int caType) {
        this.caType = caType;
    }

    public String getSellFee() {
        return sellFee;
    }

    public void setSellFee(String sellFee) {
        this.sellFee = sellFee;
    }

    public String getBuyEndTime() {
        return buyEndTime;
    }

    public void setBuyEndTime(String buyEndTime) {
        this.buyEndTime = buyEndTime;
    }

    public String getBorrowEndPeriodRepayTime() {
        return borrowEndPeriodRepayTime;
    }

    public void setBorrowEndPeriodRepayTime(String borrowEndPeriodRepayTime) {
        this.borrowEndPeriodRepayTime = borrowEndPeriodRepayTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getInterestStyleStr() {
        return interestStyleStr;
    }

    public void setInterestStyleStr(String interestStyleStr) {
        this.interestStyleStr = interestStyleStr;
    }

    public String getSellTimeStr() {
        return sellTimeStr;
    }

    public void setSellTimeStr(String sellTimeStr) {
        this.sellTimeStr = sellTimeStr;
    }

    public String getBorrowStyleStr() {
        return borrowStyleStr;
    }

    public void setBorrowStyleStr(String borrowStyleStr) {
        this.borrowStyleStr = borrowStyleStr;
    }

    public int getBorrowTimeType() {
        return borrowTimeType;
    }

    public void setBorrowTimeType(int borrowTimeType) {
        this.borrowTimeType = borrowTimeType;
    }

    public String getCollectionTotal() {
        return collectionTotal;
    }

    public void setCollectionTotal(String collectionTotal) {
        this.collectionTotal = collectionTotal;
    }

    /**
     * @return the creditPrice
     */
    public final String getCreditPrice() {
        // This getter and the three accessors after it are final, so subclasses cannot override
        // them, unlike every other accessor in the class.
        return creditPrice;
    }

    /**
     * @param creditPrice the creditPrice to set
     */
    public final void setCreditPrice(String creditPrice) {
        this.creditPrice = creditPrice;
    }

    /**
     * @return the creditCopies
     */
    public final String getCreditCopies() {
        return creditCopies;
    }

    /**
     * @param creditCopies the creditCopies to set
     */
    public final void setCreditCopies(String creditCopies) {
        this.creditCopies = creditCopies;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, a null String prints as the word null, and price
        // prints in Java's double form, so 12.5 appears as 12.5 and 100 as 100.0.
        return "CreditorRights_Bean [id=" + id + ", borrowName=" + borrowName
                + ", timeLimit=" + timeLimit + ", period=" + period
                + ", residuePeriod=" + residuePeriod + ", creditValue="
                + creditValue + ", cipalInterest=" + cipalInterest
                + ", borrowApr=" + borrowApr + ", caScales=" + caScales
                + ", creditDis=" + creditDis + ", creditStartPeriod="
                + creditStartPeriod + ", creditEndPeriod=" + creditEndPeriod
                + ", haveInsterest=" + haveInsterest + ", creditAccount="
                + creditAccount + ", caType=" + caType + ", sellFee=" + sellFee
                + ", buyEndTime=" + buyEndTime + ", borrowEndPeriodRepayTime="
                + borrowEndPeriodRepayTime + ", price=" + price
                + ", interestStyleStr=" + interestStyleStr + ", sellTimeStr="
                + sellTimeStr + ", borrowStyleStr=" + borrowStyleStr
                + ", borrowTimeType=" + borrowTimeType + ", collectionTotal="
                + collectionTotal + ", creditPrice=" + creditPrice + ", creditCopies=" + creditCopies + "]";
    }

}
