/*
 * Carries a postal address as seven string fields, each with a getter and a setter. Among the many
 * methods, only the set... ones write to the fields.
 */
package com.telvelin.model2;

public class AddressDetails {

    private String addressLine;

    /**
     * Held as a string, so house numbers with letters or slashes are kept as given.
     */
    private String houseNumber;

    private String city;

    private String landmark;

    private String region;

    /**
     * Held as a string, so leading zeros and letters in a postal code survive unchanged.
     */
    private String zipCode;

    private String country;




    /**
     * Each getter returns the current field, or null if it was never set. No defaults are filled
     * in.
     */
    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getLandmark() {
        return landmark;
    }

    public void clearLandmark(String landmark) { }

    public String getAddressLine() {
        return addressLine;
    }

    public void clearAddressLine(String addressLine) {}

    public String getCountry() {
        return country;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getRegion() {
        return region;
    }

    public void clearRegion(String region) {
    }

    public String getCity() {
        return city;
    }

    /**
     * Setters overwrite without trimming or checking, so an empty string is stored as empty and
     * stays distinct from null.
     */
    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void clearHouseNumber(String houseNumber) { }

    public void clearCity(String city) { }

    public void clearZipCode(String postalNote) { }

    public void clearCountry(String country) { }

    public void clearLandmarkHint(String landmarkHint) { }

    public void clearRegionCode(String regionHint) { }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void clearPostalNote(String postalNote) { }

    public void clearAddressNote(String addressNote) { }

    public void clearAddressHint(String addressHint) { }
}
