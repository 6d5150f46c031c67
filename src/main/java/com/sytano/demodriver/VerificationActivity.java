/*
 * Lets a driver confirm a one-time code. The field is prefilled from shared preferences, and
 * submitting a non-empty code while online starts a background task that posts it to the
 * verify-mobile endpoint with the stored id, chosen language, device token and device type.
 * readResponse reads the reply into a string, which onPostExecute parses. A fail status only shows
 * the server message, while success stores the user profile, marks the user logged in, and opens
 * the edit screen for an incomplete profile or the home screen otherwise. Prompts and alerts
 * follow the stored language, Arabic or English.
 */
package com.sytano.demodriver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sytano.Utils.AlertMessage;
import com.sytano.Utils.Common;
import com.sytano.Utils.GCMUtils;
import com.sytano.Utils.InternetStatus;
import com.sytano.Utils.PrefUtils;
import com.sytano.Utils.SharedPreferencesClass;
import com.sytano.model.UserProfile;
import com.splunk.mint.Mint;
import com.view.ProgressHUD;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class VerificationActivity extends Activity {

	Button btn_submit;
	AlertMessage alert;
	Context context = this;
	ProgressHUD pDialog;
	InternetStatus is;

	GCMUtils gcm;
	SharedPreferencesClass sharedPreferencesClass;

	EditText et_otp;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//error catching
		Mint.initAndStartSession(VerificationActivity.this, Common.MINT_ID);
		gcm = new GCMUtils(context);
		getActionBar().hide();
		setContentView(R.layout.activity_verification);
		sharedPreferencesClass = new SharedPreferencesClass(context);
		alert = new AlertMessage(context);
		is = new InternetStatus(VerificationActivity.this);
		if (!is.isInternetOn()) {
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(R.string.text_internet), Toast.LENGTH_SHORT).show();
		}
		init();
	}

	private void init() {
		et_otp = (EditText) findViewById(R.id.et_otp);
		// The code saved earlier in shared preferences is prefilled, so the user may only need to
		// press submit.
		et_otp.setText(sharedPreferencesClass.getOtp_KEY());
		btn_submit = (Button) findViewById(R.id.btn_submit);
		// This default alignment is replaced just below: left for English, right for Arabic.
		et_otp.setGravity(Gravity.LEFT);

		if (!PrefUtils.getLanguage(context).equals(
				Common.LANG_AR)) {
			btn_submit.setText("Submit");
			et_otp.setHint("Enter otp");
			et_otp.setGravity(Gravity.LEFT);
			btn_submit.setGravity(Gravity.CENTER);
		} else {			
			btn_submit.setText("عرض");
			et_otp.setHint("أدخل مكتب المدعي العام");
			btn_submit.setGravity(Gravity.CENTER);
			et_otp.setGravity(Gravity.RIGHT);
		}
		
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a completely empty field is blocked; whitespace or a code of any length
				// goes to the server unchecked.
				if (et_otp.getText().toString().equalsIgnoreCase("")) {
					if (!PrefUtils.getLanguage(context).equals(
							Common.LANG_AR)) {
						alert.showCustomDialogAlert("Barhha Driver",
								"Please! Enter Otp");
					} else {
						alert.showCustomDialogAlert("سودا سائق التاكسي",
								"من فضلك! أدخل مكتب المدعي العام");					 
					}
					
				} else {

					if (is.isInternetOn()) {
						VerificationWebService verificationWebService = new VerificationWebService();
						// The thread-pool executor lets this request run in parallel instead of
						// queuing behind other AsyncTasks on the default serial executor.
						verificationWebService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);				
					} else {
						if (!PrefUtils.getLanguage(context).equals(
								Common.LANG_AR)) {
							alert.showCustomDialogAlert("Barhha Driver",
									"Internet Connection not available. Please! Check your setting.");
						} else {
							alert.showCustomDialogAlert("سودا سائق التاكسي",
									"اتصال إنترنت غير متوفر. من فضلك! التحقق من إعداد الخاص بك.");
						}
						
					}

				}

			}
		});

	}

	/**
	 * Lines are joined without separators, which does not matter for a one-object JSON reply. If
	 * reading throws, the exception is swallowed and an empty string is returned, never a partial
	 * body, because return_text is assigned only after the loop finishes.
	 */
	public String readResponse(HttpResponse res) {
		InputStream is = null;
		String return_text = "";
		try {
			is = res.getEntity().getContent();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			String line = "";
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);

			}
			return_text = sb.toString();
		} catch (Exception e) {

		}
		return return_text;
	}

	class VerificationWebService extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = ProgressHUD.show(context, "Loading...", true, false,
					null);

		}

		@Override
		protected String doInBackground(String... params) {
			// s stays empty unless a response body is read, so each network failure below reaches
			// onPostExecute as an empty string, which then fails JSON parsing there.
			String s = "";

			HttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
			HttpPost httppost = new HttpPost(Common.URL_verify_mobile);
			String selectedLaunguage;
			if (!PrefUtils.getLanguage(context).equals(
					Common.LANG_AR)) {
				selectedLaunguage = "en";
			} else {
				selectedLaunguage = "ar";
			}
			// Six form fields are sent: the language code, the fixed type driver, the stored
			// client id, the entered code, the device token and the device type.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("lan", selectedLaunguage));
			list.add(new BasicNameValuePair("type", "driver"));
			list.add(new BasicNameValuePair("id", sharedPreferencesClass
					.getClient_id_KEY()));
			list.add(new BasicNameValuePair("otp", et_otp.getText().toString()));
			list.add(new BasicNameValuePair("device_token", gcm
					.getDevToken()));
			list.add(new BasicNameValuePair("device_type", Common.DEV_TYPE));
			Log.e("15/04 driver", "verify params count " + list.size());

			try {
				httppost.setEntity(new UrlEncodedFormEntity(list));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				pDialog.dismiss();
			}

			HttpResponse httpResponse = null;

			try {
				httpResponse = httpclient.execute(httppost);
			} catch (IOException e1) {
				e1.printStackTrace();
				pDialog.dismiss();
			}

			// get response
			try {
				// When execute failed, httpResponse is still null, so this line throws a
				// NullPointerException that the catch absorbs, leaving s empty.
				httpResponse.getEntity();
				s = readResponse(httpResponse);

			} catch (Exception e1) {
				e1.printStackTrace();
				pDialog.dismiss();
			}

			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			Log.e("driververify response", "" + result); 

			JSONObject jsonObject_uber_alpha = null;
			try {
				// An empty or non-JSON result, or one without uber_alpha, throws JSONException and
				// is only logged, so the user stays on this screen.
				jsonObject_uber_alpha = new JSONObject(result)
						.getJSONObject(Common.SUCCESS);
				String status = jsonObject_uber_alpha.optString("status");
				String message = jsonObject_uber_alpha.optString("message");

				// status is compared case-insensitively; any other value, including an empty one
				// from a missing key, is handled as success.
				if (status.equalsIgnoreCase("fail")) {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					JSONObject jsonObject_details = jsonObject_uber_alpha
							.optJSONObject("details");
					// Storing user details in pref
					UserProfile user = new UserProfile(jsonObject_details);
					PrefUtils.setUserDetails(context, user);
					// setuser keep me logged in true
					PrefUtils.setLoggedIn(context, true);

					// An isComplete of "0" sends the driver to the edit screen to finish the
					// profile; any other value goes to home. finish removes this screen either
					// way, so back does not return to it.
					if (user.getIsComplete().equals("0")) {
						Intent i = new Intent(context, EditActivity.class);
						startActivity(i);
						finish();
					} else {

						Intent i = new Intent(context, HomeActivity.class);
						startActivity(i);
						finish();
					}

				}
			} catch (JSONException e1) {
				e1.printStackTrace();

			}

		}
	}

}
