package com.alvatia.model;

/**
 * One trip of the getTripHistorySummary reply, as Gson reads it: start and end time (epoch ms),
 * start and end address and the distance in km.
 */
public class TripSummaryMobile {

    private long fT;
    private long tT;
    private String sLoc;
    private String eLoc;
    private double dt;

    public long getfT() {
        return fT;
    }

    public long gettT() {
        return tT;
    }

    public String getsLoc() {
        return sLoc;
    }

    public String geteLoc() {
        return eLoc;
    }

    public double getDt() {
        return dt;
    }
}
