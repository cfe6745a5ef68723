/*
 * Pairs one CreditorRights_Bean with one CreditDetails object, each held and replaced on its own.
 */
package com.quarafen.model;

/**
 * 债券转让
 */
public class CreditorRights_Beans {

    private CreditorRights_Bean assignment;
    /**
     * CreditDetails is a separate type from the CreditDetail held by CreditYiRuDetail_Bean.
     */
    private CreditDetails creditDetail;

    public CreditorRights_Bean getAssignment() {
        return assignment;
    }

    public void setAssignment(CreditorRights_Bean assignment) {
        this.assignment = assignment;
    }

    public CreditDetails getCreditDetail() {
        return creditDetail;
    }

    public void setCreditDetail(CreditDetails creditDetail) {
        this.creditDetail = creditDetail;
    }
}
