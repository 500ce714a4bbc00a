/*
 * Loads the app's OpenSans font files from assets as Typefaces. Each method returns null if
 * loading fails, so callers must handle a null font.
 */
package com.alvatia.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Font style sets
 *
 */
public class TypefaceUtil {


    /**
     * Each call builds a new Typeface from the asset; nothing is cached between calls.
     */
    public static Typeface getMyFont(Context mContext) {
        Typeface font = null;
        try {
            font = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Semibold.ttf");
        } catch (Exception e) {
        }
        return font;
    }

    /**
     * Reads the same semibold file as getMyFont.
     */
    public static Typeface getTitleFont(Context mContext) {
        Typeface font = null;
        try {
            font = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Semibold.ttf");
        } catch (Exception e) {

        }
        return font;
    }

    /**
     * Any exception, such as a missing asset, is swallowed and leaves font null.
     */
    public static Typeface getTextBold(Context mContext) {
        Typeface font = null;
        try {
            font = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Bold.ttf");
        } catch (Exception e) {

        }
        return font;
    }

}
