// Stand-in for MPAndroidChart, which is not served here: only what the app calls.
package com.github.mikephil.charting.utils;

import android.os.Build;

import java.util.Locale;

public class Utils {

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    /** The number rounded to digitCount decimals, with "," between thousands if asked: 1234.5f, 0, true gives "1,235". */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        return String.format(Locale.US, (separateThousands ? "%,." : "%.") + digitCount + "f", number);
    }
}
