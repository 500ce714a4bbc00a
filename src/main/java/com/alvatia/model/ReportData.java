package com.alvatia.model;

/**
 * One report entry: its start time (epoch ms as text), state and address.
 */
public class ReportData {

    private String startTime;
    private String state;
    private String address;

    public String getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public String getAddress() {
        return address;
    }
}
