package com.alvatia.model;

/**
 * The getExecutiveReport reply: one entry per vehicle and day.
 */
public class ExecutiveReportDataEnv {

    private ExecutiveReportData[] execReportData;

    public ExecutiveReportData[] getExecReportData() {
        return execReportData;
    }
}
