/*
 * Wraps the Play services fused location API for one Activity, keeps the latest Location with its
 * time stamp, and calls a FusedLocationReceiver when a fix arrives. The constructor builds and
 * connects the client and shows a dialog when GPS is off; onConnected reads the last known
 * location and may start updates. mRequestingLocationUpdates records whether the caller wants
 * continuous updates: startUpdatesHandler and stopUpdatesHandler flip it, and the pause and resume
 * hooks respect it.
 */
package com.melrelor.tool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.DateFormat;
import java.util.Date;

public class FusedLocationProvide implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{
    /**
     * The request code of every location permission request, which BaseLocationActivity handles.
     */
    public static final int LOCATION_CODE = 1;

	protected static final String TAG = "location-updates-sample";

	/**
	 * Request code for the Play services error dialog shown by isGooglePlayServicesAvailable; the
	 * dialog's outcome returns to the Activity's onActivityResult.
	 */
	public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 100;


	/**
	 * The desired interval for location updates. Inexact. Updates may be more or less frequent.
	 */
	public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

	/**
	 * The fastest rate for active location updates. Updates will never be more frequent than this value.
	 */
	public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

	/**
	 * Provides the entry point to Google Play services.
	 */
	public GoogleApiClient mGoogleApiClient;

	/**
	 * Stores parameters for requests to the FusedLocationProviderApi.
	 */
	public LocationRequest mLocationRequest;

	/**
	 * Represents a geographical location.
	 */
	public Location mCurrentLocation;

	/**
	 * Tracks the status of the location updates request.
	 */
	public boolean mRequestingLocationUpdates;

	/**
	 * Time when the location was updated represented as a String.
	 */
	public String mLastUpdateTime;

	private Activity locationActivity;

    /**
     * Must be non-null, since onConnected and onLocationChanged call it without a check.
     */
    private FusedLocationReceiver locationReceiver=null;


    /**
     * The flag makes repeat calls harmless, so a second start does nothing until
     * stopUpdatesHandler clears it.
     */
    public void startUpdatesHandler()
    {
        if (!mRequestingLocationUpdates) {
            mRequestingLocationUpdates = true;
            startLocationUpdates();
        }
    }

    public void stopUpdatesHandler()
    {
        if (mRequestingLocationUpdates) {
            mRequestingLocationUpdates = false;
            stopLocationUpdates();
        }
    }

	/**
	 * Without ACCESS_FINE_LOCATION this only asks for the permission and registers nothing. The
	 * flag stays as it was, so FusedLocationOnResume registers updates later if the client is
	 * connected and the flag is set.
	 */
	public void startLocationUpdates() {

		if (ActivityCompat.checkSelfPermission(locationActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(
					locationActivity,
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					LOCATION_CODE);
		}
		else {
			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
		}
	}

	public void stopLocationUpdates() {
		LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.i(TAG, "Connected to GoogleApiClient");

		// Only the first connection reads the last known location; once mCurrentLocation is set,
		// later connections go straight to the update check.
		if (mCurrentLocation == null) {
			if (ActivityCompat.checkSelfPermission(locationActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "checkSelfPermission, Denied");
				ActivityCompat.requestPermissions(
						locationActivity,
						new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
						LOCATION_CODE);
				// Returning here also skips starting updates, which need the permission.
				return;
			}
			// getLastLocation can return null when no fix is cached, so the receiver is told only
			// when a location exists.
			mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());

            Log.i(TAG, "mCurrentLocation first  = " + mCurrentLocation);

            if (mCurrentLocation!= null) {
                locationReceiver.onLocationChanged();
            }
        }
        // Updates start when the caller asked for them, or when there is still no location so that
        // one can be obtained.
        if (mRequestingLocationUpdates || mCurrentLocation==null) {
            startLocationUpdates();
        }

	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.i(TAG, "Connection suspended");
		mGoogleApiClient.connect();
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d(TAG, "onLocationChanged");
        // This is checked before the new fix is stored: a null current location with no request
        // flag means updates were started only for a first fix, so they end here.
        if (mCurrentLocation == null && !mRequestingLocationUpdates) {
            stopLocationUpdates();
        }

        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());

        locationReceiver.onLocationChanged();

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// This only logs the error code; nothing here resolves the failure or retries.
		Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
	}

	/**
	 * The activity is used for permission requests, dialogs and the settings screen, and
	 * mLastUpdateTime starts as an empty string rather than null.
	 */
	public FusedLocationProvide(Activity activity, FusedLocationReceiver locationCallback)
	{
		this.locationActivity = activity;
		mRequestingLocationUpdates = false;
		mLastUpdateTime = "";

        this.locationReceiver = locationCallback;

        mGoogleApiClient = new GoogleApiClient.Builder(this.locationActivity)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();

		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		mGoogleApiClient.connect();
		isProviderIsEnabledOrDisabled();
	}

	/**
	 * Returns true only when the check gives SUCCESS; for a user-resolvable error it also shows
	 * the Play services dialog before returning false.
	 */
	public boolean isGooglePlayServicesAvailable()
	{
		// Google Play Services is missing or update is required. return code could be
		// SUCCESS, SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED, SERVICE_DISABLED, SERVICE_INVALID.
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(this.locationActivity);
		if (result != ConnectionResult.SUCCESS)
		{
			if (googleAPI.isUserResolvableError(result))
			{
				googleAPI.getErrorDialog(this.locationActivity, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			}

			return false;
		}

		return true;
	}


	/**
	 * Restarts updates only when the client is connected and the caller still wants them, undoing
	 * FusedLocationOnPause, which leaves the flag set.
	 */
	public void FusedLocationOnResume()
	{
		if (mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
			startLocationUpdates();
		}
	}

	protected void FusedLocationOnPause()
	{
		if (mGoogleApiClient.isConnected()) {
			stopLocationUpdates();
		}
	}

	protected void FusedLocationOnStop()
	{
		mGoogleApiClient.disconnect();
	}

    /**
     * This is null until either the last known location or a first update arrives.
     */
    public Location getLocation() {
        return mCurrentLocation;
    }

    /**
     * Checks only the GPS provider, so a device using network location alone still gets the
     * dialog; Settings opens the system location settings and Ignore just closes the dialog.
     */
    private void isProviderIsEnabledOrDisabled()
    {
        LocationManager lm = (LocationManager)locationActivity.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(!isGpsEnabled)
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(locationActivity);
            builder.setTitle("Location services disabled");
            builder.setMessage("Turn On Location Services to Allow \"Running Guru\" to Determine Your Location.");

            builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    locationActivity.startActivity(intent);

                }
            });

            builder.setNegativeButton("Ignore", null);
            builder.show();

        }
    }
}
