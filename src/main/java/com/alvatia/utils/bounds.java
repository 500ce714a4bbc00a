/*
 * Rectangle given by its southwest and northeast corner locations.
 */
package com.alvatia.utils;

@SuppressWarnings("ALL")
class bounds {
	public location southwest;
	public location northeast;
}
