package com.alvatia.utils;

import com.alvatia.vamos.Const;

/**
 * GET helper for the screens: the response body, or null when the request fails.
 */
public class HttpConfig {

    public String httpGet(String url) {
        try {
            return new Const().sendGet(url, 30000);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
