package com.alvatia.utils;

import java.util.List;

/**
 * The getTripHistorySummary reply as Gson reads it: its list of trips.
 */
public class TripSummaryMobile {

    private List<com.alvatia.model.TripSummaryMobile> trip;

    public List<com.alvatia.model.TripSummaryMobile> getTrip() {
        return trip;
    }
}
