package com.telvelin.model2;

/** One operator of the DTH refresh list: its op code, logo, and the account rules (regex, placeholder, help text) the form applies. */
public class ProviderModel {
    private String id;
    private String opCode;
    private String serviceType;
    private String accountRegex;
    private String accountPlaceholder;
    private String providerHelpText;
    private String image;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getAccountRegex() {
        return accountRegex;
    }

    public void setAccountRegex(String accountRegex) {
        this.accountRegex = accountRegex;
    }

    public String getAccountPlaceholder() {
        return accountPlaceholder;
    }

    public void setAccountPlaceholder(String accountPlaceholder) {
        this.accountPlaceholder = accountPlaceholder;
    }

    public String getProviderHelpText() {
        return providerHelpText;
    }

    public void setProviderHelpText(String providerHelpText) {
        this.providerHelpText = providerHelpText;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
