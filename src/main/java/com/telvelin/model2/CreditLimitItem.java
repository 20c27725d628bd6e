package com.telvelin.model2;

/**
 * One row of a credit, savings-scheme or stock-limit report.
 */
public class CreditLimitItem {

    private String userId;
    private String txnId;
    private String credit;
    private String debit;
    private String balance;
    private String date;
    private String description;
    private String type;
    private String id;
    private String creditLimit;
    private String closingLimit;
    private String chargedLimit;
    private String charges;
    private String stockNorms;
    private String mainBalance;
    private String incentive;
    private String status;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public String getClosingLimit() {
        return closingLimit;
    }

    public void setClosingLimit(String closingLimit) {
        this.closingLimit = closingLimit;
    }

    public String getChargedLimit() {
        return chargedLimit;
    }

    public void setChargedLimit(String chargedLimit) {
        this.chargedLimit = chargedLimit;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getStockNorms() {
        return stockNorms;
    }

    public void setStockNorms(String stockNorms) {
        this.stockNorms = stockNorms;
    }

    public String getMainBalance() {
        return mainBalance;
    }

    public void setMainBalance(String mainBalance) {
        this.mainBalance = mainBalance;
    }

    public String getIncentive() {
        return incentive;
    }

    public void setIncentive(String incentive) {
        this.incentive = incentive;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
