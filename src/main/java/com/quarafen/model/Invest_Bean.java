/*
 * Carries one investment entry plus three optional credit-buyer fields, all stored as supplied.
 * Text is used for id, userId, addTime, buyCopies and collectionTotal, while account is a double
 * and tenderType an int. Setters store without checks, so unset Strings remain null.
 */
package com.quarafen.model;

/**
 * 投资纪录Bean
 */
public class Invest_Bean {

    /**
     * 用户名称
     */
    private String tenderUserName;

    /**
     * The id is a String here, while CreditorRights_Bean and CreditorTransfer_Bean use int ids, so
     * matching records across them needs parsing.
     */
    private String id;

    /**
     * 金额
     */
    private double account;

    /**
     * 添加时间
     */
    private String addTime;

    /**
     * 标种类型
     */
    private int tenderType;

    /**
     * 用户id
     */
    private String userId;

    /****************************** 债券数据 ********************************/
    private String buyUserName;

    /**
     * buyCopies is text, but CreditorTransfer_Bean keeps buyCopies as an int, so a value like "3"
     * must be parsed before arithmetic.
     */
    private String buyCopies;

    private String collectionTotal;

    /**
     * 返回用户名
     * 
     * @return
     */
    public String getTenderUserName() {
        return tenderUserName;
    }

    /**
     * 設置用户名
     * 
     * @param tenderUserName
     */
    public void setTenderUserName(String tenderUserName) {
        this.tenderUserName = tenderUserName;
    }

    /**
     * 返回金额
     * 
     * @return
     */
    public double getAccount() {
        return account;
    }

    /**
     * 设置金额
     * 
     * @param account
     */
    public void setAccount(double account) {
        this.account = account;
    }

    /**
     * addTime is a String here rather than the long used by CreditorTransfer_Bean and
     * FundRecordList_Bean, so its format is set by whoever fills it.
     */
    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * 返回id
     * 
     * @return
     */
    public String getId() {
        return id;
    }

    /**
     * 設置id
     * 
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 返回标种类型
     * 
     * @return
     */
    public int getTenderType() {
        return tenderType;
    }

    /**
     * 設置标类型
     * 
     * @param tenderType
     */
    public void setTenderType(int tenderType) {
        // Any int is accepted, and no value is mapped to a type name inside this class.
        this.tenderType = tenderType;
    }

    /**
     * 返回用户id
     * 
     * @return
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 设置用户id
     * 
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return the buyUserName
     */
    public String getBuyUserName() {
        return buyUserName;
    }

    /**
     * @param buyUserName the buyUserName to set
     */
    public void setBuyUserName(String buyUserName) {
        this.buyUserName = buyUserName;
    }

    /**
     * @return the buyCopies
     */
    public String getBuyCopies() {
        return buyCopies;
    }

    /**
     * @param buyCopies the buyCopies to set
     */
    public void setBuyCopies(String buyCopies) {
        this.buyCopies = buyCopies;
    }

    /**
     * @return the collectionTotal
     */
    public String getCollectionTotal() {
        return collectionTotal;
    }

    /**
     * @param collectionTotal the collectionTotal to set
     */
    public void setCollectionTotal(String collectionTotal) {
        this.collectionTotal = collectionTotal;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declarations, starting with account, so
        // tools that parse this text should not assume declaration order.
        return "Invest_Bean [account=" + account + ", addTime=" + addTime
                + ", id=" + id + ", tenderType=" + tenderType
                + ", tenderUserName=" + tenderUserName + ", userId=" + userId
                + ", buyUserName=" + buyUserName + ", buyCopies=" + buyCopies
                + ", collectionTotal=" + collectionTotal + "]";
    }
}
