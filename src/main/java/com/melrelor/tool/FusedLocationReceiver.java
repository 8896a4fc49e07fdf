/*
 * Callback base class that FusedLocationProvide calls after a new location arrives.
 */
package com.melrelor.tool;

public abstract class FusedLocationReceiver
{
	public abstract void onLocationChanged();
}
