/*
 * A mutable holder in which every figure is kept as text, so summing or sorting rows needs parsing
 * first, and a blank or non-numeric value fails there. vehicleId and date have setters but no
 * getters, so once set they cannot be read back through this class.
 */
package com.alvatia.model;

/**
 * One vehicle's row of the consolidated fuel summary, every figure as the server's text.
 */
public class FuelsumDto {

    private String vehicleId;
    private String vehicleName;
    private String startFuel;
    private String endFuel;
    private String date;
    private String fuelConsumption;
    /**
     * The accessors are getFuelfilling and setFuelfilling with a lower-case f, unlike
     * getFuelFilling in FuelSumReportDto.
     */
    private String fuelfilling;
    private String fuelTheft;
    /**
     * Text here, while FuelSumReportDto stores distance as a double.
     */
    private String dist;
    private String kmpl;

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getStartFuel() {
        return startFuel;
    }

    public void setStartFuel(String startFuel) {
        this.startFuel = startFuel;
    }

    public String getEndFuel() {
        return endFuel;
    }

    public void setEndFuel(String endFuel) {
        this.endFuel = endFuel;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFuelConsumption() {
        return fuelConsumption;
    }

    public void setFuelConsumption(String fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }

    public String getFuelfilling() {
        return fuelfilling;
    }

    public void setFuelfilling(String fuelfilling) {
        this.fuelfilling = fuelfilling;
    }

    public String getFuelTheft() {
        return fuelTheft;
    }

    public void setFuelTheft(String fuelTheft) {
        this.fuelTheft = fuelTheft;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getKmpl() {
        return kmpl;
    }

    public void setKmpl(String kmpl) {
        this.kmpl = kmpl;
    }
}
