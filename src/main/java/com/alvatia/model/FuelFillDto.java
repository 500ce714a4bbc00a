/*
 * A plain mutable holder with a getter and setter for each field and no logic, so nothing ties
 * together the fields of one use or the other. Unset numeric fields read 0 or 0.0, which cannot be
 * told apart from a real zero.
 */
package com.alvatia.model;

/**
 * One fuel record: a fill of the fill report (start and end time, litres before, after and
 * filled, position, odometer) or a raw fuel sample (time, litres, speed, ignition, odometer,
 * "lat,lng" address). Strings stay null until set.
 */
public class FuelFillDto {

    /**
     * startTime and endTime are both long, and nothing checks that endTime is not before
     * startTime.
     */
    private long startTime;
    private long endTime;
    private double latitude;
    private double longitude;
    private double fuelConsume;
    private double fuelFrom;
    private double fuelTo;
    /**
     * odo and odoMeterReading are separate fields with their own accessors, and setting one does
     * not change the other.
     */
    private double odo;
    /**
     * fuelLtr and newSpeed are text, so a non-numeric value fails only where a caller parses it,
     * not here.
     */
    private String fuelLtr;
    private String newSpeed;
    /**
     * Kept as text, with no set of allowed values checked here.
     */
    private String ignitionStatus;
    private double odoMeterReading;
    private String address;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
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

    public double getFuelConsume() {
        return fuelConsume;
    }

    public void setFuelConsume(double fuelConsume) {
        this.fuelConsume = fuelConsume;
    }

    public double getFuelFrom() {
        return fuelFrom;
    }

    public void setFuelFrom(double fuelFrom) {
        this.fuelFrom = fuelFrom;
    }

    public double getFuelTo() {
        return fuelTo;
    }

    public void setFuelTo(double fuelTo) {
        this.fuelTo = fuelTo;
    }

    public double getOdo() {
        return odo;
    }

    public void setOdo(double odo) {
        this.odo = odo;
    }

    public String getFuelLtr() {
        return fuelLtr;
    }

    public void setFuelLtr(String fuelLtr) {
        this.fuelLtr = fuelLtr;
    }

    public String getNewSpeed() {
        return newSpeed;
    }

    public void setNewSpeed(String newSpeed) {
        this.newSpeed = newSpeed;
    }

    public String getIgnitionStatus() {
        return ignitionStatus;
    }

    public void setIgnitionStatus(String ignitionStatus) {
        this.ignitionStatus = ignitionStatus;
    }

    public double getOdoMeterReading() {
        return odoMeterReading;
    }

    public void setOdoMeterReading(double odoMeterReading) {
        this.odoMeterReading = odoMeterReading;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
