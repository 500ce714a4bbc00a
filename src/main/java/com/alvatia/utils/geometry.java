/*
 * Groups a point location, its type string and two bounds rectangles.
 */
package com.alvatia.utils;

@SuppressWarnings("ALL")
class geometry {
	public bounds bounds;
	public location location;
	public String location_type;
	public bounds viewport;
}
