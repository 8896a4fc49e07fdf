package com.melrelor.util;

import android.location.Location;

/**
 * Implementations of this interface can be used to provide location data to the
 * application.
 */
public interface LocationTracker {

	/**
	 * Initializes the tracker. Call this when you want to start using the
	 * tracker to get up to date locations as they are updated.
	 */
	void start();

	/**
	 * Starts the tracker and immediately sets the listener for location
	 * updates.
	 * 
	 * @param listener
	 *            Notifies when the {@link LocationTracker} has a new location.
	 */
	void start(LocationUpdateListener listener);
	/**
	 * Stop tracking the current location. 
	 */
	void stop();

	/**
	 * Returns true if a {@link Location} object is available.
	 */
	boolean hasLocation();

	/**
	 * Returns true if a possibly stale {@link Location} object is available.
	 */
	boolean hasPossiblyStaleLocation();

	/**
	 * Gets a {@link Location} object.
	 */
	Location getLocation();

	/**
	 * Gets a Location object that could be stale (last access).
	 */
	Location getPossiblyStaleLocation();

	interface LocationUpdateListener {
		public void onUpdate(final Location oldLoc, final long oldTime, final Location newLoc, final long newTime);
	}
}
