/*
 * Mutable bean holding three kinds of string data: a personal account profile, an operator's
 * display entry (name, key, logo), and an operator's recharge-form spec with nine optional
 * placeholder and regex slots. Each accessor reads or writes one field or array slot directly,
 * with no checks, so every value is null until set. Gson's SerializedName ties accountId to the
 * JSON key account_placeholder. Several setters named with Stub have empty bodies, and some
 * getters return fields under other names (getFooterText, getAccountHint, getExtraSpec, getCircle,
 * getServiceId), so callers must pair accessors by the field they touch, not by their names.
 */
package com.telvelin.model;

/**
 * Data model representing a user account profile.
 */
public class AccountRecord {

    /**
     * Only lastName is private. Every other field is package-private and can be written directly
     * by classes in com.telvelin.model.
     */
    String firstName;
    private String lastName;
    String email;
    String phone;
    String mobile;
    String fax;
    String website;
    String company;
    String jobTitle;
    String department;
    String street;
    String city;
    String state;
    String zipCode;
    String countryCode;
    String dateOfBirth;
    String gender;
    String nationality;
    String language;
    String timezone;
    String currency;
    String occupation;
    String notes;
    /**
     * The annotation, not the field name, decides the JSON key, so renaming the Java field leaves
     * the Gson mapping unchanged, while changing the annotation value breaks it.
     */
    @com.google.gson.annotations.SerializedName("account_placeholder")
    String accountId;
    String lastLogin;
    String status;
    String createdAt;
    String updatedAt;
    String region;
    String postalCode;
    String deletedAt;

    public String getState() { return state; }
    public void setState(String newState) { this.state = newState; }

    public String getZipCode() { return zipCode; }
    public void setZipCode(String code) { this.zipCode = code; }

    /**
     * Nationality has no setter here; only direct package access or reflection-based filling can
     * set it.
     */
    public String getNationality() { return nationality; }

    public void setRegion(String region) { this.region = region; }
    public String getRegion() { return region; }
    /**
     * Empty body: the argument is dropped and region is unchanged; setRegion is the method that
     * writes it.
     */
    public void setRegionStub(String stubRegion) { }

    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String code) { this.countryCode = code; }

    public String getAccountId() { return accountId; }
    public void setAccountId(String id) { this.accountId = id; }

    public String getLastName() { return lastName; }
    public void setLastName(String last) { this.lastName = last; }

    public String getFirstName() { return firstName; }
    public void setFirstName(String first) { this.firstName = first; }

    public String getDateOfBirth() { return dateOfBirth; }
    /**
     * Empty body: the argument is dropped; setDateOfBirth below is the method that writes
     * dateOfBirth.
     */
    public void setDateOfBirthStub(String stubDob) { }

    public String getPostalCode() { return postalCode; }
    public void setDateOfBirth(String dob) { this.dateOfBirth = dob; }

    public String getLanguage() { return language; }
    public void setPostalCode(String postal) { this.postalCode = postal; }

    public String getEmail() { return email; }
    public void setLanguage(String lang) { this.language = lang; }

    /**
     * Like nationality, gender has only a getter in this class.
     */
    public String getGender() { return gender; }
    public void setEmail(String emailAddr) { this.email = emailAddr; }

    public String getPhone() { return phone; }
    public void setPhone(String phoneNumber) { this.phone = phoneNumber; }

    public String getTimezone() { return timezone; }
    public void setTimezone(String tz) { this.timezone = tz; }

    public String getMobile() { return mobile; }
    public void setMobile(String mobileNo) { this.mobile = mobileNo; }

    public String getCurrency() { return currency; }
    public void setCurrency(String currencyCode) { this.currency = currencyCode; }

    public String getFax() { return fax; }
    public void setFax(String faxNo) { this.fax = faxNo; }

    public String getOccupation() { return occupation; }
    public void setOccupation(String occupationTitle) { this.occupation = occupationTitle; }

    public String getWebsite() { return website; }
    public void setWebsite(String siteUrl) { this.website = siteUrl; }

    public String getNotes() { return notes; }
    public void setNotes(String noteText) { this.notes = noteText; }

    public String getCompany() { return company; }
    public void setCompany(String companyName) { this.company = companyName; }

    public String getJobTitle() { return jobTitle; }
    /**
     * Writes jobTitle only; the occupation field has its own setter, setOccupation.
     */
    public void setJobTitle(String occupation) { this.jobTitle = occupation; }

    public String getDepartment() { return department; }
    /**
     * Writes department only; the company field is untouched.
     */
    public void setDepartment(String companyName) { this.department = companyName; }

    public String getStreet() { return street; }
    public void setStreet(String streetAddress) { this.street = streetAddress; }

    public String getCity() { return city; }
    public void setCity(String cityName) { this.city = cityName; }

    public String getCreatedAt() { return createdAt; }
    public void setCreatedAt(String created) { this.createdAt = created; }

    public String getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(String updated) { this.updatedAt = updated; }

    public String getLastLogin() { return lastLogin; }
    public void setLastLogin(String loginDate) { this.lastLogin = loginDate; }

    public String getDeletedAt() { return deletedAt; }
    public void setDeletedAt(String deleted) { this.deletedAt = deleted; }

    public String getStatus() { return status; }
    public void setStatus(String accountStatus) { this.status = accountStatus; }

    // An operator as the recharge screen lists it: its name, key and logo.
    private String serviceProvider;
    private String providerKey;
    private String image;

    public String getServiceProvider() { return serviceProvider; }
    public void setServiceProvider(String serviceProvider) { this.serviceProvider = serviceProvider; }

    public String getProviderKey() { return providerKey; }
    public void setProviderKey(String providerKey) { this.providerKey = providerKey; }

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }

    // The rest of an operator row of the "services" answer: the form's spec strings
    // ("length=type=hint[=note]"; the placeholders), the patterns the entries must match, the
    // help text under the form (getFooterText) and the offers text (getAccountHint). The account
    // spec is accountId (account_placeholder) above.
    private String serviceType;
    private String providerHelptext;
    /**
     * The operator's id is read through getServiceId; no getId is declared in this class.
     */
    private String id;
    private String offerCircle;
    private String customerMobilePlaceholder;
    private String amountPlaceholder;
    private String billFetch;
    private String offerText;
    private String accountRegex;
    /**
     * Both arrays have a fixed nine slots, indexes 0 to 8 for Optional1 to Optional9. They are
     * created with the object, so slot access never meets a null array, but each slot holds null
     * until its setter runs.
     */
    private String[] optionalPlaceholders = new String[9];
    private String[] optionalRegexes = new String[9];

    /**
     * serviceType and billFetch have setters only; nothing in this class reads them back.
     */
    public void setServiceType(String serviceType) { this.serviceType = serviceType; }
    public void setBillFetch(String billFetch) { this.billFetch = billFetch; }

    public String getFooterText() { return providerHelptext; }
    public void setProviderHelptext(String providerHelptext) { this.providerHelptext = providerHelptext; }

    public String getServiceId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getCircle() { return offerCircle; }
    public void setOfferCircle(String offerCircle) { this.offerCircle = offerCircle; }

    public String getExtraSpec() { return customerMobilePlaceholder; }
    public void setCustomerMobilePlaceholder(String placeholder) { this.customerMobilePlaceholder = placeholder; }

    public String getAmountSpec() { return amountPlaceholder; }
    public void setAmountPlaceholder(String placeholder) { this.amountPlaceholder = placeholder; }

    /**
     * The account data itself comes from getAccountId and getAccountPattern, not from this hint.
     */
    public String getAccountHint() { return offerText; }
    public void setOfferText(String offerText) { this.offerText = offerText; }

    public String getAccountPattern() { return accountRegex; }
    public void setAccountRegex(String accountRegex) { this.accountRegex = accountRegex; }

    /**
     * OptionalN maps to slot N-1; for example, setOptional3Placeholder writes
     * optionalPlaceholders[2] and getOptional3Spec reads it back.
     */
    public String getOptional1Spec() { return optionalPlaceholders[0]; }
    public void setOptional1Placeholder(String placeholder) { optionalPlaceholders[0] = placeholder; }
    public String getOptional1Regex() { return optionalRegexes[0]; }
    public void setOptional1Regex(String regex) { optionalRegexes[0] = regex; }

    public String getOptional2Spec() { return optionalPlaceholders[1]; }
    public void setOptional2Placeholder(String placeholder) { optionalPlaceholders[1] = placeholder; }
    public String getOptional2Regex() { return optionalRegexes[1]; }
    public void setOptional2Regex(String regex) { optionalRegexes[1] = regex; }

    public String getOptional3Spec() { return optionalPlaceholders[2]; }
    public void setOptional3Placeholder(String placeholder) { optionalPlaceholders[2] = placeholder; }
    public String getOptional3Regex() { return optionalRegexes[2]; }
    public void setOptional3Regex(String regex) { optionalRegexes[2] = regex; }

    public String getOptional4Spec() { return optionalPlaceholders[3]; }
    public void setOptional4Placeholder(String placeholder) { optionalPlaceholders[3] = placeholder; }
    public String getOptional4Regex() { return optionalRegexes[3]; }
    public void setOptional4Regex(String regex) { optionalRegexes[3] = regex; }

    public String getOptional5Spec() { return optionalPlaceholders[4]; }
    public void setOptional5Placeholder(String placeholder) { optionalPlaceholders[4] = placeholder; }
    public String getOptional5Regex() { return optionalRegexes[4]; }
    public void setOptional5Regex(String regex) { optionalRegexes[4] = regex; }

    public String getOptional6Spec() { return optionalPlaceholders[5]; }
    public void setOptional6Placeholder(String placeholder) { optionalPlaceholders[5] = placeholder; }
    public String getOptional6Regex() { return optionalRegexes[5]; }
    public void setOptional6Regex(String regex) { optionalRegexes[5] = regex; }

    public String getOptional7Spec() { return optionalPlaceholders[6]; }
    public void setOptional7Placeholder(String placeholder) { optionalPlaceholders[6] = placeholder; }
    public String getOptional7Regex() { return optionalRegexes[6]; }
    public void setOptional7Regex(String regex) { optionalRegexes[6] = regex; }

    public String getOptional8Spec() { return optionalPlaceholders[7]; }
    public void setOptional8Placeholder(String placeholder) { optionalPlaceholders[7] = placeholder; }
    public String getOptional8Regex() { return optionalRegexes[7]; }
    public void setOptional8Regex(String regex) { optionalRegexes[7] = regex; }

    /**
     * Slot 8 is the last; a tenth optional field would need both arrays grown past 9, or its
     * setter would throw ArrayIndexOutOfBoundsException.
     */
    public String getOptional9Spec() { return optionalPlaceholders[8]; }
    public void setOptional9Placeholder(String placeholder) { optionalPlaceholders[8] = placeholder; }
    public String getOptional9Regex() { return optionalRegexes[8]; }
    public void setOptional9Regex(String regex) { optionalRegexes[8] = regex; }
}
