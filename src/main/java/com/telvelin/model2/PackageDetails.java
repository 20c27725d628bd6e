/*
 * Holds a package offer as twenty string fields, each with a getter and a setter. The same object
 * also serves as the record for a network member. The member setters write into the package fields
 * under other names, so one object holds either a package or a member, and the two views share
 * storage. Of the member values, only name and user id have their own getters. The rest are read
 * back through the package getter that shares their field.
 */
package com.telvelin.model2;

public class PackageDetails {

    private String packageId;

    private String packageCode;

    private String packageName;

    private String packageType;

    /**
     * The price is text, not a number, and is never parsed here.
     */
    private String packagePrice;

    private String packageValidity;

    private String packageSubtitle;

    private String packageDescription;

    private String packageBadge;

    private String packageAmount;

    private String packageDuration;

    private String packageNote;

    private String packageStatus;

    private String packageImage;

    private String packageTitle;

    private String packageCategory;

    private String packageTag;

    private String packageLimit;

    private String packageOffer;

    private String packageUrl;

    /**
     * Package accessors come in get and set pairs. Each setter replaces its field, including any
     * member value stored there earlier.
     */
    public String getPackageTitle() {
        return packageTitle;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    public String getPackageCategory() {
        return packageCategory;
    }

    public void setPackageCategory(String packageCategory) {
        this.packageCategory = packageCategory;
    }

    public String getPackageTag() {
        return packageTag;
    }

    public void setPackageTag(String packageTag) {
        this.packageTag = packageTag;
    }

    public String getPackageLimit() {
        return packageLimit;
    }

    public void setPackageLimit(String packageLimit) {
        this.packageLimit = packageLimit;
    }

    public String getPackageOffer() {
        return packageOffer;
    }

    public void setPackageOffer(String packageOffer) {
        this.packageOffer = packageOffer;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getPackageSubtitle() {
        return packageSubtitle;
    }

    public void setPackageSubtitle(String packageSubtitle) {
        this.packageSubtitle = packageSubtitle;
    }

    public String getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(String packagePrice) {
        this.packagePrice = packagePrice;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageBadge() {
        return packageBadge;
    }

    public void setPackageBadge(String packageBadge) {
        this.packageBadge = packageBadge;
    }

    public String getPackageValidity() {
        return packageValidity;
    }

    public void setPackageValidity(String packageValidity) {
        this.packageValidity = packageValidity;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getPackageStatus() {
        return packageStatus;
    }

    public void setPackageStatus(String packageStatus) {
        this.packageStatus = packageStatus;
    }

    public String getPackageAmount() {
        return packageAmount;
    }

    public void setPackageAmount(String packageAmount) {
        this.packageAmount = packageAmount;
    }

    public String getPackageDuration() {
        return packageDuration;
    }

    public void setPackageDuration(String packageDuration) {
        this.packageDuration = packageDuration;
    }

    public String getPackageNote() {
        return packageNote;
    }

    public void setPackageNote(String packageNote) {
        this.packageNote = packageNote;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageImage() {
        return packageImage;
    }

    public void setPackageImage(String packageImage) {
        this.packageImage = packageImage;
    }

    /**
     * A member of the caller's network (member_details) is kept in the same fields; each member
     * value has its own name, listed here with the field that holds it.
     */
    public void setMobile(String mobile) { this.packagePrice = mobile; }
    /**
     * Mobile lands in packagePrice and user id in packageId. For example, after setUserId("42"),
     * both getUserId and getPackageId return "42", and getPackagePrice returns the mobile number.
     */
    public void setUserId(String userId) { this.packageId = userId; }
    public void setName(String name) { this.packageName = name; }
    /**
     * Status goes to packageDuration, not packageStatus. It is the colStatus value further down
     * that getPackageStatus reads back.
     */
    public void setStatus(String status) { this.packageDuration = status; }
    public void setRoleName(String roleName) { this.packageCategory = roleName; }
    public void setZone(String zone) { this.packageUrl = zone; }
    public void setMarginId(String marginId) { this.packageCode = marginId; }
    /**
     * Together the twenty member setters fill each of the twenty fields exactly once, so member
     * values never overwrite one another. A package setter called afterwards does replace the
     * member value that shares its field.
     */
    public void setTxnRights(String txnRights) { this.packageDescription = txnRights; }
    public void setRetColStatus(String retColStatus) { this.packageType = retColStatus; }
    public void setSmsStatus(String smsStatus) { this.packageAmount = smsStatus; }
    public void setBalLowAction(String balLowAction) { this.packageLimit = balLowAction; }
    /**
     * The balance values are kept as text in packageOffer and packageSubtitle. Nothing here parses
     * or compares them.
     */
    public void setBalValue(String balValue) { this.packageOffer = balValue; }
    public void setAutoStockStatus(String autoStockStatus) { this.packageImage = autoStockStatus; }
    public void setAutoStockValue(String autoStockValue) { this.packageTag = autoStockValue; }
    public void setMinBalance(String minBalance) { this.packageSubtitle = minBalance; }
    public void setRetAutoStockStatus(String retAutoStockStatus) { this.packageValidity = retAutoStockStatus; }
    public void setTwoFactor(String twoFactor) { this.packageNote = twoFactor; }
    public void setPayoutType(String payoutType) { this.packageBadge = payoutType; }
    public void setColStatus(String colStatus) { this.packageStatus = colStatus; }
    /**
     * The auto-stock amount is read back through getPackageTitle.
     */
    public void setAutoStockAmount(String autoStockAmount) { this.packageTitle = autoStockAmount; }

    /**
     * Reads packageName, so it returns whatever setName or setPackageName stored last.
     */
    public String getName() { return packageName; }

    /**
     * Reads packageId, so setPackageId and setUserId both change what it returns.
     */
    public String getUserId() { return packageId; }
}
