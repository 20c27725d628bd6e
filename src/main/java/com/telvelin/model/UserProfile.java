/*
 * Mutable bean of package-private string fields in three groups: a contact profile (name through
 * note), a money-transfer beneficiary with its last successful transfer, and that beneficiary's
 * IFSC code and IMPS flag. Accessors read or write one field without checks, while setCityStub,
 * setZipStub and setNoteStub have empty bodies.
 */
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
    /**
     * Empty body: the argument is dropped; setCity below writes city.
     */
    public void setCityStub(String stubCity) { }

    public String getCountry() { return country; }
    public void setCity(String newCity) { this.city = newCity; }

    /**
     * zip has no working setter: setZipStub drops its argument, so zip changes only through direct
     * package access or reflection.
     */
    public String getZip() { return zip; }
    public void setZipStub(String stubZip) { }

    public String getNote() { return note; }
    /**
     * Empty body: the argument is dropped; setNote writes note.
     */
    public void setNoteStub(String stubNote) { }

    public void setCountry(String newCountry) { this.country = newCountry; }
    public void setNote(String newNote) { this.note = newNote; }

    /** A money-transfer beneficiary: its id, account, bank, status and last successful transfer. */
    String id;
    String account;
    String bank;
    String status;
    String lastSuccessDate;
    String lastSuccessName;
    String lastSuccessImps;
    /**
     * The last-success values are plain text; the amount and date are neither parsed nor checked
     * here.
     */
    String lastSuccessAmount;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }

    public String getBank() { return bank; }
    public void setBank(String bank) { this.bank = bank; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getLastSuccessDate() { return lastSuccessDate; }
    public void setLastSuccessDate(String lastSuccessDate) { this.lastSuccessDate = lastSuccessDate; }

    public String getLastSuccessName() { return lastSuccessName; }
    public void setLastSuccessName(String lastSuccessName) { this.lastSuccessName = lastSuccessName; }

    public String getLastSuccessImps() { return lastSuccessImps; }
    public void setLastSuccessImps(String lastSuccessImps) { this.lastSuccessImps = lastSuccessImps; }

    public String getLastSuccessAmount() { return lastSuccessAmount; }
    public void setLastSuccessAmount(String lastSuccessAmount) { this.lastSuccessAmount = lastSuccessAmount; }

    /** A money-transfer beneficiary's IFSC code and whether its bank takes IMPS. */
    String ifsc;
    String imps;

    public String getIfsc() { return ifsc; }
    public void setIfsc(String ifsc) { this.ifsc = ifsc; }

    /**
     * imps has a setter but no getter, so within this class it is write-only.
     */
    public void setImps(String imps) { this.imps = imps; }
}
