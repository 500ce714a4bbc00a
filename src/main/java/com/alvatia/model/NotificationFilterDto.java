package com.alvatia.model;

/**
 * One notification type of the filter screen and whether the user receives it.
 */
public class NotificationFilterDto {

    private String filterName;
    private boolean selected;

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
