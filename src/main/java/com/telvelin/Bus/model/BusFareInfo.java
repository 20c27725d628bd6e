/*
 * Carries one booked fare line: ticket number, passenger name, seat number, fare amount and
 * status. Each value is a plain string that is stored by its setter and returned unchanged by its
 * getter.
 */
package com.telvelin.Bus.model;

public class BusFareInfo {

    String ticketNo;
    String passengerName;
    String seatNo;
    /**
     * Kept as text, so any currency formatting or arithmetic happens in the caller.
     */
    String fareAmount;
    String status;

    public BusFareInfo() {
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public void setPhone(String status) {
    }

    public void setBookingDate(String s) {

    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public String getFareAmount() {
        return fareAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public void setFareAmount(String fareAmount) {
        this.fareAmount = fareAmount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemarks(String cancellation) {
    }
}
