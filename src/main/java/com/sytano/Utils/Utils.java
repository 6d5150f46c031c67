/*
 * Static checks and jumps for device state: whether GPS is on, whether a network is connected, and
 * opening the location settings.
 */
package com.sytano.Utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class Utils {

	public static boolean isGpsEnable(Context ctxt) {
		LocationManager lm = (LocationManager) ctxt.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static boolean isOnline(Context ctxt) {
		ConnectivityManager cm = (ConnectivityManager) ctxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which is read as offline.
		return info != null && info.isConnected();
	}

	public static void launchGpsSetting(Context ctxt) {
		Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Needed so the settings screen can start when the context is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctxt.startActivity(i);
	}
}
