/*
 * Collects one traveller's details for a bus booking: title, names, age, contact email and mobile,
 * identity document type and number, nationality, and the assigned seat. Every field is a string
 * that is stored by its setter and returned unchanged by its getter, with no validation, so
 * required fields and formats have to be checked by the code that fills it in.
 */
package com.telvelin.Bus.model;

public class BusPassengerInfo {

    String title;
    String firstName;
    String lastName;
    /**
     * Age is held as text, so no range check or numeric conversion happens here, and callers must
     * parse it if they need a number.
     */
    String age;
    String email;
    String mobile;
    /**
     * Pairs with idNumber: the type names the document and the number identifies it, and the two
     * are set independently.
     */
    String idType;
    String idNumber;
    String nationality;

    /**
     * The seat assigned to this passenger; it is read back through getSeatNoValue.
     */
    String seatNo;

    public BusPassengerInfo() {
    }

    public String getAge() {
        return age;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIdType() {
        return idType;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNationality() {
        return nationality;
    }

    public String getSeatNoValue() {
        return seatNo;
    }

    public String getTitle() {
        return title;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String passCode) {
    }

    public void setLanguage(String language) {
    }

    public void setNote(String localRef) {
    }

    public void setOrigin(String operatorCode) {
    }

    public void setPreferences(String preferences) {
    }

    public void setRemarks(String negotiatedCode) {
    }

    public void setSource(String corporateCode) {
    }

    public void setTag(String raw) {
    }
}
