/*
 * Records one recharge as twelve strings: number, customer, operator, circle, amount, date,
 * status, plan, validity, transaction id, message and balance. It implements Serializable, and
 * since every field is a String, which is serializable itself, whole records can be written and
 * read with Java serialization without extra code.
 */
package com.telvelin.model2;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class's members. Adding or
 * removing a member changes it, and records serialized before the change can then no longer be
 * read.
 */
public class RechargeDetails implements Serializable {

    /**
     * The recharged number is text, so leading zeros are kept.
     */
    private String rechargeNumber;

    private String rechargeCustomerName;

    private String rechargeOperator;

    private String rechargeCircle;

    /**
     * Amount and balance are strings. Parse them before adding or comparing.
     */
    private String rechargeAmount;

    private String rechargeDate;

    private String rechargeStatus;

    private String rechargePlan;

    private String rechargeValidity;

    private String rechargeTxnId;

    private String rechargeMessage;

    private String rechargeBalance;

    public String getRechargeCustomerName() {
        return rechargeCustomerName;
    }

    public void setRechargeCustomerName(String rechargeCustomerName) {
        this.rechargeCustomerName = rechargeCustomerName;
    }

    public String getRechargeCircle() {
        return rechargeCircle;
    }

    public void setRechargeCircle(String rechargeCircle) {
        this.rechargeCircle = rechargeCircle;
    }

    public String getRechargeNumber() {
        return rechargeNumber;
    }

    public void clearRechargeNumber(String rechargeNumber) { }

    public String getRechargeDate() {
        return rechargeDate;
    }

    public void setRechargeNumber(String rechargeNumber) {
        this.rechargeNumber = rechargeNumber;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeDate(String rechargeDate) {
        this.rechargeDate = rechargeDate;
    }

    public String getRechargeValidity() {
        return rechargeValidity;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getRechargeBalance() {
        return rechargeBalance;
    }

    public void clearRechargeBalance(String rechargeBalance) { }

    public String getRechargePlan() {
        return rechargePlan;
    }

    public void setRechargeValidity(String rechargeValidity) {
        this.rechargeValidity = rechargeValidity;
    }

    public String getRechargeTxnId() {
        return rechargeTxnId;
    }

    public void setRechargeBalance(String rechargeBalance) {
        this.rechargeBalance = rechargeBalance;
    }

    public String getRechargeMessage() {
        return rechargeMessage;
    }

    public void setRechargePlan(String rechargePlan) {
        this.rechargePlan = rechargePlan;
    }

    public String getRechargeStatus() {
        return rechargeStatus;
    }

    /**
     * The parameter is spelled differently from the field, but the value is assigned unchanged.
     */
    public void setRechargeTxnId(String rechargeTxnid) {
        this.rechargeTxnId = rechargeTxnid;
    }

    public String getRechargeOperator() {
        return rechargeOperator;
    }

    public void setRechargeMessage(String rechargeMessage) {
        this.rechargeMessage = rechargeMessage;
    }

    public void setRechargeStatus(String rechargeStatus) {
        this.rechargeStatus = rechargeStatus;
    }

    public void clearRechargeStatus(String rechargeStatus) { }

    public void setRechargeOperator(String rechargeOperator) {
        this.rechargeOperator = rechargeOperator;
    }
}
