/* Stand-in for Google Maps (its renderer cannot run here): a map that keeps the markers, polylines and camera it is given. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
