/*
 * A mutable holder for one fix: the id as text, coordinates as doubles and the time as a long,
 * each with a getter and setter.
 */
package com.alvatia.model;

/**
 * A location fix stored while it could not be sent.
 */
public class LatLngDto {

    private String id;
    private double lat;
    private double lng;
    /**
     * The accessors keep the field's m prefix: getmDateTime and setmDateTime.
     */
    private long mDateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public long getmDateTime() {
        return mDateTime;
    }

    public void setmDateTime(long mDateTime) {
        this.mDateTime = mDateTime;
    }
}
