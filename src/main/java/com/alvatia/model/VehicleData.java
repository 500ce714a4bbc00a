/*
 * Holds one vehicle's state: every field has a getter, but address is the only one with a setter,
 * and there is no constructor that takes values, so the other fields are filled from outside the
 * shown methods. As a Comparator, compare reads only its two arguments and never this, so any
 * instance can serve as the sorter, e.g. sorting a list with new VehicleData().
 */
package com.alvatia.model;

import java.util.Comparator;

/**
 * A vehicle of the getVehicleLocations reply. As a Comparator it orders vehicles by short name.
 */
public class VehicleData implements Comparator<VehicleData> {

    private String vehicleId;
    private String shortName;
    /**
     * Coordinates are text, so they must be parsed before any arithmetic or map use.
     */
    private String latitude;
    private String longitude;
    private String address;
    /**
     * Constant.setVehicleImage tints by this code: M green, P black, U red, and any other value
     * yellow.
     */
    private String position;
    /**
     * Constant.vehicleIcon picks the icon from this, ignoring case; an unknown or null type gets
     * the car icon.
     */
    private String vehicleType;
    private int speed;
    private long lastComunicationTime;
    private String overSpeedLimit;
    private double distanceCovered;
    private String ignitionStatus;
    private long parkedTime;
    private long movingTime;
    private long noDataTime;
    private long idleTime;
    /**
     * Constant.vehicle_direction_in_map runs this through Float.parseFloat as degrees, so
     * non-numeric text there throws.
     */
    private String direction;
    /**
     * Flags such as this one, insideGeoFence, expired and vehicleBusy are strings, not booleans,
     * so callers compare their text.
     */
    private String isOverSpeed;
    private String insideGeoFence;
    private String status;
    private long date;
    private String licenceExpiry;
    private String expiryStatus;
    private String expired;
    private String vehicleBusy;
    private String fuel;
    private int sensorCount;
    private String fuelLitres;
    private String nTankSize;
    private double tankSize;
    private String fuelLitre;
    private String driverName;
    private String driverMobile;

    @Override
    public int compare(VehicleData first, VehicleData second) {
        // String.valueOf turns a null shortName into the text "null", so a nameless vehicle sorts
        // as if named "null" (after "Alpha", before "Truck") instead of throwing. Case is ignored,
        // so "bus 1" and "BUS 1" compare as 0.
        return String.valueOf(first.shortName).compareToIgnoreCase(String.valueOf(second.shortName));
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getPosition() {
        return position;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public int getSpeed() {
        return speed;
    }

    public long getLastComunicationTime() {
        return lastComunicationTime;
    }

    public String getOverSpeedLimit() {
        return overSpeedLimit;
    }

    public double getDistanceCovered() {
        return distanceCovered;
    }

    public String getIgnitionStatus() {
        return ignitionStatus;
    }

    public long getParkedTime() {
        return parkedTime;
    }

    public long getMovingTime() {
        return movingTime;
    }

    public long getNoDataTime() {
        return noDataTime;
    }

    public long getIdleTime() {
        return idleTime;
    }

    public String getDirection() {
        return direction;
    }

    public String getIsOverSpeed() {
        return isOverSpeed;
    }

    public String getInsideGeoFence() {
        return insideGeoFence;
    }

    public String getStatus() {
        return status;
    }

    public long getDate() {
        return date;
    }

    public String getLicenceExpiry() {
        return licenceExpiry;
    }

    public String getExpiryStatus() {
        return expiryStatus;
    }

    public String getExpired() {
        return expired;
    }

    public String getVehicleBusy() {
        return vehicleBusy;
    }

    public String getFuel() {
        return fuel;
    }

    public int getSensorCount() {
        return sensorCount;
    }

    public String getFuelLitres() {
        return fuelLitres;
    }

    public String getnTankSize() {
        return nTankSize;
    }

    public double getTankSize() {
        return tankSize;
    }

    public String getFuelLitre() {
        return fuelLitre;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    /**
     * The only setter, so on a vehicle already loaded the address is the one field that can be
     * replaced.
     */
    public void setAddress(String address) {
        this.address = address;
    }
}
