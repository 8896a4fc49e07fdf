package com.melrelor;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.melrelor.fragmnet.base.BaseActivity;
import com.melrelor.tool.FusedLocationProvide;

/**
 * Base for screens that use location. Subclasses must set fusedLocationProvide before onStart,
 * because every lifecycle method below uses it without a null check.
 */
public abstract class BaseLocationActivity  extends BaseActivity {

    protected abstract void onLocationEventChanged();
    protected FusedLocationProvide fusedLocationProvide;

    public BaseLocationActivity() {
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only LOCATION_CODE is handled. Updates start only when the first result is granted
            // and the provider exists.
            case FusedLocationProvide.LOCATION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (fusedLocationProvide != null) {
                        fusedLocationProvide.startLocationUpdates();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (fusedLocationProvide.isGooglePlayServicesAvailable()) {
            fusedLocationProvide.mGoogleApiClient.connect();
        }
    }

    @Override
    public void onResume() {
        // Updates resume only when Play Services is present, the client is connected, and updates
        // were requested.
        super.onResume();
        // Within {@code onPause()}, we remove location updates. Here, we resume receiving
        // location updates if the user has requested them.
        if (fusedLocationProvide.isGooglePlayServicesAvailable() && fusedLocationProvide.mGoogleApiClient.isConnected()
                && fusedLocationProvide.mRequestingLocationUpdates) {
            fusedLocationProvide.startLocationUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop location updates, but don't disconnect the GoogleApiClient object.
        if (fusedLocationProvide.isGooglePlayServicesAvailable() && fusedLocationProvide.mGoogleApiClient.isConnected()) {
            fusedLocationProvide.stopLocationUpdates();
        }
    }

    @Override
    protected void onStop() {
        // Disconnects before super.onStop, the reverse of the connect made after super.onStart.
        if (fusedLocationProvide.isGooglePlayServicesAvailable()) {
            fusedLocationProvide.mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

}
