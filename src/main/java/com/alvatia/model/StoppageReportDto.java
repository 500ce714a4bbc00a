/*
 * A mutable holder with a getter and setter for each field. Position is text and both times are
 * long. If both times are in milliseconds, endTime minus stoppageTime gives the start of the stop:
 * for example, an end of 7,200,000 and a duration of 1,800,000 give a start of 5,400,000.
 */
package com.alvatia.model;

/**
 * One stop of the stoppage report: where, when it ended, how long it lasted (ms), the GSM level and the address.
 */
public class StoppageReportDto {

    private String latitude;
    private String longitude;
    private long endTime;
    private long stoppageTime;
    /**
     * The GSM level is held as text, and no range is checked here.
     */
    private String sat;
    private String address;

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

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStoppageTime() {
        return stoppageTime;
    }

    public void setStoppageTime(long stoppageTime) {
        this.stoppageTime = stoppageTime;
    }

    public String getSat() {
        return sat;
    }

    public void setSat(String sat) {
        this.sat = sat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
