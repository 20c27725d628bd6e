package com.telvelin.Flight.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One flight fare and, in its segment list, the flight legs it is made of; a leg is a
 * FlightItinerary too. Screens read the same value under several names: the origin city as
 * getOriginCity or getSourceCity, the departure time as getDepTime or getDepartureTime, the
 * arrival time as getArrTime, getArrivalTime or getDestinationDepartureTime, the destination
 * airport as getDestination or getArrivalPlace, the travel time as getDuration or getEstimation,
 * the checked-in baggage as getCheckInBaggage, and the legs as getSegments or getConnections.
 */
public class FlightItinerary implements Serializable {

    private String resultIndex = "";
    private String llc = "";
    private String chargedAmount = "";
    private String segmentCount = "";
    private String stops = "";
    private String fare = "";
    private String baseFare = "";
    private String tax = "";
    private String otherCharges = "";
    private String totalFare = "";
    private String availableSeats = "";
    private String layoverCity = "";
    private String departureDate = "";
    private ArrayList<FlightItinerary> segments = new ArrayList<>();
    private boolean selected;

    private String duration;
    private String cabinBaggage;
    private String baggage;
    private String tripIndicator;
    private String segmentIndicator;
    private String airlineCode;
    private String airlineName;
    private String flightNumber;
    private String originAirportCode;
    private String originAirportName;
    private String originCityCode;
    private String originCountryCode;
    private String originCountryName;
    private String originCityName;
    private String depTime;
    private String destAirportCode;
    private String destAirportName;
    private String destCityCode;
    private String destCityName;
    private String destCountryName;
    private String arrTime;

    public String getResultIndex() {
        return resultIndex;
    }

    public void setResultIndex(String resultIndex) {
        this.resultIndex = resultIndex;
    }

    public String getLlc() {
        return llc;
    }

    public void setLlc(String llc) {
        this.llc = llc;
    }

    public String getChargedAmount() {
        return chargedAmount;
    }

    public void setChargedAmount(String chargedAmount) {
        this.chargedAmount = chargedAmount;
    }

    public String getSegmentCount() {
        return segmentCount;
    }

    public void setSegmentCount(String segmentCount) {
        this.segmentCount = segmentCount;
    }

    public String getStops() {
        return stops;
    }

    public void setStops(String stops) {
        this.stops = stops;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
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

    public String getOtherCharges() {
        return otherCharges;
    }

    public void setOtherCharges(String otherCharges) {
        this.otherCharges = otherCharges;
    }

    public String getTotalFare() {
        return totalFare;
    }

    public void setTotalFare(String totalFare) {
        this.totalFare = totalFare;
    }

    public String getAvailableSeats() {
        return availableSeats;
    }

    public void setAvailableSeats(String availableSeats) {
        this.availableSeats = availableSeats;
    }

    public String getLayoverCity() {
        return layoverCity;
    }

    public void setLayoverCity(String layoverCity) {
        this.layoverCity = layoverCity;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public ArrayList<FlightItinerary> getSegments() {
        return segments;
    }

    public ArrayList<FlightItinerary> getConnections() {
        return segments;
    }

    public void setSegments(ArrayList<FlightItinerary> segments) {
        this.segments = segments;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDuration() {
        return duration;
    }

    public String getEstimation() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCabinBaggage() {
        return cabinBaggage;
    }

    public void setCabinBaggage(String cabinBaggage) {
        this.cabinBaggage = cabinBaggage;
    }

    public String getCheckInBaggage() {
        return baggage;
    }

    public void setBaggage(String baggage) {
        this.baggage = baggage;
    }

    public void setTripIndicator(String tripIndicator) {
        this.tripIndicator = tripIndicator;
    }

    public void setSegmentIndicator(String segmentIndicator) {
        this.segmentIndicator = segmentIndicator;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getSource() {
        return originAirportCode;
    }

    public void setOriginAirportCode(String originAirportCode) {
        this.originAirportCode = originAirportCode;
    }

    public void setOriginAirportName(String originAirportName) {
        this.originAirportName = originAirportName;
    }

    public void setOriginCityCode(String originCityCode) {
        this.originCityCode = originCityCode;
    }

    public void setOriginCountryCode(String originCountryCode) {
        this.originCountryCode = originCountryCode;
    }

    public void setOriginCountryName(String originCountryName) {
        this.originCountryName = originCountryName;
    }

    public String getOriginCity() {
        return originCityName;
    }

    public String getSourceCity() {
        return originCityName;
    }

    public void setOriginCityName(String originCityName) {
        this.originCityName = originCityName;
    }

    public String getDepTime() {
        return depTime;
    }

    public String getDepartureTime() {
        return depTime;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    public String getDestination() {
        return destAirportCode;
    }

    public String getArrivalPlace() {
        return destAirportCode;
    }

    public void setDestAirportCode(String destAirportCode) {
        this.destAirportCode = destAirportCode;
    }

    public void setDestAirportName(String destAirportName) {
        this.destAirportName = destAirportName;
    }

    public void setDestCityCode(String destCityCode) {
        this.destCityCode = destCityCode;
    }

    public String getDestCity() {
        return destCityName;
    }

    public String getDestinationCity() {
        return destCityName;
    }

    public void setDestCityName(String destCityName) {
        this.destCityName = destCityName;
    }

    public void setDestCountryName(String destCountryName) {
        this.destCountryName = destCountryName;
    }

    public String getArrTime() {
        return arrTime;
    }

    public String getArrivalTime() {
        return arrTime;
    }

    public String getDestinationDepartureTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }
}
