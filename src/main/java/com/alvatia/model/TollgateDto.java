/*
 * A plain holder filled through setters; nothing is validated, so the date stays whatever text the
 * caller passes, and the coordinates are 0.0 until set.
 */
package com.alvatia.model;

/**
 * One tollgate crossing of the tollgate report: the vehicle, when and where it passed.
 */
public class TollgateDto {

    private String shortName;
    /**
     * The crossing time as text, in no format this class enforces, so it has to be parsed before
     * comparing or sorting by time.
     */
    private String date;
    private String tollgateName;
    private String address;
    /**
     * Latitude and longitude are held as doubles in degrees, unlike VehicleData, which keeps them
     * as strings.
     */
    private double lat;
    private double lng;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTollgateName() {
        return tollgateName;
    }

    public void setTollgateName(String tollgateName) {
        this.tollgateName = tollgateName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
