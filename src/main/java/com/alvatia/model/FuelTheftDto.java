/*
 * A mutable holder with getters and setters for every field except theftLoc, which has only a
 * getter and can only be filled from outside the setters. Litres before and after are text, while
 * theftLitr is a double, so comparing them requires parsing first.
 */
package com.alvatia.model;

/**
 * One fuel drop: start and end time (epoch ms), litres before and after, litres dropped,
 * odometer and position.
 */
public class FuelTheftDto {

    private long startdate;
    private long date;
    private String prevLitr;
    private String currLitr;
    /**
     * A double, so a missing value reads 0.0.
     */
    private double theftLitr;
    private double odoLitr;
    private String latitude;
    /**
     * Unlike the other fields, longitude is public, so it can be changed directly as well as
     * through setLongitude.
     */
    public String longitude;
    /**
     * No setter exists, so code that builds an instance with new has no way to set this field.
     */
    private String theftLoc;

    public long getStartdate() {
        return startdate;
    }

    public void setStartdate(long startdate) {
        this.startdate = startdate;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getPrevLitr() {
        return prevLitr;
    }

    public void setPrevLitr(String prevLitr) {
        this.prevLitr = prevLitr;
    }

    public String getCurrLitr() {
        return currLitr;
    }

    public void setCurrLitr(String currLitr) {
        this.currLitr = currLitr;
    }

    public double getTheftLitr() {
        return theftLitr;
    }

    public void setTheftLitr(double theftLitr) {
        this.theftLitr = theftLitr;
    }

    public double getOdoLitr() {
        return odoLitr;
    }

    public void setOdoLitr(double odoLitr) {
        this.odoLitr = odoLitr;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTheftLoc() {
        return theftLoc;
    }
}
