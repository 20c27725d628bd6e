/*
 * Callback for a chosen list position, with or without its FlightItinerary.
 */
package com.telvelin.api;

import com.telvelin.Flight.model.FlightItinerary;

public interface FlightCallback {
    void onSelected(int position);
    void onFlight(int position, FlightItinerary itinerary);
}
