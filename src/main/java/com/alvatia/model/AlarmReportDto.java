/*
 * A plain holder with a getter and setter for each of its five fields; nothing is computed or
 * checked. Position is stored as numeric latitude and longitude, whereas EngineReportDto stores
 * position as text.
 */
package com.alvatia.model;

/**
 * One alarm of the alarm report: when (epoch ms), where, its type and the address.
 */
public class AlarmReportDto {

    private long startTime;
    private double latitude;
    private double longitude;
    /**
     * The field and its accessors use the spelling alaryType, and callers have to use that exact
     * spelling.
     */
    private String alaryType;
    /**
     * Stays null until it is set.
     */
    private String address;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAlaryType() {
        return alaryType;
    }

    public void setAlaryType(String alaryType) {
        this.alaryType = alaryType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
