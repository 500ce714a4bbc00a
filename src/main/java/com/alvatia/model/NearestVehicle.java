/*
 * An immutable value: the constructor sets all six fields and there are only getters, so a new
 * position needs a new instance. distance is a plain double with no unit stated in this code, and
 * ordering by nearness is left to callers.
 */
package com.alvatia.model;

/**
 * A vehicle of the getNearestVehicle reply: where it is and how far it is from the searched point.
 */
public class NearestVehicle {

    private String vehicleId;
    private String shortName;
    private double latitude;
    private double longitude;
    private double distance;
    private String address;

    /**
     * Arguments are stored as given; nothing checks ranges or null strings.
     */
    public NearestVehicle(String vehicleId, String shortName, double latitude, double longitude, double distance, String address) {
        this.vehicleId = vehicleId;
        this.shortName = shortName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.address = address;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getShortName() {
        return shortName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }
}
