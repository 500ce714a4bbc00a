/*
 * Public fields with lowercase setters that only assign, so the fields can also be read or written
 * directly; each starts as null.
 */
package com.alvatia.model;

/**
 * A vehicle's id, short name and position, parsed by Const.getVehiclesInfo.
 */
public class VehicleStructure {

    /**
     * Coordinates stay text as parsed, not numbers.
     */
    public String latitude;
    public String longitude;
    public String vehicleid;
    public String shortname;

    public void setlatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setlongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setvehicleid(String vehicleid) {
        this.vehicleid = vehicleid;
    }

    public void setshortname(String shortname) {
        this.shortname = shortname;
    }
}
