/*
 * Mostly read-only: only shortName and distanceToday have setters. Code can therefore rename an
 * entry or change today's distance, while every other field keeps its filled-in value or its
 * default. The odometer readings here are primitive double, so a missing reading reads 0.0, unlike
 * the nullable readings in ExcutiveDatum.
 */
package com.alvatia.model;

/**
 * One vehicle's day of the executive report, or its distance summary (today, yesterday, week,
 * month) in the kms summary.
 */
public class ExecutiveReportData {

    private String shortName;
    private String date;
    private double distanceToday;
    /**
     * Yesterday, week and month distances have getters only and read 0.0 when not filled.
     */
    private double distanceYest;
    private double distanceWeek;
    private double distanceMonth;
    private int parkingCount;
    private int overSpeedInstances;
    /**
     * A primitive double, so a missing reading cannot be told apart from a real 0.0.
     */
    private double odoOpeningReading;
    private double odoClosingReading;
    private long totalRunningTime;
    private long totalIdleTime;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getDate() {
        return date;
    }

    public double getDistanceToday() {
        return distanceToday;
    }

    public void setDistanceToday(double distanceToday) {
        this.distanceToday = distanceToday;
    }

    public double getDistanceYest() {
        return distanceYest;
    }

    public double getDistanceWeek() {
        return distanceWeek;
    }

    public double getDistanceMonth() {
        return distanceMonth;
    }

    public int getParkingCount() {
        return parkingCount;
    }

    public int getOverSpeedInstances() {
        return overSpeedInstances;
    }

    public double getOdoOpeningReading() {
        return odoOpeningReading;
    }

    public double getOdoClosingReading() {
        return odoClosingReading;
    }

    public long getTotalRunningTime() {
        return totalRunningTime;
    }

    public long getTotalIdleTime() {
        return totalIdleTime;
    }
}
