/*
 * Holds a Context handed in at construction; it has no other behaviour.
 */
package com.alvatia.utils;

import android.content.Context;

public class CommonManager {

    Context mCommonContext;


    public CommonManager(Context context) {
        this.mCommonContext = context;
    }




}
