/*
 * Mutable bean with two unrelated groups of strings: a saved address (street through landmark) and
 * one recharge plan's details as the plans screen fills them. Each accessor reads or writes one
 * private field with no checks, so unset values stay null.
 */
package com.telvelin.model;

/**
 * Data model representing a saved address entry.
 */
public class AddressRecord {

    private String street;
    private String city;
    private String state;
    private String zipCode;
    private String country;
    /**
     * Phone has a getter but no setter; nothing in this class writes it.
     */
    private String phone;
    private String label;
    private String recipient;
    private String landmark;

    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }

    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }

    public String getState() { return state; }
    public void setState(String state) { this.state = state; }

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }

    public String getPhone() { return phone; }
    public void setLandmark(String landmark) { this.landmark = landmark; }

    public String getLandmark() { return landmark; }
    public void setLabel(String label) { this.label = label; }

    public String getLabel() { return label; }
    public void setRecipient(String recipient) { this.recipient = recipient; }

    public String getRecipient() { return recipient; }

    // A recharge plan as the plans screen fills it (one record per plan).
    private String rechargeValue;
    /**
     * Separate fields: setting description never fills shortDescription, or the reverse.
     */
    private String description;
    private String shortDescription;
    private String location;
    private String plan;
    private String talktime;
    private String validity;
    /**
     * Tags are kept as one string; any splitting is left to whoever reads it.
     */
    private String tags;

    public String getRechargeValue() { return rechargeValue; }
    /**
     * Plan values stay strings, so code doing arithmetic on rechargeValue, talktime or validity
     * must parse them and handle null or non-numeric text.
     */
    public void setRechargeValue(String rechargeValue) { this.rechargeValue = rechargeValue; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getShortDescription() { return shortDescription; }
    public void setShortDescription(String shortDescription) { this.shortDescription = shortDescription; }

    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }

    public String getPlan() { return plan; }
    public void setPlan(String plan) { this.plan = plan; }

    public String getTalktime() { return talktime; }
    public void setTalktime(String talktime) { this.talktime = talktime; }

    public String getValidity() { return validity; }
    public void setValidity(String validity) { this.validity = validity; }

    public String getTags() { return tags; }
    public void setTags(String tags) { this.tags = tags; }
}
