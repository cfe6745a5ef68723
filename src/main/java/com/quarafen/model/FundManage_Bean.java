package com.quarafen.model;

/**
 * Account summary figures. Amounts are doubles and the two score counts are ints. Any figure not
 * set stays 0, and summary stays null.
 */
public class FundManage_Bean {
    /**
     * Starts with a capital letter, unlike the other fields. Its accessors are getInterestSum and
     * setInterestSum, so the property name and the field name differ in case.
     */
    private double InterestSum;
    private double accountCollectionTotal;
    private double accountTotal;
    private double accountUsable;
    private double petCardSum;
    private double dRedPack;
    private double sRedPack;
    private double ygAbleMoney;
    /**
     * validScore and scoreUsable are ints, so fractional scores cannot be stored.
     */
    private int validScore;
    private int scoreUsable;
    private double collectTotalMoney;
    /**
     * UserData is an inner, non-static class, so creating one needs an enclosing instance, e.g.
     * bean.new UserData().
     */
    private UserData summary;
    private double investFreezeTotal;
    private double no_use_money;

    /**
     * @return the no_use_money
     */
    public final double getNo_use_money() {
        return no_use_money;
    }

    /**
     * @param no_use_money the no_use_money to set
     */
    public final void setNo_use_money(double no_use_money) {
        this.no_use_money = no_use_money;
    }

    /**
     * @return the investFreezeTotal
     */
    public final double getInvestFreezeTotal() {
        return investFreezeTotal;
    }

    /**
     * @param investFreezeTotal the investFreezeTotal to set
     */
    public final void setInvestFreezeTotal(double investFreezeTotal) {
        this.investFreezeTotal = investFreezeTotal;
    }

    /**
     * @return the collectTotalMoney
     */
    public final double getCollectTotalMoney() {
        return collectTotalMoney;
    }

    /**
     * @param collectTotalMoney the collectTotalMoney to set
     */
    public final void setCollectTotalMoney(double collectTotalMoney) {
        this.collectTotalMoney = collectTotalMoney;
    }

    /**
     * @return the summary
     */
    public final UserData getSummary() {
        return summary;
    }

    /**
     * @param summary the summary to set
     */
    public final void setSummary(UserData summary) {
        this.summary = summary;
    }

    /**
     * Non-static inner class. Its accountTotal shadows the outer one, so inside UserData the bare
     * name means this inner field.
     */
    public class UserData {
        private double accountTotal;// 累计收益
        private double accountUseMoney;// 余额

        private double yes_interest;

        /**
         * @return the accountTotal
         */
        public final double getAccountTotal() {
            return accountTotal;
        }

        /**
         * @param accountTotal the accountTotal to set
         */
        public final void setAccountTotal(double accountTotal) {
            this.accountTotal = accountTotal;
        }

        /**
         * @return the accountUseMoney
         */
        public final double getAccountUseMoney() {
            return accountUseMoney;
        }

        /**
         * @param accountUseMoney the accountUseMoney to set
         */
        public final void setAccountUseMoney(double accountUseMoney) {
            this.accountUseMoney = accountUseMoney;
        }

        /**
         * @return the yes_interest
         */
        public final double getYes_interest() {
            return yes_interest;
        }

        /**
         * @param yes_interest the yes_interest to set
         */
        public final void setYes_interest(double yes_interest) {
            this.yes_interest = yes_interest;
        }

        @Override
        public String toString() {
            // Prints only the three UserData fields, not those of the enclosing bean.
            return "UserData [accountTotal=" + accountTotal
                    + ", accountUseMoney=" + accountUseMoney
                    + ", yes_interest=" + yes_interest + "]";
        }

    }

    /**
     * @return the interestSum
     */
    public final double getInterestSum() {
        return InterestSum;
    }

    /**
     * @param interestSum the interestSum to set
     */
    public final void setInterestSum(double interestSum) {
        // The parameter differs from the field only in case, which is why no this is needed.
        // Naming the parameter InterestSum would make this a self-assignment that leaves the field
        // unchanged.
        InterestSum = interestSum;
    }

    /**
     * @return the accountCollectionTotal
     */
    public final double getAccountCollectionTotal() {
        return accountCollectionTotal;
    }

    /**
     * @param accountCollectionTotal the accountCollectionTotal to set
     */
    public final void setAccountCollectionTotal(double accountCollectionTotal) {
        this.accountCollectionTotal = accountCollectionTotal;
    }

    /**
     * @return the accountTotal
     */
    public final double getAccountTotal() {
        return accountTotal;
    }

    /**
     * @param accountTotal the accountTotal to set
     */
    public final void setAccountTotal(double accountTotal) {
        this.accountTotal = accountTotal;
    }

    /**
     * @return the accountUsable
     */
    public final double getAccountUsable() {
        return accountUsable;
    }

    /**
     * @param accountUsable the accountUsable to set
     */
    public final void setAccountUsable(double accountUsable) {
        this.accountUsable = accountUsable;
    }

    /**
     * @return the petCardSum
     */
    public final double getPetCardSum() {
        return petCardSum;
    }

    /**
     * @param petCardSum the petCardSum to set
     */
    public final void setPetCardSum(double petCardSum) {
        this.petCardSum = petCardSum;
    }

    /**
     * @return the dRedPack
     */
    public final double getdRedPack() {
        // The accessor names keep the lowercase d and s after get, matching the fields dRedPack
        // and sRedPack.
        return dRedPack;
    }

    /**
     * @param dRedPack the dRedPack to set
     */
    public final void setdRedPack(double dRedPack) {
        this.dRedPack = dRedPack;
    }

    /**
     * @return the sRedPack
     */
    public final double getsRedPack() {
        return sRedPack;
    }

    /**
     * @param sRedPack the sRedPack to set
     */
    public final void setsRedPack(double sRedPack) {
        this.sRedPack = sRedPack;
    }

    /**
     * @return the ygAbleMoney
     */
    public final double getYgAbleMoney() {
        return ygAbleMoney;
    }

    /**
     * @param ygAbleMoney the ygAbleMoney to set
     */
    public final void setYgAbleMoney(double ygAbleMoney) {
        this.ygAbleMoney = ygAbleMoney;
    }

    /**
     * @return the validScore
     */
    public final int getValidScore() {
        return validScore;
    }

    /**
     * @param validScore the validScore to set
     */
    public final void setValidScore(int validScore) {
        this.validScore = validScore;
    }

    /**
     * @return the scoreUsable
     */
    public final int getScoreUsable() {
        return scoreUsable;
    }

    /**
     * @param scoreUsable the scoreUsable to set
     */
    public final void setScoreUsable(int scoreUsable) {
        this.scoreUsable = scoreUsable;
    }

    @Override
    public String toString() {
        // summary prints through UserData.toString, or as "null" when unset.
        return "FundManage_Bean [InterestSum=" + InterestSum
                + ", accountCollectionTotal=" + accountCollectionTotal
                + ", accountTotal=" + accountTotal + ", accountUsable="
                + accountUsable + ", petCardSum=" + petCardSum + ", dRedPack="
                + dRedPack + ", sRedPack=" + sRedPack + ", ygAbleMoney="
                + ygAbleMoney + ", validScore=" + validScore + ", scoreUsable="
                + scoreUsable + ", collectTotalMoney=" + collectTotalMoney
                + ", summary=" + summary + ", investFreezeTotal="
                + investFreezeTotal + ", no_use_money=" + no_use_money + "]";
    }

}
