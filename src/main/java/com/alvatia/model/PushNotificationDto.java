/*
 * A mutable holder for one inbox row, with the id and timeStamp kept as text and a getter and
 * setter for each field.
 */
package com.alvatia.model;

/**
 * One stored push message of the notification inbox.
 */
public class PushNotificationDto {

    private String id;
    private String msgContent;
    private String timeStamp;
    /**
     * Separate from the message fields, and a new instance starts at false.
     */
    private boolean alreadySelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isAlreadySelected() {
        return alreadySelected;
    }

    public void setAlreadySelected(boolean alreadySelected) {
        this.alreadySelected = alreadySelected;
    }
}
