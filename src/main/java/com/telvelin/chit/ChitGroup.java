/*
 * Serializable holder for a chit group's values, filled through setters and read back only through
 * four getters for name, amount, months and description. The second group of fields takes values
 * from its setters but has no getters in this class, so those values travel with the object only
 * through Java serialization.
 */
package com.telvelin.chit;

import java.io.Serializable;

/**
 * Name, amount, months, description and the Chit_Group values keep a value. The other setters discard their
 * argument, so those values are neither readable nor serialized.
 */
public class ChitGroup implements Serializable {
    /**
     * Stored exactly as set, with no parsing, so amount and months may hold any text, including
     * null.
     */
    private String name;
    private String amount;
    private String months;
    private String description;

    /**
     * The no-argument constructor leaves every field null until a setter runs.
     */
    public ChitGroup(){

    }

    public String getMonths() {
        return months;
    }

    public void setType(String type) {
    }

    public String getAmount() {
        return amount;
    }

    public void setUserid(String userid) {
    }

    public String getName() {
        return name;

    }

    public void setStart_date(String start_date) {
    }

    public String getDescription() {
        return description;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public void setDue_date(String due_date) {
    }

    public void setStatus(String status) {
    }

    public void setClearance(String clearance) {
    }

    public void setMembers(String members) {
    }

    public void setMembers_fill(String members_fill) {
    }

    public void setDue_amount(String due_amount) {
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMonthly_amount(String monthly_amount) {
    }

    public void setEnddate(String enddate) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBid(String bid) {
    }

    public void setOne_now(String one_now) {
    }

    public void setOne(String one) {
    }

    public void setMemberName(String memberName) {
    }

    public void setChitId(String chitId) {
    }

    /** A group of the member's own list (Chit_Group): these values are kept as given. */
    private String id;
    /**
     * Java serialization writes these along with the first four fields, since none is transient;
     * no serialVersionUID is declared, so the stream depends on the class's computed id.
     */
    private String allowedMembers;
    private String aucStatus;
    private String dueStatus;
    private String dueAmt;
    private String month;
    private String year;
    private String perDay;
    private String startDate;
    private String endDate;
    private String memaddStatus;
    private String join;
    private String payment;
    private String member;

    /**
     * Each setter here overwrites its field with no check; passing null clears the earlier value.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setAllowedMembers(String allowedMembers) {
        this.allowedMembers = allowedMembers;
    }

    public void setAucStatus(String aucStatus) {
        this.aucStatus = aucStatus;
    }

    public void setDueStatus(String dueStatus) {
        this.dueStatus = dueStatus;
    }

    public void setDueAmt(String dueAmt) {
        this.dueAmt = dueAmt;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setPerDay(String perDay) {
        this.perDay = perDay;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMemaddStatus(String memaddStatus) {
        this.memaddStatus = memaddStatus;
    }

    public void setJoin(String join) {
        this.join = join;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setMember(String member) {
        this.member = member;
    }
}
