/*
 * Shows the logged-in driver's payment history as a list. onCreate binds an empty list to
 * RowsArrayAdapter, then posts the driver flag and driver id to the history URL through
 * RequestMaker. The anonymous callback parses the response's success/details array, appends each
 * entry to that shared list and rebinds the adapter, or shows a localized empty-state message when
 * the array is empty. Each row shows name, amount and route, and tapping it opens
 * SinglePaymentDetails with that row's JSON.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sytano.Utils.Common;
import com.sytano.Utils.PrefUtils;
import com.sytano.Utils.RequestMaker;
import com.sytano.Utils.Response_string;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PaymentList extends BaseActivity implements
		Response_string<String> {

	RowsArrayAdapter adp;

	Response_string<String> resp;
	RequestMaker req;
	JSONObject details;
	Context context;

	ListView listview;
	SimpleAdapter adapter;
	ArrayList<JSONObject> list;
	TextView tv_notriphistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Not logged in: BaseActivity has already sent the driver to Login, no user to show
		if (isFinishing())
			return;
		Mint.initAndStartSession(PaymentList.this, Common.MINT_ID);

		setContentView(R.layout.activity_payment_list);
		getActionBar().hide();
		context = PaymentList.this;
		// Any saved language other than LANG_AR gets the English header.
		if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
			((TextView) findViewById(R.id.tv_header)).setText("Payment");
		} else {
			((TextView) findViewById(R.id.tv_header)).setText("الدفع");
		}
		tv_notriphistory = (TextView) findViewById(R.id.tv_notriphistory);
		listview = (ListView) findViewById(R.id.listview);

		// This list is shared with the adapter, and the response callback appends to it, so both
		// see the same entries.
		list = new ArrayList<JSONObject>();

		adp = new RowsArrayAdapter(context, list);
		listview.setAdapter(adp);

		// RequestMaker delivers the reply here, not to the activity's own OnRead_response. The
		// reply must be a JSON object whose success key holds an object with a details array.
		// Without success nothing changes, and parse errors are caught and printed, leaving the
		// screen as it was.
		resp = new Response_string<String>() {

			@Override
			public void OnRead_response(String result) {
				try {
					JSONObject resp = new JSONObject(result);
					Log.e("24/12 payment", resp + "");
					if (resp.has(Common.SUCCESS)) {
						JSONArray arr = resp.getJSONObject(Common.SUCCESS)
								.getJSONArray("details");
						Log.e("24/12 payment arr", arr + "");
						if (arr.length() > 0) {
							listview.setVisibility(View.VISIBLE);
							tv_notriphistory.setVisibility(View.GONE);
							for (int i = 0; i < arr.length(); i++) {
								Log.e("24/12 pay val", arr.getJSONObject(i)
										+ "");
								JSONObject o = arr.getJSONObject(i);
								list.add(o);
								Log.e("LOG", "ADDED " + list.toString());

							}
						} else {
							listview.setVisibility(View.GONE);
							tv_notriphistory.setVisibility(View.VISIBLE);
							if (!PrefUtils.getLanguage(context).equals(
									Common.LANG_AR))
								tv_notriphistory.setText("No Payment History");
							else
								tv_notriphistory.setText("لا يوجد تاريخ الدفع");

						}
						Log.e("Notity", "");

						adp.notifyDataSetChanged();
						// A fresh adapter over the same list replaces the one set in onCreate.
						adp = new RowsArrayAdapter(context, list);
						listview.setAdapter(adp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();

		Log.e("24/12 client id", objUser.getDriverId());
		// The request body carries the driver flag and the driver id sent as client_id.
		parameters.add(new BasicNameValuePair("is_driver", Common.IS_DRIVER));
		parameters.add(new BasicNameValuePair("client_id", objUser.getDriverId()));

		req = new RequestMaker(resp, parameters, context);
		// The callback is assigned above because RequestMaker is built with it before the request
		// runs.
		req.execute(Common.URL_GET_HISTORY);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * Renders each payment JSONObject as one row. values is the list passed in, so entries
	 * appended to it appear once the adapter is notified or reset.
	 */
	private class RowsArrayAdapter extends ArrayAdapter<JSONObject> {

		Context context;
		final List<JSONObject> values;

		public RowsArrayAdapter(Context context, List<JSONObject> values) {
			super(context, R.layout.custompaymentlist, values);
			Log.e("call", "call");
			this.context = context;
			this.values = values;
			Log.e("values constructor", "" + values);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View rowView = new View(context);

			final JSONObject row = values.get(position);
			Log.e("24/12 row", row + "");
			try {
				rowView = inflater.inflate(R.layout.custompaymentlist, parent,
						false);
				Log.e("24/12 row client_name", row.optString("client_name") + "");
				TextView tv_name = (TextView) rowView.findViewById(R.id.tv_name);
				// optString gives an empty string for a missing key, so absent fields show as
				// blanks. The route reads like "A To B".
				tv_name.setText(row.optString("client_name"));

				TextView tv_tamount = (TextView) rowView.findViewById(R.id.tv_tamount);
				tv_tamount.setText(row.optString("amount"));

				TextView tv_slocation = (TextView) rowView.findViewById(R.id.tv_slocation);
				tv_slocation.setText(row.optString("request_from") + " To " + row.optString("request_to"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Opens the details screen for the tapped payment
			rowView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, SinglePaymentDetails.class);
					// The row is passed as JSON text under the key "row".
					i.putExtra("row", "" + row);
					startActivity(i);
				}
			});

			return rowView;
		}

		@Override
		public JSONObject getItem(int position) {
			return values.get(position);
		}
	}

	/**
	 * The activity's own callback does nothing, because history replies go to resp.
	 */
	@Override
	public void OnRead_response(String result) {

	}
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply its fonts to the views this activity
		// inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}
