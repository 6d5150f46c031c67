// Stand-in for the Google Maps MapView (a renderer no registry serves here): a plain view whose
// GoogleMap keeps what it is given, so a run can read the markers and the camera.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final GoogleMap map = new GoogleMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoogleMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}
}
