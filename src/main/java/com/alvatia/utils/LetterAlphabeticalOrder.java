/*
 * Orders Site objects by name, ignoring case, as a raw Comparator for sorting lists of sites.
 */
package com.alvatia.utils;

import com.alvatia.model.Site;

import java.util.Comparator;

public class LetterAlphabeticalOrder implements Comparator
{
    /**
     * Compares two sites by their names, ignoring case.
     */
    @Override
    public int compare(Object s1, Object s2)
    {
        // An argument that is not a Site throws ClassCastException.
        Site vehicle1 = (Site) s1;
        Site vehicle2 = (Site) s2;

        return vehicle1.getSiteName().compareToIgnoreCase(vehicle2.getSiteName());
    }
}
