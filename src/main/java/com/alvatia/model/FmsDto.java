/*
 * A mutable holder with a getter and setter for each field. Every field is a String, including
 * dueDate, amount, the two intervals and odometerDue, so any parsing falls to the caller.
 * FmsDataAdapter reads the type, due date, amount, company and description. ServiceAdapter reads
 * the name, odometer due, due date and amount.
 */
package com.alvatia.model;

/**
 * One fleet document or service entry of a vehicle, as the FMS details reply lists it.
 */
public class FmsDto {

    private String documentType;
    private String documentName;
    private String dueDate;
    private String amount;
    private String companyName;
    private String description;
    /**
     * Kept as text; neither the unit nor the format is checked here.
     */
    private String notifyInterval;
    private String monthInterval;
    /**
     * Text, so comparing it with an odometer reading requires parsing first.
     */
    private String odometerDue;

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNotifyInterval() {
        return notifyInterval;
    }

    public void setNotifyInterval(String notifyInterval) {
        this.notifyInterval = notifyInterval;
    }

    public String getMonthInterval() {
        return monthInterval;
    }

    public void setMonthInterval(String monthInterval) {
        this.monthInterval = monthInterval;
    }

    public String getOdometerDue() {
        return odometerDue;
    }

    public void setOdometerDue(String odometerDue) {
        this.odometerDue = odometerDue;
    }
}
