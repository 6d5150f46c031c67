/*
 * Lets a driver ask for a password reset by email. onCreate picks an English or Arabic layout from
 * the stored language preference, then binds the controls and routes the submit button to onClick.
 * A click runs local validation, then a connectivity check, and only then serviceCall. serviceCall
 * POSTs the email, the driver flag and a language code, and shows the server's message as a toast
 * when the reply arrives.
 */
package com.sytano.demodriver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sytano.Utils.AlertMessage;
import com.sytano.Utils.Common;
import com.sytano.Utils.PrefUtils;
import com.sytano.Utils.RequestMaker;
import com.sytano.Utils.Response_string;
import com.sytano.Utils.Utils;
import com.splunk.mint.Mint;
import com.view.ProgressHUD;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The lint suppression covers the explicit LEFT and RIGHT gravities that InitializeControls sets
 * by language instead of start and end.
 */
@SuppressLint("RtlHardcoded")
public class ForgotPasswordActivity extends Activity implements View.OnClickListener{

	/**
	 * Every preference lookup and request in the class goes through this activity context.
	 */
	Context context = this;
	EditText et_email;
	Button btn_submit;
	AlertMessage alert;
	/**
	 * Set only by showProgressDialog, so dismissProgressDialog's null check makes dismissing
	 * before showing do nothing.
	 */
	ProgressHUD pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The crash-reporting session starts with the shared id before any layout work.
		Mint.initAndStartSession(this, Common.MINT_ID);
		// Any stored language other than the Arabic code selects the English layout; the same test
		// is repeated wherever text, gravity or the request language depends on it.
		if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
			setContentView(R.layout.activity_forgot_password);
		} else {
			setContentView(R.layout.activity_forgot_password_ar);
		}
		// Controls must be bound before InitializeControlsAction runs, because it uses btn_submit.
		InitializeControls();
		InitializeControlsAction();
	}

	private void InitializeControls() {

		alert = new AlertMessage(this);

		et_email = (EditText)findViewById(R.id.et_email);
		btn_submit = (Button)findViewById(R.id.btn_submit);

		// Arabic input is right-aligned and English left-aligned, while the button text stays
		// centred either way.
		if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
			btn_submit.setText("Submit");
			et_email.setHint("Email");
			btn_submit.setGravity(Gravity.CENTER);
			et_email.setGravity(Gravity.LEFT);
		} else {
			btn_submit.setText("عرض");
			et_email.setHint("البريد الإلكتروني");
			btn_submit.setGravity(Gravity.CENTER);
			et_email.setGravity(Gravity.RIGHT);
		}
	}

	private void InitializeControlsAction() {
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Only the submit button is given this listener, and the identity check keeps any other
		// view from starting a request.
		if(v == btn_submit)
		{
			if(isValidate())
			{
				// Validation runs before the online check, so an invalid email shows its dialog
				// even when offline; the offline toast is in English for both languages.
				if(Utils.isOnline(getActivity()))
				{
					serviceCall();
				}
				else
				{
					alert.setCustomToast("Internet Connection not available. Please! Check your setting.");
				}
			}
		}
	}

	private void serviceCall() {
		String selectedLaunguage;
		// The server receives a two-letter code that follows the same language choice as the
		// layout.
		if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
			selectedLaunguage = "en";
		} else {
			selectedLaunguage = "ar";
		}
		ArrayList<NameValuePair> listParams = new ArrayList<NameValuePair>();
		// The field text is sent untrimmed, after isValidate has required it to match isValidMail.
		listParams.add(new BasicNameValuePair("email", et_email.getText().toString()));
		listParams.add(new BasicNameValuePair("is_driver", Common.IS_DRIVER));
		listParams.add(new BasicNameValuePair("language", selectedLaunguage));
		Log.e("", "listParams::"+listParams);

		String api = Common.URL_FORGOT_PASSWORD;
		Response_string<String> resp = new Response_string<String>() {

			@Override
			public void OnRead_response(String result) {
				
				try {
					JSONObject response = new JSONObject(result);
					// All three branches show the message from the SUCCESS object, so status
					// changes only the logging; a body that is not JSON or lacks the key throws
					// and the catch shows the exception text.
					if(response.getJSONObject(Common.SUCCESS).getString("status").equalsIgnoreCase("success"))
					{
						alert.setCustomToast(""+(response.getJSONObject(Common.SUCCESS).getString("message")));
					}
					else if(response.getJSONObject(Common.SUCCESS).getString("status").equalsIgnoreCase("fail"))
					{
						Log.e("RESPONSE", "...fail");
						alert.setCustomToast(""+response.getJSONObject(Common.SUCCESS).getString("message"));
					}
					else
					{
						alert.setCustomToast(""+(response.getJSONObject(Common.SUCCESS).getString("message")));
					}
				} catch (Exception e) {
					e.printStackTrace();
					alert.setCustomToast("Error::" + e.getMessage());
				}
			}
		};
		// The POST method string is passed here, and the reply is delivered to
		// resp.OnRead_response.
		RequestMaker req = new RequestMaker(resp, listParams, context, "POST");
		req.execute(api);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	private void responseNull() {
		alert.setCustomToast("Please! Try Again");
	}

	private boolean isValidate() {

		boolean isValid = false;

		// An empty field is reported before the format check, so the driver sees the enter-email
		// dialog rather than the invalid one, and either failure leaves isValid false.
		if(et_email.getText().toString() == null || et_email.getText().toString().length() == 0)
		{
			if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
				alert.showCustomDialogAlert("Rideo App", "Please! Enter Email");
			} else {
				alert.showCustomDialogAlert("تطبيق ريديو", "من فضلك! أدخل البريد الإلكتروني");
			}
		}
		else if(!isValidMail(et_email.getText().toString()))
		{
			if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
				alert.showCustomDialogAlert("Rideo App", "Email is Invalid. Please! Enter valid email");
			} else {
				alert.showCustomDialogAlert("تطبيق ريديو", "البريد الإلكتروني غير صالح. من فضلك! أدخل بريد إلكتروني صحيح");
			}
		}
		else
		{
			isValid = true;
		}

		return isValid;
	}

	public boolean isValidMail(String email) {
		String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		Pattern p = Pattern.compile(EMAIL_STRING);
		Matcher m = p.matcher(email);
		boolean check = m.matches();

		return check;
	}

	/**
	 * Returns the activity itself as the Context for the online check and the progress dialog.
	 */
	private Context getActivity() {
		return this;
	}

	public void showProgressDialog() {
		pDialog = ProgressHUD.show(getActivity(), "Loading...", true, false, null);
	}

	public void dismissProgressDialog() {
		// Guarded so that a call with no dialog, or with one already hidden, does nothing.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog.cancel();
		}
	}

}
