/*
 * Shows the logged-in driver's position on a map with a vehicle marker coloured by busy state,
 * together with the driver's and car's details. onCreate prepares the map and fills the views from
 * objUser, then sends a driver-details request whose reply arrives in OnRead_response. It then
 * starts a Handler loop that calls updateDriver every Common.INTERVAL; each call posts the GPS
 * position and reads back "is_on_root", which sets onRoute and the stored busy flag before the
 * marker is redrawn. onRoute, firstTime and objUser are shared by these paths. While the activity
 * is resumed, a receiver for "DRIVER_HOME" broadcasts passes their extras to refreshFromBundle,
 * which can open DriverProfileActivity.
 */
package com.sytano.demodriver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sytano.Utils.AlertMessage;
import com.sytano.Utils.Common;
import com.sytano.Utils.GPSTracker;
import com.sytano.Utils.PrefUtils;
import com.sytano.Utils.RequestMaker;
import com.sytano.Utils.RequestMakerBg;
import com.sytano.Utils.Response_string;
import com.sytano.Utils.Utils;
import com.sytano.demodriver.imageloader.ImageLoader;
import com.splunk.mint.Mint;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements View.OnClickListener, GoogleMap.OnMarkerDragListener, Response_string<String> {

	/**
	 * Static flag that onResume sets to true and onPause sets to false, so it is true only while
	 * an instance is in the foreground.
	 */
	public static boolean active = false;
	double lat, lng;
	Handler h;
	ImageView iv_car, iv_driver;
	TextView tv_car_name, tv_driver_name, tv_car_number;
	ImageView iv_call;
	/** Google Map object */
	GoogleMap googleMap;
	MapView mapView;
	/**
	 * -1 means the busy state is not yet known, and AddCurrentMarker then falls back to
	 * PrefUtils.isBusy; 1 is busy and 0 is free, taken from the server's "is_on_root".
	 */
	Integer onRoute = -1;
	/**
	 * Stays true until the first updateDriver reply is parsed without an exception; it picks
	 * RequestMaker over RequestMakerBg and makes initilizeMap zoom to 14.
	 */
	Boolean firstTime = true;
	GPSTracker gt;

	private BroadcastReceiver mMessageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Mint.initAndStartSession(
				this,
				Common.MINT_ID);
		setContentView(R.layout.activity_home);
		gt = new GPSTracker(context);
		h = new Handler();
		// mapView.onCreate must receive the saved state here, before initilizeMap asks the MapView
		// for its map.
		InitializeControls(savedInstanceState);

		if (!is.isInternetOn()) {
			Toast.makeText(context,
					getResources().getString(R.string.text_internet),
					Toast.LENGTH_SHORT).show();
		} else if (objUser == null)
			objUser = PrefUtils.getUserDetails(context);
		// Not logged in: BaseActivity has already sent the driver to Login, no user to show
		if (isFinishing())
			return;

		if (PrefUtils.getLanguage(context).equals(Common.LANG_AR))
			((TextView) findViewById(R.id.tv_header))
			.setText("الموقع الحالي");

		FindView();
		main();
		// ServiceCall passes this activity as the callback, so the driver-details reply is handled
		// by OnRead_response below.
		ServiceCall(objUser.getDriverId());

		Bundle b = getIntent().getExtras();
		if (b != null)
		{
			refreshFromBundle(b);
		}

		// The receiver is only created here; onResume registers it and onPause unregisters it, so
		// it exists before the first onResume.
		mMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				try {

					Bundle b1 = intent.getExtras();
					if (b1 != null)
						refreshFromBundle(b1);


				} catch (Exception e)

				{
					e.printStackTrace();
				}
			}
		};

		initilizeMap();

		googleMap.clear();
		gt.getLocation();
		AddCurrentMarker(gt.getLatitude(), gt.getLongitude());

		// The first update runs at once, and the Runnable below repeats it.
		updateDriver();
		// Periodically send the driver's position and refresh the map
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateDriver();
				// The Runnable posts itself again, so the loop also keeps running while the
				// activity is paused; only onDestroy removes it.
				h.postDelayed(this, Common.INTERVAL);
			}
		}, Common.INTERVAL);
	}

	/**
	 * Sends driver_id and the current GPS coordinates, then redraws the marker from the reply; the
	 * request class depends on firstTime.
	 */
	void updateDriver() {
		Response_string<String> resp = new Response_string<String>() {

			@Override
			public void OnRead_response(String result) {

				try {
					JSONObject obj = new JSONObject(
							result);
					JSONObject response = obj
							.getJSONObject(Common.SUCCESS);
					// On a "fail" status, onRoute and the busy flag keep their old values, but the
					// marker is still redrawn below with the previous state.
					if (!response.getString("status").equalsIgnoreCase(
							"fail")) {
						onRoute = response.getInt("is_on_root");
						PrefUtils.setBusy(context,
								onRoute == 1);
						refreshStatus();
					}
					googleMap.clear();
					gt.getLocation();
					AddCurrentMarker(
							gt.getLatitude(),
							gt.getLongitude());
					firstTime = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("driver_id", objUser.getDriverId()));
		params.add(new BasicNameValuePair("lattitude", gt.getLatitude() + ""));
		params.add(new BasicNameValuePair("logitude", gt.getLongitude() + ""));

		// Only the first call, while firstTime is still true, uses RequestMaker; every later tick
		// uses RequestMakerBg.
		if (firstTime) {
			RequestMaker reqDriverUpdate = new RequestMaker(resp, params,
					context, "POST");
			reqDriverUpdate.execute(Common.URL_UPDATE_DRIVER);
		} else {
			RequestMakerBg reqDriverUpdate = new RequestMakerBg(resp, params,
					context, "POST");
			reqDriverUpdate.execute(Common.URL_UPDATE_DRIVER);
		}
	}

	void refreshFromBundle(Bundle b)
	{
		try {
			// If push_aim is missing while by_notification is true, equals throws on null, the
			// catch swallows the error and nothing opens.
			if( b!=null && b.getBoolean("by_notification") && b.getString("push_aim").equals("1")) {
				Intent i = new Intent(HomeActivity.this, DriverProfileActivity.class);
				i.putExtras(b);
				context.startActivity(i);
			}
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		// Registration here must stay paired with unregisterReceiver in onPause, because
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		context.registerReceiver(mMessageReceiver,
				new IntentFilter("DRIVER_HOME"));
		active = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		context.unregisterReceiver(mMessageReceiver);
		active = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();

		// Passing null removes every pending callback, which stops the repeating updateDriver
		// Runnable.
		if (h != null)
			h.removeCallbacksAndMessages(null);

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	/**
	 * Checks GPS, fills the header and the driver and car views from objUser, then draws the first
	 * marker.
	 */
	private void main() {
		if (Utils.isGpsEnable(context)) {
			// When GPS is on but there is no fix yet, this shows a dialog that finishes the
			// activity.
			if (!gt.canGetLocation())
				alert.showCustomDialogAlertWithFinish("Barhha Driver",
						"It coudn't get location yet.");
		} else {
			Utils.launchGpsSetting(context);
		}

		if (!PrefUtils.getLanguage(context).equals(
				Common.LANG_AR)) {
			((TextView) findViewById(R.id.tv_header))
					.setText("Current Location");
		} else {
			((TextView) findViewById(R.id.tv_header))
					.setText("الموقع الحالي");
		}
		tv_driver_name.setText(objUser.getName());
		if (!TextUtils.isEmpty(objUser.getProfileImage())) {
			Log.e("", "imagePath:::" + objUser.getProfileImage());
			Picasso.with(context).
					load(objUser.getProfileImage()).into(iv_driver);

		}
		// A vehicle image is a file name and gets the Common.car_path prefix; the car-image
		// fallback is used as a full path, because OnRead_response stores it with that prefix
		// already added.
		if (!TextUtils.isEmpty(objUser.getVehicleImage()))
			Picasso.with(context)
			.load(Common.car_path + objUser.getVehicleImage())
			.into(iv_car);
		else if (!TextUtils.isEmpty(objUser.getCarImage()))
			Picasso.with(context).load(objUser.getCarImage())
			.resize(100, 80).centerInside().into(iv_car);

		((TextView) findViewById(R.id.tv_car_number)).setText(objUser
				.getLicencePlate());


		if (!PrefUtils.getLanguage(context).equals(
				Common.LANG_AR)) {

			tv_car_name.setText(objUser.getCarType());
		} else {

			tv_car_name.setText(objUser.getCarTypeAr());
		}


		initilizeMap();
		googleMap.clear();
		AddCurrentMarker(gt.getLatitude(), gt.getLongitude());
	}

	private void FindView() {
		alert = new AlertMessage(context);

		tv_car_name = (TextView) findViewById(R.id.tv_car_name);
		tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
		tv_car_number = (TextView) findViewById(R.id.tv_car_number);

		iv_driver = (ImageView) findViewById(R.id.iv_driver_profile);
		iv_car = (ImageView) findViewById(R.id.iv_car);
	}

	private void InitializeControls(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);

		try {
			MapsInitializer.initialize(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void ServiceCall(String d_id) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("driver_id", d_id));

		RequestMakerBg req = new RequestMakerBg(this, params, context, "POST");
		req.execute(Common.URL_DRIVER_DETAILS);
	}

	/**
	 * Set the current location marker on map
	 *
	 */
	private void AddCurrentMarker(Double latitude, Double longitude) {

		// The latitude and longitude arguments are used only when GPSTracker cannot give a
		// location; otherwise its own coordinates take their place.
		MarkerOptions markerOptions = new MarkerOptions();
		if (googleMap != null) {

			// Clearing first keeps just one marker on the map; initilizeMap then moves the camera
			// to the default point, and animateCamera at the end pans it to the driver.
			googleMap.clear();
			initilizeMap();
		}
		LatLng latlng;
		if (gt.canGetLocation()) {
			Log.i(Common.TAG,
					"Can get, lat: " + gt.getLatitude() + ", "
							+ gt.getLongitude());
			latlng = new LatLng(gt.getLatitude(), gt.getLongitude());
		} else
			latlng = new LatLng(latitude, longitude);
		// Setting latitude and longitude for the marker
		markerOptions.position(latlng);
		// Example: before any server reply, onRoute is -1, so a stored busy flag of true makes it
		// 1 and selects a red icon.
		if (onRoute == -1)
			if (PrefUtils.isBusy(context))
				onRoute = 1;
			else
				onRoute = 0;
		// Busy drivers get the red icon for their car type and free drivers the green one; a car
		// type that matches none of the three names gets the truck icon.
		if (onRoute == 1) {
			if (objUser.getCarType().equals("Taxi"))
				markerOptions.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.map_car_red));
			else if (objUser.getCarType().equals("Raksha"))
				markerOptions.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.map_raksha_red));
			else if (objUser.getCarType().equals("Amjad"))
				markerOptions.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.map_van_red));
			else
				markerOptions.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.truck_busy));
		} else {
			if (objUser.getCarType().equals("Taxi"))
				markerOptions.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.map_car_green));
			else if (objUser.getCarType().equals("Raksha"))
				markerOptions.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.map_raksha_green));
			else if (objUser.getCarType().equals("Amjad"))
				markerOptions.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.map_van_green));
			else
				markerOptions.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.truck_available));
		}
		googleMap.addMarker(markerOptions);
		googleMap.animateCamera(CameraUpdateFactory.newLatLng(latlng));
	}

	private void initilizeMap() {
		if (mapView != null) {
			// getMap can return null, in which case the else branch shows a toast and nothing is
			// configured.
			googleMap = mapView.getMap();

			if (googleMap != null) {
				googleMap.getUiSettings().setMyLocationButtonEnabled(false);
				// Map settings, the drag listener and the camera move are applied only when fine
				// or coarse location permission has been granted.
				if (ActivityCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						|| ActivityCompat
						.checkSelfPermission(
								this,
								Manifest.permission.ACCESS_COARSE_LOCATION
						) == PackageManager.PERMISSION_GRANTED
						) {
					googleMap.setMyLocationEnabled(false);
					googleMap.getUiSettings().setZoomControlsEnabled(false);
					googleMap.setOnMarkerDragListener(this);
					// The first time, the camera zooms to 14 at the default point; after that it
					// only re-centres there and keeps the current zoom.
					if (firstTime)
						googleMap.moveCamera(CameraUpdateFactory
								.newLatLngZoom(new LatLng(Common.DEFAULT_LAT,
										Common.DEFAULT_LNG), 14f));
					else
						googleMap.moveCamera(CameraUpdateFactory
								.newLatLng(new LatLng(Common.DEFAULT_LAT,
										Common.DEFAULT_LNG)));

				}
			}

			else {
				Toast.makeText(context, "Failed to initialie Google Map",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Marker drag callbacks are required by the listener interface and do nothing.
	 */
	@Override
	public void onMarkerDrag(Marker arg0) {

	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {

	}

	@Override
	public void onMarkerDragStart(Marker arg0) {

	}

	/**
	 * Reads the first object of the SUCCESS array, fills the text views, copies the fields into
	 * objUser and saves it with PrefUtils.setUserDetails. If a key is missing, the exception skips
	 * every later step, so views that were already updated keep their new text.
	 */
	@Override
	public void OnRead_response(String result) {

		try {
			JSONObject obj = new JSONObject(result);
			JSONArray response = obj.getJSONArray(Common.SUCCESS);

			tv_driver_name.setText(response.getJSONObject(0).getString("name"));
			tv_car_name.setText(response.getJSONObject(0).getString("car_name"));
			tv_car_number.setText(response.getJSONObject(0).getString("car_num"));
			objUser.setCarId(response.getJSONObject(0).getString("car_id"));
			// The stored values include the path prefixes, so later reads such as main's
			// getCarImage fallback load them directly.
			objUser.setCarImage(Common.car_path + response.getJSONObject(0).getString("car_pic"));
			objUser.setCarNum(response.getJSONObject(0).getString("car_num"));
			objUser.setName(response.getJSONObject(0).getString("name"));
			objUser.setProfileImage(Common.driver_path + response.getJSONObject(0).getString(
					"profile_image"));

			PrefUtils.setUserDetails(context, objUser);

			ImageLoader il = new ImageLoader(context);
			il.DisplayImage(
					Common.driver_path
					+ response.getJSONObject(0).getString(
					"profile_image"),
					iv_driver, R.drawable.logo);
			il.DisplayImage(Common.car_path
					+ response.getJSONObject(0).getString("car_pic"), iv_car,
					R.drawable.logo);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
