package com.alvatia.model;

/**
 * One camera picture: when (epoch ms as text) and where it was taken, and its image file name.
 */
public class CameraReportDto {

    private String timeStamp;
    private String address;
    private String imageName;

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getAddress() {
        return address;
    }

    public String getImageName() {
        return imageName;
    }
}
