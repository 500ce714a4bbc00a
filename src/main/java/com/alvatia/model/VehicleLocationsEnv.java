package com.alvatia.model;

import java.util.List;

/**
 * One group of the getVehicleLocations reply with its vehicles.
 */
public class VehicleLocationsEnv {

    private String group;
    private List<VehicleData> vehicleLocations;

    public String getGroup() {
        return group;
    }

    public List<VehicleData> getVehicleLocations() {
        return vehicleLocations;
    }
}
