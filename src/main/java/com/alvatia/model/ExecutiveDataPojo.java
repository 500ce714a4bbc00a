/*
 * A read-only holder with getters only. The kms, park count and overspeed totals are text, while
 * move and idle time are long. Each day's entry is in excutiveData.
 */
package com.alvatia.model;

import java.util.ArrayList;

/**
 * One vehicle of the getPerformanceReport reply: its totals over the range and its days.
 */
public class ExecutiveDataPojo {

    private String fromDate;
    private String toDate;
    private String kms;
    private String totalParkCount;
    private String overSpeedCount;
    private long totalMoveTime;
    private long totalIdleTime;
    /**
     * This has no initialiser, so it stays null when nothing fills it, and callers check for null
     * before iterating.
     */
    private ArrayList<ExcutiveDatum> excutiveData;

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getKms() {
        return kms;
    }

    public String getTotalParkCount() {
        return totalParkCount;
    }

    public String getOverSpeedCount() {
        return overSpeedCount;
    }

    public long getTotalMoveTime() {
        return totalMoveTime;
    }

    public long getTotalIdleTime() {
        return totalIdleTime;
    }

    public ArrayList<ExcutiveDatum> getExcutiveData() {
        return excutiveData;
    }
}
