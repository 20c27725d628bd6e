package com.telvelin.Flight.model;

public class FlightItinerary {
}
