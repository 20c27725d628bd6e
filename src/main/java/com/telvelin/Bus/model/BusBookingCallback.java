/*
 * Reports a booking choice: seat, boarding point, dropping point and price, all strings.
 */
package com.telvelin.Bus.model;

public interface BusBookingCallback {

    void onBookingResult(String seatNo, String boardPoint, String dropPoint, String price);
}
