// Stand-in for the Google Maps UiSettings: the map's buttons, which nothing draws here.
package com.google.android.gms.maps;

public class UiSettings {
	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
