/*
 * Public-field holder for one address part: its long name, short name and type strings.
 */
package com.alvatia.utils;

@SuppressWarnings("ALL")
class address_component {
	public String long_name;
	public String short_name;
	public String[] types;

}
