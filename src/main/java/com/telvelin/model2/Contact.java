package com.telvelin.model2;

import java.io.Serializable;

/**
 * One booked flight ticket as the flight ticket lookup returns it: booking, fare, passenger,
 * ticket and fare-rule values. FlightViewPdf fills it, its tabs and FlightGetTicket show it.
 */
public class Contact implements Serializable {

    private String issuancePcc;
    private String tripIndicator;
    private String bookingId;
    private String isCouponApplicable;
    private String pnr;
    private String isDomestic;
    private String source;
    private String origin;
    private String destination;
    private String airlineCode;
    private String validatingAirlineCode;
    private String airlineRemark;
    private String isLcc;
    private String nonRefundable;
    private String fareType;
    private String creditNoteNo;
    private String currency;
    private String baseFare;
    private String tax;
    private String yqTax;
    private String otherCharges;
    private String publishedFare;
    private String totalBaggageCharges;
    private String totalMealCharges;
    private String totalSeatCharges;
    private String totalSpecialServiceCharges;
    private String firstName;
    private String lastName;
    private String address;
    private String dob;
    private String ticketId;
    private String ticketNumber;
    private String issueDate;
    private String ticketStatus;
    private String fareRuleOrigin;
    private String fareRuleDestination;
    private String fareRuleAirline;
    private String fareBasisCode;
    private String fareRuleDetail;
    private String openingBalance;

    public void setIssuancePcc(String issuancePcc) {
        this.issuancePcc = issuancePcc;
    }

    public void setTripIndicator(String tripIndicator) {
        this.tripIndicator = tripIndicator;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setIsCouponApplicable(String isCouponApplicable) {
        this.isCouponApplicable = isCouponApplicable;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setIsDomestic(String isDomestic) {
        this.isDomestic = isDomestic;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setValidatingAirlineCode(String validatingAirlineCode) {
        this.validatingAirlineCode = validatingAirlineCode;
    }

    public void setAirlineRemark(String airlineRemark) {
        this.airlineRemark = airlineRemark;
    }

    public void setIsLcc(String isLcc) {
        this.isLcc = isLcc;
    }

    public void setNonRefundable(String nonRefundable) {
        this.nonRefundable = nonRefundable;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    public void setCreditNoteNo(String creditNoteNo) {
        this.creditNoteNo = creditNoteNo;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(String baseFare) {
        this.baseFare = baseFare;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setYqTax(String yqTax) {
        this.yqTax = yqTax;
    }

    public String getOtherCharges() {
        return otherCharges;
    }

    public void setOtherCharges(String otherCharges) {
        this.otherCharges = otherCharges;
    }

    public String getPublishedFare() {
        return publishedFare;
    }

    public void setPublishedFare(String publishedFare) {
        this.publishedFare = publishedFare;
    }

    public void setTotalBaggageCharges(String totalBaggageCharges) {
        this.totalBaggageCharges = totalBaggageCharges;
    }

    public void setTotalMealCharges(String totalMealCharges) {
        this.totalMealCharges = totalMealCharges;
    }

    public void setTotalSeatCharges(String totalSeatCharges) {
        this.totalSeatCharges = totalSeatCharges;
    }

    public void setTotalSpecialServiceCharges(String totalSpecialServiceCharges) {
        this.totalSpecialServiceCharges = totalSpecialServiceCharges;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public void setFareRuleOrigin(String fareRuleOrigin) {
        this.fareRuleOrigin = fareRuleOrigin;
    }

    public void setFareRuleDestination(String fareRuleDestination) {
        this.fareRuleDestination = fareRuleDestination;
    }

    public void setFareRuleAirline(String fareRuleAirline) {
        this.fareRuleAirline = fareRuleAirline;
    }

    public void setFareBasisCode(String fareBasisCode) {
        this.fareBasisCode = fareBasisCode;
    }

    public String getFareRuleDetail() {
        return fareRuleDetail;
    }

    public void setFareRuleDetail(String fareRuleDetail) {
        this.fareRuleDetail = fareRuleDetail;
    }

    public String getOpeningBalance() {
        return openingBalance;
    }
}
