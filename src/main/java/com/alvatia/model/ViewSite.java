package com.alvatia.model;

/**
 * The viewSite reply: the user's sites by organisation.
 */
public class ViewSite {

    private SiteParent[] siteParent;

    public SiteParent[] getSiteParent() {
        return siteParent;
    }
}
