package com.alvatia.model;

/**
 * One organisation of the viewSite reply with its sites.
 */
public class SiteParent {

    private String orgId;
    private Site[] site;

    public String getOrgId() {
        return orgId;
    }

    public Site[] getSite() {
        return site;
    }
}
