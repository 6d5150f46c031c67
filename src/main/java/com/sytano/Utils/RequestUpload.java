/*
 * Sends a parameter list as a multipart POST to the URL given to execute(), shows a progress
 * dialog from construction until the request finishes, and passes the response body to the
 * Response_string callback. Each parameter becomes either a file part or a UTF-8 text part. The
 * body is read on the background thread, and onPostExecute then delivers a non-null result to the
 * callback. A failed request (any exception) yields null, which shows a retry toast instead of
 * calling back.
 */
package com.sytano.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.view.ProgressHUD;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class RequestUpload extends AsyncTask<String, String, String> {
	private ArrayList<NameValuePair> arguments_values;
	private Context ctxt;
	private String method;
	private Response_string<String> response;
	ProgressHUD pDialog;
	

	public RequestUpload(Response_string<String> resp, ArrayList<NameValuePair> parameters ,Context c) {
		this.response=resp;
		this.arguments_values= parameters;
		this.ctxt = c;
		this.method = "POST";
		
		
		// The dialog is shown as soon as the task is constructed, before execute() runs, and only
		// onPostExecute dismisses it.
		pDialog = ProgressHUD.show(c, "Loading...", true, false, null);
     }
	@Override
	protected String doInBackground(String... URL) {
		// Stays null if any step below throws; only URL[0] is used, and further URLs are ignored.
		String it = null;
		try {
			if(Common.IS_DEBUG)
			{
				Log.i(Common.TAG, "Executing " + method + ": " + URL[0]);
				Log.i(Common.TAG, "Params: " + arguments_values);
			}
			HttpClient client = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(URL[0]);
			
			 MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			 for (int index = 0; index < arguments_values.size(); index++) {
				 // Names containing "profile_image" (e.g. "profile_image_2") or equal to "car_pic"
				 // are treated as local file paths and sent as file parts; every other value goes
				 // as UTF-8 text.
				 if (arguments_values.get(index).getName().contains("profile_image") || arguments_values.get(index).getName().equals("car_pic")) {
					 reqEntity.addPart(arguments_values.get(index).getName(), new FileBody(new File(arguments_values.get(index).getValue())));
					 Log.e("", "loadData : image name :" +  arguments_values.get(index).getValue());
				 }
				 else
				 {
					 reqEntity.addPart( arguments_values.get(index).getName(),new StringBody( arguments_values.get(index).getValue(), Charset.forName("UTF-8")));
				 }
			 }
	         
	         if(reqEntity != null){
	             httppost.setEntity(reqEntity);
	         }
	             
	         HttpResponse response = client.execute(httppost);
			HttpEntity httpEntity = response.getEntity();
			InputStream is = httpEntity.getContent();

			StringBuffer sb = new StringBuffer();
			int chr;
			// The body is decoded as UTF-8 and appended one character at a time until read()
			// returns -1 at end of stream.
			InputStreamReader reader = new InputStreamReader(is, "UTF-8");
			while ((chr = reader.read()) != -1) {
				sb.append((char) chr);
			}
			it = sb.toString();		
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return it;
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		// Dismissed before branching, so the dialog closes on failure as well as on success.
		pDialog.dismiss();
		if (result != null)
		{
			if (Common.IS_DEBUG)
				Log.w(Common.TAG, "Upload Service Resp: " + result);
			Log.e("19/12/16 result",""+result);
			response.OnRead_response(result);
		} else {
			Log.w(Common.TAG, "Server unavailable.");
			new AlertMessage(ctxt).setCustomToast("Please! Try Again");
		}
	}
}
