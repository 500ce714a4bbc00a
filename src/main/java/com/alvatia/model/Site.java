/*
 * A mutable holder with a getter and setter for each of its four text fields. latLng is kept as
 * one string, so splitting it into points is left to the caller.
 */
package com.alvatia.model;

/**
 * A site (geofence) of an organisation: its name, type and outline as "lat:lng,lat:lng,...".
 */
public class Site {

    private String siteName;
    private String siteType;
    private String latLng;
    /**
     * Has the same name and type as orgId in SiteParent.
     */
    private String orgId;

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteType() {
        return siteType;
    }

    public void setSiteType(String siteType) {
        this.siteType = siteType;
    }

    public String getLatLng() {
        return latLng;
    }

    public void setLatLng(String latLng) {
        this.latLng = latLng;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
