/* Stand-in for Google Maps (its renderer cannot run here): a map that keeps the markers, polylines and camera it is given. */
package com.google.android.gms.maps.model;

/** A marker icon: the default pin in a hue. */
public final class BitmapDescriptor {
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
