/*
 * A mutable holder for one reading; every field keeps Java's default (0, 0.0 or null) until its
 * setter runs, and no setter checks or converts what it is given.
 */
package com.alvatia.model;

/**
 * One temperature reading: when (epoch ms), where, the value and the address.
 */
public class TemperatureReportDto {

    /**
     * Epoch milliseconds, as the class comment says; 0 until set.
     */
    private long startTime;
    private double latitude;
    private double longitude;
    /**
     * The value is kept as text exactly as set, so any parsing or unit handling belongs to the
     * code that reads it.
     */
    private String temperature;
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

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
