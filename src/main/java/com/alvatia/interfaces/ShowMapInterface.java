/*
 * Callback taking one latitude and longitude pair as doubles.
 */
package com.alvatia.interfaces;

public interface ShowMapInterface {
    void showLatLng(double lat, double lng);
}
