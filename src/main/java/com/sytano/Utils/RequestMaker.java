/*
 * Runs one form request on a background thread and hands the raw reply text back on the UI thread.
 * When a dialog is wanted, the constructor shows it, so the task must be built on the UI thread;
 * the dialog is dismissed when the reply or the failure arrives. Subclasses choose whether a
 * dialog appears through the package-private constructor.
 */
package com.sytano.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.view.ProgressHUD;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts form fields to a URL given to execute() and hands the reply to OnRead_response.
 */
public class RequestMaker extends AsyncTask<String, String, String> {
	private ArrayList<NameValuePair> arguments_values;
	private String method;
	private Response_string<String> response;
	ProgressHUD pDialog;

	public RequestMaker(Response_string<String> resp, ArrayList<NameValuePair> parameters, Context c) {
		this(resp, parameters, c, "POST");
	}

	public RequestMaker(Response_string<String> resp, ArrayList<NameValuePair> parameters, Context c, String method) {
		this(resp, parameters, c, method, true);
	}

	RequestMaker(Response_string<String> resp, ArrayList<NameValuePair> parameters, Context c, String method, boolean progress) {
		this.response = resp;
		this.arguments_values = parameters;
		this.method = method;
		if (progress)
			pDialog = ProgressHUD.show(c, "Loading...", true, false, null);
	}

	@Override
	protected String doInBackground(String... URL) {
		// Stays null on any failure, such as no connection or an unreachable URL, which
		// onPostExecute treats as the server being unavailable.
		String it = null;
		try {
			if (Common.IS_DEBUG)
				Log.i(Common.TAG, "Executing " + method + ": " + URL[0]);
			HttpClient client = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(URL[0]);
			// Encodes the pairs as a URL-encoded form in UTF-8, so Arabic field values are sent
			// intact.
			httppost.setEntity(new UrlEncodedFormEntity(arguments_values, "UTF-8"));
			HttpResponse resp = client.execute(httppost);
			it = EntityUtils.toString(resp.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return it;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (pDialog != null)
			pDialog.dismiss();
		if (result != null) {
			if (Common.IS_DEBUG)
				Log.w(Common.TAG, "Service Resp: " + result);
			// The callback runs only when a reply arrives; on failure it is never called, so
			// callers must not depend on it to clean up.
			response.OnRead_response(result);
		} else {
			Log.w(Common.TAG, "Server unavailable.");
			// only a request the user waits on says so
			if (pDialog != null)
				new AlertMessage(pDialog.getContext()).setCustomToast("Please! Try Again");
		}
	}
}
