package com.sytano.Utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * Reads the last position the LocationManager knows, from GPS first, then the network.
 */
public class GPSTracker {
	Context ctxt;
	Location location;
	double latitude, longitude;

	public GPSTracker(Context c) {
		this.ctxt = c;
		getLocation();
	}

	public Location getLocation() {
		LocationManager lm = (LocationManager) ctxt.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				Location last = lm.isProviderEnabled(provider) ? lm.getLastKnownLocation(provider) : null;
				if (last != null) {
					location = last;
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					break;
				}
			}
		} catch (SecurityException e) {
			Log.w(Common.TAG, "No location permission: " + e.getMessage());
		}
		return location;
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
