package com.telvelin.model2;

/** One margin row of a member's margin settings; serviceType groups the rows into tabs. */
public class MarginItem2 {
    private String margin;
    private String mstatus;
    private String marginType;
    private String maximum;
    private String type;
    private String providerKey;
    private String serviceType;
    private String mMargin;
    private String ustatus;
    private String serviceProvider;
    private String variableId;
    private String mVariableId;
    private String marginName;
    private String network1;
    private String network2;
    private String marginId;

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getMstatus() {
        return mstatus;
    }

    public void setMstatus(String mstatus) {
        this.mstatus = mstatus;
    }

    public String getMarginType() {
        return marginType;
    }

    public void setMarginType(String marginType) {
        this.marginType = marginType;
    }

    public String getMaximum() {
        return maximum;
    }

    public void setMaximum(String maximum) {
        this.maximum = maximum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getMMargin() {
        return mMargin;
    }

    public void setMMargin(String mMargin) {
        this.mMargin = mMargin;
    }

    public String getUstatus() {
        return ustatus;
    }

    public void setUstatus(String ustatus) {
        this.ustatus = ustatus;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public String getVariableId() {
        return variableId;
    }

    public void setVariableId(String variableId) {
        this.variableId = variableId;
    }

    public String getMVariableId() {
        return mVariableId;
    }

    public void setMVariableId(String mVariableId) {
        this.mVariableId = mVariableId;
    }

    public String getMarginName() {
        return marginName;
    }

    public void setMarginName(String marginName) {
        this.marginName = marginName;
    }

    public String getNetwork1() {
        return network1;
    }

    public void setNetwork1(String network1) {
        this.network1 = network1;
    }

    public String getNetwork2() {
        return network2;
    }

    public void setNetwork2(String network2) {
        this.network2 = network2;
    }

    public String getMarginId() {
        return marginId;
    }

    public void setMarginId(String marginId) {
        this.marginId = marginId;
    }
    /**
     * The margin tab's own values: minimum amount and surcharge, and the edit made in the tab
     * (reference, new margin or remittance value, and its status).
     */
    private String minAmount;
    private String surcharge;
    private String reference;
    private String marginValue;
    private String remittanceValue;
    private String status;

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getMarginValue() {
        return marginValue;
    }

    public void setMarginValue(String marginValue) {
        this.marginValue = marginValue;
    }

    public String getRemittanceValue() {
        return remittanceValue;
    }

    public void setRemittanceValue(String remittanceValue) {
        this.remittanceValue = remittanceValue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
