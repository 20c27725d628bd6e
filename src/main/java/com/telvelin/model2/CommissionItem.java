package com.telvelin.model2;

/**
 * One commission plan row of the commissions list; serviceType groups the rows into tabs.
 */
public class CommissionItem {

    private String variableId;
    private String billing;
    private String serviceType;
    private String serviceProvider;
    private String providerKey;
    private String minAmtUser;
    private String maxAmtUser;
    private String type;
    private String margin;
    private String marginType;

    public String getVariableId() {
        return variableId;
    }

    public void setVariableId(String variableId) {
        this.variableId = variableId;
    }

    public String getBilling() {
        return billing;
    }

    public void setBilling(String billing) {
        this.billing = billing;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    public String getMinAmtUser() {
        return minAmtUser;
    }

    public void setMinAmtUser(String minAmtUser) {
        this.minAmtUser = minAmtUser;
    }

    public String getMaxAmtUser() {
        return maxAmtUser;
    }

    public void setMaxAmtUser(String maxAmtUser) {
        this.maxAmtUser = maxAmtUser;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getMarginType() {
        return marginType;
    }

    public void setMarginType(String marginType) {
        this.marginType = marginType;
    }
}
