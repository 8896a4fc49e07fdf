/* Stand-in for Google Play services location (the Google Play services app cannot run here): hands on to the platform LocationManager. */
package com.google.android.gms.common.api;

/** Names an API that a GoogleApiClient is built with. */
public final class Api {
}
