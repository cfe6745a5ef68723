/*
 * Groups five related records into one holder object: a log entry, a borrow record, a tender
 * record, a ca value and a CreditDetail. Each is set and read on its own through plain accessors,
 * with no checks and no defaults other than null.
 */
package com.quarafen.model;

public class CreditYiRuDetail_Bean {

    private YiRuDetailInfo log;

    private BorrowInfo borrow;

    private TenderInfo tender;

    private CaInfo ca;

    private CreditDetail creditDetail;

    public YiRuDetailInfo getLog() {
        return log;
    }

    public void setLog(YiRuDetailInfo log) {
        this.log = log;
    }

    public BorrowInfo getBorrow() {
        return borrow;
    }

    public void setBorrow(BorrowInfo borrow) {
        this.borrow = borrow;
    }

    public TenderInfo getTender() {
        return tender;
    }

    public void setTender(TenderInfo tender) {
        this.tender = tender;
    }

    public CaInfo getCa() {
        return ca;
    }

    public void setCa(CaInfo ca) {
        this.ca = ca;
    }

    public CreditDetail getCreditDetail() {
        return creditDetail;
    }

    public void setCreditDetail(CreditDetail creditDetail) {
        this.creditDetail = creditDetail;
    }

    @Override
    public String toString() {
        // Only four fields are printed, so a logged instance shows nothing of creditDetail.
        return "CreditYiRuDetail_Bean [log=" + log + ", ca=" + ca + ", borrow="
                + borrow + ", tender=" + tender + "]";
    }

}
