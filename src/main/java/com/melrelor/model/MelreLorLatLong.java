/*
 * Immutable pair of a Location and a millisecond time given by the caller. getLatlong builds a new
 * LatLng from the location on each call.
 */
package com.melrelor.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * One recorded fix and the time it was recorded at.
 */
public class MelreLorLatLong {

	private final Location location;
	private final long timeinmilisec;

	public MelreLorLatLong(Location location, long timeinmilisec) {
		this.location = location;
		this.timeinmilisec = timeinmilisec;
	}

	public Location getLocation() {
		return location;
	}

	public LatLng getLatlong() {
		return new LatLng(location.getLatitude(), location.getLongitude());
	}

	public long getTimeinmilisec() {
		return timeinmilisec;
	}
}
