/*
 * Latitude and longitude pair, stored as strings rather than numbers.
 */
package com.alvatia.utils;

@SuppressWarnings("ALL")
class location {
	public String lat;
	public String lng;
}
