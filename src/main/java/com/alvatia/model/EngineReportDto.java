/*
 * Holds the start and end halves of a period as separate fields, each with a getter and setter;
 * nothing links or checks the two halves. Coordinates are stored as text and times as long.
 * AcReportDto extends this class without adding fields, so any change here affects both report
 * types.
 */
package com.alvatia.model;

/**
 * One ON period of the engine and A/C reports: its start and, once it ended, its end.
 */
public class EngineReportDto {

    private String startLatitude;
    private String startLongitude;
    /**
     * A long, so it reads 0 rather than null when it was never set.
     */
    private long startTime;
    private String startStatus;
    /**
     * Named startingAddress, while its counterpart is named endAddress; each accessor follows its
     * field's name.
     */
    private String startingAddress;
    private String endLatitude;
    private String endLongitude;
    /**
     * Reads 0 when never set, so a period with no end shows 0 here rather than null.
     */
    private long endTime;
    private String endStatus;
    private String endAddress;

    public String getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public String getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getStartStatus() {
        return startStatus;
    }

    public void setStartStatus(String startStatus) {
        this.startStatus = startStatus;
    }

    public String getStartingAddress() {
        return startingAddress;
    }

    public void setStartingAddress(String startingAddress) {
        this.startingAddress = startingAddress;
    }

    public String getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
    }

    public String getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getEndStatus() {
        return endStatus;
    }

    public void setEndStatus(String endStatus) {
        this.endStatus = endStatus;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }
}
