/*
 * Keeps the latest Location and its coordinates. They are filled at construction from a last-known
 * position and afterwards by LocationManager callbacks on the main thread. getLatitude and
 * getLongitude return 0 until canGetLocation is true.
 */
package com.sytano.Utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Tracks the driver's position: reads the last one the LocationManager knows, from GPS first, then
 * the network, and listens for updates from the first enabled provider.
 */
public class GPSTracker implements LocationListener {
	Context ctxt;
	Location location;
	double latitude, longitude;
	/**
	 * Ensures updates are requested from one provider only, however often getLocation runs.
	 */
	boolean listening;

	public GPSTracker(Context c) {
		this.ctxt = c;
		getLocation();
	}

	public Location getLocation() {
		LocationManager lm = (LocationManager) ctxt.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				if (!lm.isProviderEnabled(provider))
					continue;
				if (!listening) {
					// A minimum time and distance of 0 ask for every update; the main looper
					// delivers them on the UI thread.
					lm.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
					listening = true;
				}
				Location last = lm.getLastKnownLocation(provider);
				// A provider without a last fix does not end the loop, so an enabled GPS with no
				// fix falls through to the network provider.
				if (last != null) {
					onLocationChanged(last);
					break;
				}
			}
		} catch (SecurityException e) {
			// Without location permission, the tracker keeps whatever position it already had.
			Log.w(Common.TAG, "No location permission: " + e.getMessage());
		}
		return location;
	}

	@Override
	public void onLocationChanged(Location l) {
		location = l;
		latitude = l.getLatitude();
		longitude = l.getLongitude();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** True once a position has been read */
	public boolean canGetLocation() {
		return location != null;
	}
}
