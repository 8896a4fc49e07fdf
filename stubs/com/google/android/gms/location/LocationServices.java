/* Stand-in for Google Play services location (the Google Play services app cannot run here): hands on to the platform LocationManager. */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
