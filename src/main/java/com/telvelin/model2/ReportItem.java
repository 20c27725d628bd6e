package com.telvelin.model2;

/**
 * One member row of the day-collection, day-sales and outstanding-balance reports. userId is the
 * member's account id.
 */
public class ReportItem {

    private String userId;
    private String name;
    private String mobile;
    private String roleName;
    private String balance;
    private String stock;
    private String returnAmount;
    private String payment;
    private String reversal;
    private String sales;
    private String topups;
    private String date;
    private String outstanding;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getReturn() {
        return returnAmount;
    }

    public void setReturn(String returnAmount) {
        this.returnAmount = returnAmount;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getReversal() {
        return reversal;
    }

    public void setReversal(String reversal) {
        this.reversal = reversal;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getTopups() {
        return topups;
    }

    public void setTopups(String topups) {
        this.topups = topups;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOutstanding() {
        return outstanding;
    }

    public void setOutstanding(String outstanding) {
        this.outstanding = outstanding;
    }
}
