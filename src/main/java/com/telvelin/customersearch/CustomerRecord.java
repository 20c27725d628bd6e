/*
 * Holds one customer-operator row as plain strings with no checks or conversion. MySubCustomer
 * builds each one with the no-argument constructor and setters from one element of the server's
 * customer_data array. CustomerSearchAdapter reads the service, amount, hint and provider key back
 * for display.
 */
package com.telvelin.customersearch;

public class CustomerRecord {
    private String id;

    private String amount;

    /**
     * Arguments land in differently named fields: id goes to custId, zone to account and amount to
     * reference, so getId and getAmount still return null after this constructor alone.
     */
    public CustomerRecord(String id, String zone, String amount) {
        this.custId = id;
        this.account = zone;
        this.reference = amount;
    }

    /**
     * Leaves every field null; the JSON parse loop then fills them one setter at a time.
     */
    public CustomerRecord() {

    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    // The zone is not stored.
    public void setZone(String hint) {
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    private String hint;

    private String status;

    public String getId() {
        return id;
    }

    // The date is not stored.
    public void setDate(String date) {
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String name) {
        this.reference = name;
    }

    private String account;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    private String service;
    public String getProviderKey() { return providerKey;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    public String getStatus() {
        return status;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    /**
     * Declared last but visible to every method like the other fields; each stays null until its
     * setter runs.
     */
    private String custId,reference,providerKey;
}
