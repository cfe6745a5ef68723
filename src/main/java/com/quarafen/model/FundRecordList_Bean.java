/*
 * Describes one fund record as a long addTime, two double amounts, an int paymentsType and its
 * typeName text. The fields are independent and nothing ties typeName to paymentsType, so a caller
 * must set both.
 */
package com.quarafen.model;

public class FundRecordList_Bean {
    private long addTime;
    private double investUseMoney;
    /**
     * The sign and unit of money are whatever the source supplies, and the class stores any
     * double, including negatives.
     */
    private double money;
    private int paymentsType;
    private String typeName;

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public double getInvestUseMoney() {
        return investUseMoney;
    }

    public void setInvestUseMoney(double investUseMoney) {
        this.investUseMoney = investUseMoney;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getPaymentsType() {
        return paymentsType;
    }

    public void setPaymentsType(int paymentsType) {
        this.paymentsType = paymentsType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        // Prints all five fields, and an unset typeName shows as null.
        return "FundRecordList_Bean [addTime=" + addTime + ", investUseMoney="
                + investUseMoney + ", money=" + money + ", paymentsType="
                + paymentsType + ", typeName=" + typeName + "]";
    }

}
