/*
 * Shows the logged-in driver's past trips in a list. onCreate binds the views, checks
 * connectivity, loads objUser from preferences if needed, and sends the driver id to the history
 * endpoint. The anonymous resp callback appends each trip from the SUCCESS "details" array to
 * list, switches between the list and the no-history text, and notifies RowsArrayAdapter. That
 * adapter builds one row per trip with a profile image and opens SinglePaymentDetails with the
 * tapped trip. The activity's own OnRead_response and onClick are empty.
 */
package com.sytano.demodriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sytano.Utils.AlertMessage;
import com.sytano.Utils.Common;
import com.sytano.Utils.PrefUtils;
import com.sytano.Utils.RequestMaker;
import com.sytano.Utils.Response_string;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HistoryActivity extends BaseActivity implements View.OnClickListener, Response_string<String>{

	TextView tv_notriphistory;

	ListView listPlaces;
	AlertMessage alert;
	RequestMaker req;
	Response_string<String> resp;

	RowsArrayAdapter adp;
	/**
	 * list is shared with adp: the callback adds to it and notifyDataSetChanged makes the adapter
	 * re-read it, so it must not be replaced after setAdapter.
	 */
	ArrayList<JSONObject> list;
	String driver_id;
	SimpleAdapter adapter;

	/**
	 * The RowsArrayAdapter constructor sets imageLoader and options, and getView reads them.
	 */
	ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Each getView call overwrites this with the URL of the row being built.
	 */
	String userprofile = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Mint.initAndStartSession(this, Common.MINT_ID);
		setContentView(R.layout.activity_history);
		getActionBar().hide();
		
		// views and the alert must exist before the connectivity check uses them
		FindView();
		
		// Not logged in: BaseActivity has already sent the driver to Login, no user to show
		if (isFinishing())
			return;
		// is and objUser come from BaseActivity; a stored user is loaded only when online and none
		// is already set.
		if (!is.isInternetOn()) {
			alert.showCustomDialogAlert("Rideo App", "Please Check Internet Connection");
		} else if (objUser == null) {
			objUser = PrefUtils.getUserDetails(context);
			Toast.makeText(getApplicationContext(), "objUser" + objUser, Toast.LENGTH_LONG).show();
		}
		
		// This sets the same header text that FindView already set.
		if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
			((TextView) findViewById(R.id.tv_header)).setText("Trip History");
		} else {
			((TextView) findViewById(R.id.tv_header)).setText("تاريخ الرحلة");
		}
		
		// driver_id and the client_id parameter both read objUser, so a user must be present by
		// this point.
		driver_id = objUser.getDriverId();
		list = new ArrayList<JSONObject>();
		adp = new RowsArrayAdapter(context, list);
		listPlaces.setAdapter(adp);
		
		resp = new Response_string<String>() {

			@Override
			public void OnRead_response(String result) {
				try {
					JSONObject resp = new JSONObject(result);
					// A response without the SUCCESS key leaves the list and both views unchanged.
					// Parse errors are printed, and the driver is asked to try again.
					if (resp.has(Common.SUCCESS)) {
						// getJSONArray throws if "details" is missing or is not an array, which
						// sends control to the catch.
						JSONArray arr = resp.getJSONObject(Common.SUCCESS).getJSONArray("details");

						// Feed list with fetched response
						if (arr.length() > 0) {
							
							listPlaces.setVisibility(View.VISIBLE);
							tv_notriphistory.setVisibility(View.GONE);
							
							// Rows are appended rather than replaced: a reply with 3 trips after
							// one with 2 leaves 5 rows.
							for (int i = 0; i < arr.length(); i++) {
								list.add(arr.getJSONObject(i));
							}
						}
						else
						{
							listPlaces.setVisibility(View.GONE);
							tv_notriphistory.setVisibility(View.VISIBLE);
						}
						// Both branches notify, so an empty reply also refreshes the adapter.
						adp.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
					alert.setCustomToast("Please! Try Again");
				}
			}
		};

		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("is_driver", Common.IS_DRIVER));
		parameters.add(new BasicNameValuePair("client_id", objUser.getDriverId()));
		// No method string is passed here, unlike the POST call on the password screen.
		req = new RequestMaker(resp, parameters, context);
		req.execute(Common.URL_GET_HISTORY);
		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	private void FindView() {
		alert = new AlertMessage(context);
		tv_notriphistory = (TextView) findViewById(R.id.tv_notriphistory);
		listPlaces =  (ListView) findViewById(R.id.listPlaces);
		if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
			((TextView) findViewById(R.id.tv_header)).setText("Trip History");
			tv_notriphistory.setText("No Trip History");
		} else {
			((TextView) findViewById(R.id.tv_header)).setText("تاريخ الرحلة");
			tv_notriphistory.setText("لا التاريخ رحلة");
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Required by the Response_string interface on the activity; the request above is given resp,
	 * not this method.
	 */
	@Override
	public void OnRead_response(String result) {
		
	}
	
	private class RowsArrayAdapter extends ArrayAdapter<JSONObject>
	{
		Context context;
		final List<JSONObject> values;

		public RowsArrayAdapter(Context context,List<JSONObject> values) {
			// Passing the shared list lets ArrayAdapter count the same rows the callback adds.
			super(context, R.layout.layout_history, values);
			this.context = context;
			this.values = values;
			imageLoader = ImageLoader.getInstance();
			// Every new adapter initialises the ImageLoader singleton with its default
			// configuration.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// Images are cached in memory and on disk, with the launcher icon shown while loading,
			// for empty URLs and on failure.
			options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.resetViewBeforeLoading(true)
			.showImageForEmptyUri(R.drawable.ic_launcher)
			.showImageOnFail(R.drawable.ic_launcher)
			.showImageOnLoading(R.drawable.ic_launcher).build();

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// This blank View is the row returned if inflation or binding throws; a fresh row is
			// inflated on every call rather than reusing convertView.
			View rowView =  new View(context);
			final JSONObject row = values.get(position);
			try{
				rowView = inflater.inflate(R.layout.layout_history, parent, false);
				// optString gives an empty string for a missing key, so a trip without driver_pic
				// gets a URL of Common.driver_path alone.
				String p_image = ""+row.optString("driver_pic");
				Log.e("15/12/16 p_image 07-25","" + p_image);
				userprofile= Common.driver_path+p_image;
				Log.e("15/12/16 new userprofile log 07-34", userprofile);
				
				((TextView) rowView.findViewById(R.id.tv_driver)).setText(row.optString("client_name"));
				((TextView) rowView.findViewById(R.id.tv_trip_amount)).setText(row.optString("amount"));
				((TextView) rowView.findViewById(R.id.tv_datetime)).setText(row.optString("request_time"));
				((TextView) rowView.findViewById(R.id.tv_contact)).setText(row.optString("contact"));
				ImageView view = (ImageView) rowView.findViewById(R.id.img_map);
				ImageView imgProfile1  = (ImageView)rowView.findViewById(R.id.img_profile1);
				Log.e("15/12/16 new image log 07-00", Common.driver_path+"" + p_image);
				imageLoader.displayImage(userprofile, imgProfile1, options);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			// The fallback row gets the listener too, and the final row variable means each tap
			// opens its own trip.
			rowView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, SinglePaymentDetails.class);
					// The trip travels as its JSON text under "row", so the receiving screen has
					// to parse it back.
					i.putExtra("row", "" + row);
					startActivity(i);
				}
			});
			return rowView;
		}

		@Override
		public JSONObject getItem(int position) {
			// Reads the same backing list the adapter was built with.
			return values.get(position);
		}
	}
}
