/*
 * Collects GPS fixes for one run, acting as its own LocationListener. start registers this object
 * with the LocationManager, and stop unregisters it. Each onLocationChanged call compares the new
 * fix with the previous one, adds the metres between them and tells the optional listener, then
 * appends the new fix. The list and the running distance are never reset by stop or start, so a
 * restart continues the same totals. The listener hears about pairs of fixes only, never the first
 * fix alone.
 */
package com.melrelor.tool;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.melrelor.model.MelreLorLatLong;
import com.melrelor.util.LocationTracker;

import java.util.ArrayList;

/**
 * Records the GPS provider's fixes for one run: every fix with its time, the metres between
 * consecutive fixes, and the latest speed.
 */
public class ProviderLocationTracker extends Service implements LocationTracker, LocationListener {

    private Context context;
    private LocationManager locationManager;
    private LocationUpdateListener listener;
    /**
     * Fixes in arrival order; the last element is what getLocation returns.
     */
    private final ArrayList<MelreLorLatLong> locationArray = new ArrayList<MelreLorLatLong>();
    private double distance;

    public ProviderLocationTracker() {
    }

    public ProviderLocationTracker(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registers for GPS fixes when the location permission is granted; otherwise does nothing.
     */
    @Override
    public void start() {
        if (isPermitted()) {
            // A minimum time and distance of 0 ask for every fix the provider produces.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }
    }

    @Override
    public void start(LocationUpdateListener listener) {
        this.listener = listener;
        start();
    }

    @Override
    public void stop() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // The stamp is the wall-clock time of receipt, not the fix's own time.
        long time = System.currentTimeMillis();
        if (hasLocation()) {
            MelreLorLatLong last = locationArray.get(locationArray.size() - 1);
            // For fixes A, B and C the total becomes d(A,B) + d(B,C); the first fix adds nothing
            // because the list is still empty.
            distance += last.getLocation().distanceTo(location);
            if (listener != null) {
                listener.onUpdate(last.getLocation(), last.getTimeinmilisec(), location, time);
            }
        }
        // Appending only after the comparison keeps last pointing at the previous fix.
        locationArray.add(new MelreLorLatLong(location, time));
    }

    @Override
    public boolean hasLocation() {
        return !locationArray.isEmpty();
    }

    @Override
    public boolean hasPossiblyStaleLocation() {
        return getPossiblyStaleLocation() != null;
    }

    @Override
    public Location getLocation() {
        return hasLocation() ? locationArray.get(locationArray.size() - 1).getLocation() : null;
    }

    @Override
    public Location getPossiblyStaleLocation() {
        // Reads the system's cached GPS fix, separate from the recorded list, so this can be
        // non-null before any fix arrives here.
        return isPermitted() ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
    }

    private boolean isPermitted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public ArrayList<MelreLorLatLong> getLocationArray() {
        // Returns the live list, so callers see fixes appended later.
        return locationArray;
    }

    /** Metres travelled between the recorded fixes. */
    public double getDistance() {
        return distance;
    }

    /** The latest fix's speed in metres per second, 0 before any fix. */
    public double getCurrentSpeed() {
        return hasLocation() ? getLocation().getSpeed() : 0.0;
    }
}
