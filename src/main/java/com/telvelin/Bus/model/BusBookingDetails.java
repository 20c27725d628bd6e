/*
 * Holds one bus service from a search result: route ids and city names, journey date and times,
 * bus type, fare, seat counts, rating and cancellation policy. It also carries JSON arrays of
 * boarding and dropping points and JSON objects for the price breakup and seat layout. The setters
 * store what they are given and the getters return it, with no string parsing. The JSON values are
 * held by reference, so edits made through a returned array also show in this object.
 */
package com.telvelin.Bus.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusBookingDetails {
    String operatorId;
    String sourceCity;
    String destinationCity;
    String journeyDate;
    String departureTime;
    String arrivalTime;
    String busType;
    String amenities;
    String sourceId;
    String duration;
    boolean selected;
    String destinationId;
    String fare;
    /**
     * Separate from seatsLeft: each has its own setter, and neither value is derived from the
     * other.
     */
    String availableSeats;
    String serviceNumber;
    String ticketTime;
    String cancellationPolicy;
    String rating;
    String seatsLeft;

    /**
     * Kept as a raw JSONObject, and getPriceBreakup hands back this same instance.
     */
    JSONObject priceBreakup;

    /**
     * Stored by setBoardingPointsList and returned as the same array by getBoardingPointsList.
     */
    private JSONArray boardingPoints;
    JSONArray droppingPoints;

    private JSONObject seatLayout;


    public BusBookingDetails() {
    }

    /**
     * Takes source and destination ids, not city names, so sourceCity and destinationCity stay
     * null until their setters are called.
     */
    public BusBookingDetails(String src, String dest) {
        this.sourceId = src;
        this.destinationId = dest;
    }

    public String getSourceCity() {
        return sourceCity;
    }

    public void setSourceCity(String sourceCity) {
        this.sourceCity = sourceCity;
    }

    public void setBoardingPointsList(JSONArray boardingPoints) {
        this.boardingPoints = boardingPoints;
    }

    /**
     * Stores the flag and returns the value it was given, so a caller can set it and test it in
     * one expression.
     */
    public boolean setSelected(boolean selected) {
        this.selected = selected;
        return selected;
    }

    public String getJourneyDate() {
        return journeyDate;
    }

    public void setJourneyDate(String journeyDate) {
        this.journeyDate = journeyDate;
    }

    public void setDroppingPointsList(JSONArray droppingPoints) {
        this.droppingPoints = droppingPoints;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public JSONArray getBoardingPointsList() {
        return boardingPoints;
    }

    public JSONObject getSeatLayout() {
        return seatLayout;
    }


    public void setDestinationCity(String destination) {
        this.destinationCity = destination;
    }

    public String getDestinationCity() {
        return destinationCity;
    }
    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getBusType() {
        return busType;
    }

    public void setAmenities(String amenities) {
        this.amenities = amenities;
    }

    public String getAmenities() {
        return amenities;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setImage(String busImages) {
    }

    public String getAvailableSeats() {
        return availableSeats;
    }

    public void setAvailableSeats(String s) {
        this.availableSeats = s;
    }

    public JSONArray getDroppingPointsList() {
        return droppingPoints;
    }

    public void setFare(String s) {
        this.fare = s;
    }

    public JSONObject getPriceBreakup() {
        return priceBreakup;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public String getFare() {
        return fare;
    }

    public void setLogo(String busLogo) {
    }

    public String getDestinationId() {
        return destinationId;
    }

    public void setTag(String fareTag) {
    }

    /**
     * Reads the same field as getCancellationPolicyText, so the two getters always return the same
     * string.
     */
    public String getCancellationPolicy() {
        return cancellationPolicy;
    }

    public void setExtra(String extra) {
    }

    /**
     * Reads the same field as getSeatsLeftCount, so both return the same value.
     */
    public String getSeatsLeft() {
        return seatsLeft;
    }

    public void setNotice(String notice) {
    }

    public void setNote(String note) {
    }

    public void setComment(String comment) {
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getTicketTime() {
        return ticketTime;
    }

    /**
     * The value is stored in ticketTime, which getTicketTime reads back.
     */
    public void setTicketTime(String ticketTimeLimit) {
        this.ticketTime = ticketTimeLimit;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public String getCancellationPolicyText() {
        return cancellationPolicy;
    }

    public void setCancellationPolicy(String cancellationPolicy) {
        this.cancellationPolicy = cancellationPolicy;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getSeatsLeftCount() {
        return seatsLeft;
    }

    public void setSeatsLeft(String seatsLeft) {
        this.seatsLeft = seatsLeft;
    }

    public boolean isSelected() {
        return selected;
    }

}
