/*
 * Holds one account's details as thirteen plain strings, each with a getter and a setter and no
 * other logic. Nothing is checked or converted on the way in or out, so callers read back exactly
 * what they stored, null included.
 */
package com.telvelin.model2;

public class AccountDetails {

    private String accountId;

    private String accountName;

    private String accountCode;

    private String accountType;

    private String accountStatus;

    /**
     * The balance is kept as text, not a number. Any arithmetic needs the caller to parse it
     * first, and a string that can't be parsed fails only at that point.
     */
    private String accountBalance;

    /**
     * Timestamps are stored as text in whatever format the caller supplies. The class never orders
     * or compares them.
     */
    private String accountUpdatedAt;

    private String accountPhone;

    private String accountEmail;

    private String accountCreatedAt;

    /**
     * Like the balance, the limit is a string, so checking one against the other needs both parsed
     * by the caller.
     */
    private String accountLimit;

    private String accountSession;

    private String accountNote;

    /**
     * Accessors come in get and set pairs in no particular order. Each setter simply replaces its
     * field, so a second call discards the first value.
     */
    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getAccountEmail() {
        return accountEmail;
    }

    public void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountCreatedAt() {
        return accountCreatedAt;
    }

    public void setAccountCreatedAt(String accountCreatedAt) {
        this.accountCreatedAt = accountCreatedAt;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getAccountLimit() {
        return accountLimit;
    }

    public void setAccountLimit(String accountLimit) {
        this.accountLimit = accountLimit;
    }

    public String getAccountUpdatedAt() {
        return accountUpdatedAt;
    }

    public void setAccountUpdatedAt(String accountUpdatedAt) {
        this.accountUpdatedAt = accountUpdatedAt;
    }

    public String getAccountNote() {
        return accountNote;
    }

    public void setAccountNote(String accountNote) {
        this.accountNote = accountNote;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountSession() {
        return accountSession;
    }

    public void setAccountSession(String accountSession) {
        this.accountSession = accountSession;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountPhone() {
        return accountPhone;
    }

    public void setAccountPhone(String accountPhone) {
        this.accountPhone = accountPhone;
    }
}
