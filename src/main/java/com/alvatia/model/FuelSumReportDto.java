/*
 * The outer class, one vehicle, has getters only, while the nested Fuelsensor has getters and
 * setters. Most figures are text; only dist is numeric. fuelsensors and tankData start as empty
 * lists, so they can be iterated without a null check unless whatever fills them sets null.
 * getFuelsensors and getTankData return the held list itself, so entries added through the list a
 * getter returns change this object.
 */
package com.alvatia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One vehicle of the consolidated fuel report, with its per-sensor and per-tank figures.
 */
public class FuelSumReportDto {

    /**
     * Nothing in this class reads error; the other fields are still read as they are.
     */
    private String error;
    private String vehicleName;
    /**
     * The only numeric figure on the vehicle, read as 0.0 when absent.
     */
    private double dist;
    private String startFuel;
    private String endFuel;
    private String fuelConsumption;
    private String fuelFilling;
    private String fuelTheft;
    private String kmpl;
    private String ltrsPerHrs;
    private String sensor;
    /**
     * Both lists use the same Fuelsensor type, so one entry can describe either a sensor or a
     * tank.
     */
    private List<Fuelsensor> fuelsensors = new ArrayList<Fuelsensor>();
    private List<Fuelsensor> tankData = new ArrayList<Fuelsensor>();

    public String getError() {
        return error;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public double getDist() {
        return dist;
    }

    public String getStartFuel() {
        return startFuel;
    }

    public String getEndFuel() {
        return endFuel;
    }

    public String getFuelConsumption() {
        return fuelConsumption;
    }

    public String getFuelFilling() {
        return fuelFilling;
    }

    public String getFuelTheft() {
        return fuelTheft;
    }

    public String getKmpl() {
        return kmpl;
    }

    public String getLtrsPerHrs() {
        return ltrsPerHrs;
    }

    public String getSensor() {
        return sensor;
    }

    public List<Fuelsensor> getFuelsensors() {
        return fuelsensors;
    }

    public List<Fuelsensor> getTankData() {
        return tankData;
    }

    /** The figures of one fuel sensor or tank. */
    public static class Fuelsensor {

        /**
         * Uses the same names as the outer figure fields but has no vehicle name or distance, so
         * readings of one sensor or tank carry no link back to their vehicle.
         */
        private String sensor;
        private String startFuel;
        private String endFuel;
        private String fuelConsumption;
        private String fuelFilling;
        private String fuelTheft;
        /**
         * kmpl and ltrsPerHrs are text like the rest, so any rounding or unit is whatever the
         * string holds.
         */
        private String kmpl;
        private String ltrsPerHrs;

        public String getSensor() {
            return sensor;
        }

        public void setSensor(String sensor) {
            this.sensor = sensor;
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

        public String getFuelConsumption() {
            return fuelConsumption;
        }

        public void setFuelConsumption(String fuelConsumption) {
            this.fuelConsumption = fuelConsumption;
        }

        public String getFuelFilling() {
            return fuelFilling;
        }

        public void setFuelFilling(String fuelFilling) {
            this.fuelFilling = fuelFilling;
        }

        public String getFuelTheft() {
            return fuelTheft;
        }

        public void setFuelTheft(String fuelTheft) {
            this.fuelTheft = fuelTheft;
        }

        public String getKmpl() {
            return kmpl;
        }

        public void setKmpl(String kmpl) {
            this.kmpl = kmpl;
        }

        public String getLtrsPerHrs() {
            return ltrsPerHrs;
        }

        public void setLtrsPerHrs(String ltrsPerHrs) {
            this.ltrsPerHrs = ltrsPerHrs;
        }

    }
}
