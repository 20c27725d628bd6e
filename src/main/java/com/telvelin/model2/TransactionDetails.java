/*
 * Holds one transaction's id, reference, time, amount, remark, mode, status, bank and description
 * as strings, with a get and set pair for each of the nine fields. No value is parsed or checked,
 * so the class keeps whatever the caller sets, null included.
 */
package com.telvelin.model2;

public class TransactionDetails {

    private String transactionId;

    private String transactionRef;

    /**
     * Time is kept as text in the caller's format, so any ordering by this field compares strings,
     * not points in time.
     */
    private String transactionTime;

    /**
     * The amount is a string. Parse it before adding or comparing.
     */
    private String transactionAmount;

    private String transactionRemark;

    private String transactionMode;

    private String transactionStatus;

    private String transactionBank;

    private String transactionDescription;

    /**
     * Each setter replaces its field outright, so a later call overwrites an earlier one.
     */
    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getTransactionDescription() {
        return transactionDescription;
    }

    public void setTransactionDescription(String transactionDescription) {
        this.transactionDescription = transactionDescription;
    }

    public String getTransactionBank() {
        return transactionBank;
    }

    public void setTransactionBank(String transactionBank) {
        this.transactionBank = transactionBank;
    }

    public String getTransactionMode() {
        return transactionMode;
    }

    public void setTransactionMode(String transactionMode) {
        this.transactionMode = transactionMode;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public String getTransactionRemark() {
        return transactionRemark;
    }

    public void setTransactionRemark(String transactionRemark) {
        this.transactionRemark = transactionRemark;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getTransactionRef() {
        return transactionRef;
    }

    public void setTransactionRef(String transactionRef) {
        this.transactionRef = transactionRef;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
