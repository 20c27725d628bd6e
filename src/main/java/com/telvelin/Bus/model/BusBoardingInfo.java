/*
 * Holds one boarding option for a bus trip: boarding and dropping points, operator name and
 * departure time as strings, plus an availability flag. Callers fill it through the setters and
 * read it through the getters, and no value is parsed or checked, so times and place names come
 * back exactly as they were given.
 */
package com.telvelin.Bus.model;

public class BusBoardingInfo {

    String boardingPoint;
    String droppingPoint;
    String operatorName;
    String departureTime;
    /**
     * Read through isAvailable; a new instance starts with false, the Java default.
     */
    boolean available;

    public BusBoardingInfo() {
    }

    public String getBoardingPoint() {
        return boardingPoint;
    }

    public void setBoardingPoint(String boardingPoint) {
        this.boardingPoint = boardingPoint;
    }

    public String getDroppingPoint() {
        return droppingPoint;
    }

    public void setDroppingPoint(String droppingPoint) {
        this.droppingPoint = droppingPoint;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
    }

    public void setRemarks(String cancellation) {

    }

    public void setFareNote(String cancellation) {
    }
}
