package com.alvatia.utils;

import android.text.TextUtils;

public class GeneralUtils {

    /**
     * Checks if is numeric.
     *
     * @param str the str
     * @return true, if is numeric
     */
    public static boolean isNumeric(String str) {
        // TextUtils.isDigitsOnly returns true for an empty string, so "" counts as numeric here.
        return TextUtils.isDigitsOnly(str);
    }

}
