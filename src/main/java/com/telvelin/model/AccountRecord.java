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
    /**
     * zipCode and postalCode are separate fields with separate setters, so setting one leaves the
     * other unchanged.
     */
    String zipCode;
    String countryCode;
    /**
     * Dates and times are held as raw strings, and no format is checked or converted here.
     */
    String dateOfBirth;
    String gender;
    String nationality;
    String language;
    String timezone;
    String currency;
    String occupation;
    String notes;
    @com.google.gson.annotations.SerializedName("account_placeholder")
    String accountId;
    String lastLogin;
    String status;
    String createdAt;
    String updatedAt;
    /**
     * region and state are independent, and neither setter copies into the other.
     */
    String region;
    String postalCode;
    String deletedAt;

    public String getState() { return state; }
    public void setState(String newState) { this.state = newState; }

    public String getZipCode() { return zipCode; }
    public void setZipCode(String code) { this.zipCode = code; }

    /**
     * Nationality and gender have getters, but no setter in this class writes them.
     */
    public String getNationality() { return nationality; }

    public void setRegion(String region) { this.region = region; }
    public String getRegion() { return region; }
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
    public void setDateOfBirthStub(String stubDob) { }

    public String getPostalCode() { return postalCode; }
    public void setDateOfBirth(String dob) { this.dateOfBirth = dob; }

    public String getLanguage() { return language; }
    public void setPostalCode(String postal) { this.postalCode = postal; }

    public String getEmail() { return email; }
    public void setLanguage(String lang) { this.language = lang; }

    public String getGender() { return gender; }
    public void setEmail(String emailAddr) { this.email = emailAddr; }

    public String getPhone() { return phone; }
    public void setPhone(String phoneNumber) { this.phone = phoneNumber; }

    public String getTimezone() { return timezone; }
    public void setTimezone(String tz) { this.timezone = tz; }

    /**
     * mobile and phone are stored separately, so setting one does not affect the other.
     */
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
     * This writes jobTitle; the occupation field is untouched despite the parameter name.
     */
    public void setJobTitle(String occupation) { this.jobTitle = occupation; }

    public String getDepartment() { return department; }
    /**
     * This writes department, not company, despite the parameter name.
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

    /**
     * Setting deletedAt does not change status; the two fields are independent.
     */
    public String getDeletedAt() { return deletedAt; }
    public void setDeletedAt(String deleted) { this.deletedAt = deleted; }

    public String getStatus() { return status; }
    public void setStatus(String accountStatus) { this.status = accountStatus; }
}
