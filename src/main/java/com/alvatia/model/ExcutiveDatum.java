/*
 * A read-only holder: it has getters but no setters or constructor, so values come only from
 * whatever fills the private fields. An instance created with new keeps every default.
 */
package com.alvatia.model;

/**
 * One day of a vehicle in the getPerformanceReport reply (the reply's key is "excutiveData").
 */
public class ExcutiveDatum {

    private String shortName;
    private String date;
    private double distanceToday;
    private int parkingCount;
    private int overSpeedInstances;
    /**
     * The odometer readings are boxed Double and can be null when absent, whereas the primitive
     * fields read 0 or 0.0.
     */
    private Double odoOpeningReading;
    private Double odoClosingReading;
    /**
     * The four time totals are long values that come in as they are; nothing here converts or
     * checks them.
     */
    private long totalRunningTime;
    private long totalIdleTime;
    private long totalParkedTime;
    private long totalNoDataTime;

    public String getShortName() {
        return shortName;
    }

    public String getDate() {
        return date;
    }

    public double getDistanceToday() {
        return distanceToday;
    }

    public int getParkingCount() {
        return parkingCount;
    }

    public int getOverSpeedInstances() {
        return overSpeedInstances;
    }

    public Double getOdoOpeningReading() {
        return odoOpeningReading;
    }

    public Double getOdoClosingReading() {
        return odoClosingReading;
    }

    public long getTotalRunningTime() {
        return totalRunningTime;
    }

    public long getTotalIdleTime() {
        return totalIdleTime;
    }

    public long getTotalParkedTime() {
        return totalParkedTime;
    }

    public long getTotalNoDataTime() {
        return totalNoDataTime;
    }
}
