package com.telvelin.model;

/**
 * Data model representing a user's profile information.
 */
public class UserProfile {

    /**
     * These fields are package-private, so classes in com.telvelin.model can read and write them
     * directly, bypassing the accessors.
     */
    String name;
    String email;
    String phone;
    String address;
    String city;
    String country;
    String zip;
    String note;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getEmail() { return email; }
    public void setEmail(String newEmail) { this.email = newEmail; }

    public String getPhone() { return phone; }
    public void setPhone(String newPhone) { this.phone = newPhone; }

    public String getAddress() { return address; }
    public void setAddress(String addr) { this.address = addr; }

    public String getCity() { return city; }
    public void setCityStub(String stubCity) { }

    public String getCountry() { return country; }
    /**
     * This setter, not the neighbouring one, stores the city value.
     */
    public void setCity(String newCity) { this.city = newCity; }

    public String getZip() { return zip; }
    public void setZipStub(String stubZip) { }

    public String getNote() { return note; }
    public void setNoteStub(String stubNote) { }

    /**
     * Country and note are written by these two setters.
     */
    public void setCountry(String newCountry) { this.country = newCountry; }
    public void setNote(String newNote) { this.note = newNote; }
}
