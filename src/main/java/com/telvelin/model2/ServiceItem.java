package com.telvelin.model2;

/** One entry of the DTH connection screen: an operator (id, serviceProvider, image and its form rules), a set-top box (name, description, stbCode) or a package (packageCode, packageName, packageDescription, price). */
public class ServiceItem {
    private String id;
    private String name;
    private String description;
    private String stbCode;
    private String packageCode;
    private String price;
    private String packageDescription;
    private String packageName;
    private String providerKey;
    private String serviceProvider;
    private String image;
    private String accountRegex;
    private String amountRegex;
    private String accountPlaceholder;
    private String optional1Placeholder;
    private String optional2Placeholder;
    private String optional3Placeholder;
    private String optional4Placeholder;
    private String optional5Placeholder;
    private String optional6Placeholder;
    private String optional7Placeholder;
    private String optional8Placeholder;
    private String optional9Placeholder;
    private String optional1Regex;
    private String optional2Regex;
    private String optional3Regex;
    private String optional4Regex;
    private String optional5Regex;
    private String optional6Regex;
    private String optional7Regex;
    private String optional8Regex;
    private String optional9Regex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStbCode() {
        return stbCode;
    }

    public void setStbCode(String stbCode) {
        this.stbCode = stbCode;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAccountRegex() {
        return accountRegex;
    }

    public void setAccountRegex(String accountRegex) {
        this.accountRegex = accountRegex;
    }

    public String getAmountRegex() {
        return amountRegex;
    }

    public void setAmountRegex(String amountRegex) {
        this.amountRegex = amountRegex;
    }

    public String getAccountPlaceholder() {
        return accountPlaceholder;
    }

    public void setAccountPlaceholder(String accountPlaceholder) {
        this.accountPlaceholder = accountPlaceholder;
    }

    public String getOptional1Placeholder() {
        return optional1Placeholder;
    }

    public void setOptional1Placeholder(String optional1Placeholder) {
        this.optional1Placeholder = optional1Placeholder;
    }

    public String getOptional2Placeholder() {
        return optional2Placeholder;
    }

    public void setOptional2Placeholder(String optional2Placeholder) {
        this.optional2Placeholder = optional2Placeholder;
    }

    public String getOptional3Placeholder() {
        return optional3Placeholder;
    }

    public void setOptional3Placeholder(String optional3Placeholder) {
        this.optional3Placeholder = optional3Placeholder;
    }

    public String getOptional4Placeholder() {
        return optional4Placeholder;
    }

    public void setOptional4Placeholder(String optional4Placeholder) {
        this.optional4Placeholder = optional4Placeholder;
    }

    public String getOptional5Placeholder() {
        return optional5Placeholder;
    }

    public void setOptional5Placeholder(String optional5Placeholder) {
        this.optional5Placeholder = optional5Placeholder;
    }

    public String getOptional6Placeholder() {
        return optional6Placeholder;
    }

    public void setOptional6Placeholder(String optional6Placeholder) {
        this.optional6Placeholder = optional6Placeholder;
    }

    public String getOptional7Placeholder() {
        return optional7Placeholder;
    }

    public void setOptional7Placeholder(String optional7Placeholder) {
        this.optional7Placeholder = optional7Placeholder;
    }

    public String getOptional8Placeholder() {
        return optional8Placeholder;
    }

    public void setOptional8Placeholder(String optional8Placeholder) {
        this.optional8Placeholder = optional8Placeholder;
    }

    public String getOptional9Placeholder() {
        return optional9Placeholder;
    }

    public void setOptional9Placeholder(String optional9Placeholder) {
        this.optional9Placeholder = optional9Placeholder;
    }

    public String getOptional1Regex() {
        return optional1Regex;
    }

    public void setOptional1Regex(String optional1Regex) {
        this.optional1Regex = optional1Regex;
    }

    public String getOptional2Regex() {
        return optional2Regex;
    }

    public void setOptional2Regex(String optional2Regex) {
        this.optional2Regex = optional2Regex;
    }

    public String getOptional3Regex() {
        return optional3Regex;
    }

    public void setOptional3Regex(String optional3Regex) {
        this.optional3Regex = optional3Regex;
    }

    public String getOptional4Regex() {
        return optional4Regex;
    }

    public void setOptional4Regex(String optional4Regex) {
        this.optional4Regex = optional4Regex;
    }

    public String getOptional5Regex() {
        return optional5Regex;
    }

    public void setOptional5Regex(String optional5Regex) {
        this.optional5Regex = optional5Regex;
    }

    public String getOptional6Regex() {
        return optional6Regex;
    }

    public void setOptional6Regex(String optional6Regex) {
        this.optional6Regex = optional6Regex;
    }

    public String getOptional7Regex() {
        return optional7Regex;
    }

    public void setOptional7Regex(String optional7Regex) {
        this.optional7Regex = optional7Regex;
    }

    public String getOptional8Regex() {
        return optional8Regex;
    }

    public void setOptional8Regex(String optional8Regex) {
        this.optional8Regex = optional8Regex;
    }

    public String getOptional9Regex() {
        return optional9Regex;
    }

    public void setOptional9Regex(String optional9Regex) {
        this.optional9Regex = optional9Regex;
    }
}
