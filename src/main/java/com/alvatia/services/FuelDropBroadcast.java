package com.alvatia.services;

/**
 * Plays the warning sound and opens ShowDialog with the Fuel Dropped Alarm for the vehicle named in the
 * "vehiclename" extra. Broadcasts without that extra are ignored.
 */
public class FuelDropBroadcast extends FuelFillBroadcast {

	@Override
	String alarmName() {
		return "Fuel Dropped Alarm";
	}
}
