/*
 * Driver sign-in screen. It picks an English or Arabic layout and texts from the stored language,
 * pre-fills remembered credentials and asks for location and other permissions. Pressing login
 * checks that a mobile number is entered, that the network is on and that GPS is enabled, then
 * posts the number, language and device token to the mobile-login endpoint. The activity itself is
 * the Response_string callback, so the server reply arrives in OnRead_response. That method stores
 * the returned driver id and OTP and moves on to VerificationActivity.
 */
package com.sytano.demodriver;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sytano.Utils.AlertMessage;
import com.sytano.Utils.Common;
import com.sytano.Utils.GCMUtils;
import com.sytano.Utils.GPSTracker;
import com.sytano.Utils.InternetStatus;
import com.sytano.Utils.PrefUtils;
import com.sytano.Utils.RequestMaker;
import com.sytano.Utils.Response_string;
import com.sytano.Utils.SharedPreferencesClass;
import com.sytano.Utils.Utils;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implementing Response_string lets this activity be handed to RequestMaker as the receiver of the
 * request result.
 */
public class LoginActivity extends Activity implements View.OnClickListener, Response_string<String> {
    /**
     * Set when the activity object is constructed, before onCreate, so every method below can use
     * it as the Context for preferences, dialogs and requests.
     */
    Context context = this;
    Button btn_login;
    EditText et_email, et_password, et_mobileno;
    TextView tv_register, tv_forgot;
    InternetStatus is;
    GCMUtils gcm;
    AlertMessage alert;
    CheckBox chkRemember;
    SharedPreferencesClass sharedPreferencesClass;
  @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Mint.initAndStartSession(LoginActivity.this, Common.MINT_ID);

    // gcm supplies the device token sent with each login; sharedPreferencesClass stores the driver
    // id and OTP taken from the reply.
    gcm = new GCMUtils(context);
    sharedPreferencesClass = new SharedPreferencesClass(context);


    // Any stored language other than LANG_AR falls back to the English layout.
    if (PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
      setContentView(R.layout.activity_login_ar);
    } else {
      setContentView(R.layout.activity_login);
    }

    getActionBar().hide();
    is = new InternetStatus(LoginActivity.this);

    // FindView must come first: main attaches listeners to the views FindView looks up, and on
    // null fields it would throw.
    FindView();

    main();

    // This is only a warning; the screen still opens, and onClick checks the connection again
    // before any request.
    if (!is.isInternetOn()) {
      Toast.makeText(getApplicationContext(), getResources().getString(R.string.text_internet), Toast.LENGTH_SHORT).show();
    }

    // Manifest here is android.Manifest, because the single-type import takes precedence over the
    // same-package Manifest class. The whole set is requested only when fine location is missing,
    // so if location is already granted the other four permissions are not asked for here.
    if (ContextCompat.checkSelfPermission(this,
        Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      // Location not granted yet: request it together with the other permissions the app needs
      ActivityCompat.requestPermissions(LoginActivity.this,
          new String[]{Manifest.permission.READ_CONTACTS,
              Manifest.permission.ACCESS_FINE_LOCATION,
              Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.CALL_PHONE},
          1);
    }
  }

  /**
   * Email/password login. Latitude and longitude are added only when GPSTracker reports it can get
   * a location; otherwise the request goes without them.
   */
  private void ServiceCall() {
    GPSTracker gt = new GPSTracker(getApplicationContext());
    String api = Common.URL_LOGIN;
    ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
    param.add(new BasicNameValuePair("email", et_email.getText().toString()));
    param.add(new BasicNameValuePair("password", et_password.getText().toString()));
    param.add(new BasicNameValuePair("passcode", et_password.getText().toString()));
    if (gt.canGetLocation()) {
      param.add(new BasicNameValuePair("lattitude", String.valueOf(gt.getLatitude())));
      param.add(new BasicNameValuePair("logitude", String.valueOf(gt.getLongitude())));
    }
    param.add(new BasicNameValuePair("password", et_password.getText().toString()));
    param.add(new BasicNameValuePair("device_token", gcm.getDevToken()));
    param.add(new BasicNameValuePair("device_type",Common.DEV_TYPE));
    param.add(new BasicNameValuePair("is_driver", Common.IS_DRIVER));
    // Passing this activity as the Response_string means the reply comes back through
    // OnRead_response below.
    RequestMaker req = new RequestMaker(LoginActivity.this, param, context, "POST");
    req.execute(api);
  }

  /**
   * Mobile-number login, the path the login button uses. The lan field is "ar" when the stored
   * language equals LANG_AR and "en" for anything else, and type is always "driver".
   */
  private void ServiceCallByMobile() {
    GPSTracker gt = new GPSTracker(getApplicationContext());
    String api = Common.URL_LOGIN_By_MobileNumber;

    String selectedLaunguage = "en";

    if (PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
      selectedLaunguage = "ar";
    }
    ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
    param.add(new BasicNameValuePair("mobile", et_mobileno.getText().toString()));
    param.add(new BasicNameValuePair("lan", selectedLaunguage));
    param.add(new BasicNameValuePair("type", "driver"));

    param.add(new BasicNameValuePair("device_token", gcm.getDevToken()));
    param.add(new BasicNameValuePair("device_type", Common.DEV_TYPE));
    Log.e("15/04 login param", "..." + param);
    RequestMaker req = new RequestMaker(LoginActivity.this, param, context, "POST");
    req.execute(api);
  }

  /**
   * All three views share one listener, and onClick tells them apart by comparing view references.
   */
  private void main() {
    btn_login.setOnClickListener(this);
    tv_forgot.setOnClickListener(this);
    tv_register.setOnClickListener(this);
  }
 /**
  * Texts set here replace whatever the layout holds. Input gravity follows reading direction: left
  * for English, right for Arabic.
  */
 private void FindView() {
    alert = new AlertMessage(getActivity());
    btn_login = (Button) findViewById(R.id.btn_login);
    et_mobileno = (EditText) findViewById(R.id.et_mobileno);
    et_password = (EditText) findViewById(R.id.et_password);
    et_email = (EditText) findViewById(R.id.et_email);
    tv_register = (TextView) findViewById(R.id.tv_register);
    tv_forgot = (TextView) findViewById(R.id.tv_forgot);
    chkRemember = (CheckBox) findViewById(R.id.chk_remember);
    if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
      btn_login.setText("Login");
      tv_register.setText("Sign Up");
      tv_forgot.setText("Forgot Password?");
      et_email.setHint("Email");
      et_password.setHint("Password");
      et_mobileno.setHint("Number");
      btn_login.setGravity(Gravity.CENTER);
      et_email.setGravity(Gravity.LEFT);
      et_password.setGravity(Gravity.LEFT);
      et_mobileno.setGravity(Gravity.LEFT);
    } else {
      btn_login.setText("تسجيل دخول");
      tv_register.setText("سجل");
      tv_forgot.setText("هل نسيت كلمة المرور؟");
      et_email.setHint("البريد الإلكتروني");
      et_password.setHint("كلمة المرور");
      et_mobileno.setHint("عدد");
      btn_login.setGravity(Gravity.CENTER);
      et_email.setGravity(Gravity.RIGHT);
      et_password.setGravity(Gravity.RIGHT);
      et_mobileno.setGravity(Gravity.RIGHT);
    }
    // Credentials are pre-filled and the box is ticked only when a non-empty user name is stored.
    if (!PrefUtils.getUserName(context).equals("")) {
      et_email.setText(PrefUtils.getUserName(context));
      et_password.setText(PrefUtils.getPassword(context));
      chkRemember.setChecked(true);
    }
  }

  /**
   * The wrapped context is in place before onCreate, so views inflated by setContentView go
   * through CalligraphyContextWrapper.
   */
  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    this.finish();
  }

  @Override
  public void onClick(View v) {
    // Login checks run in order and stop at the first failure: empty number, then no connection,
    // then GPS off. Example: a number is entered and internet is on but GPS is off, so the GPS
    // dialog is shown and no request is sent. The email and password fields play no part in this
    // path.
    if (v == btn_login) {

      // Only an empty string matches, so a number made of spaces passes this check.
      if (et_mobileno.getText().toString().equalsIgnoreCase("")) {
        if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
          alert.showCustomDialogAlert("Barhha Driver", "Please! Enter Number");
        } else {

          alert.showCustomDialogAlert("سودا سائق التاكسي", "من فضلك! أدخل الرقم");
        }
      }
      else if (is.isInternetOn() == true) {
        if (Utils.isGpsEnable(getActivity())) {

          ServiceCallByMobile();

        } else {
          if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
            alert.showCustomDialogAlert("Barhha Driver", "Please! Enable Gps");
          } else {

            alert.showCustomDialogAlert("سودا سائق التاكسي", "من فضلك! تمكين نظام تحديد المواقع");
          }

        }
      } else {
        alert.setCustomToast("Internet Connection not available. Please! Check your setting.");
      }

    } else if (v == tv_register) {
      startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
    } else if (v == tv_forgot) {
      startActivity(new Intent(getApplicationContext(), ForgotPasswordActivity.class));
    }
  }

  public boolean isValidMail(String email) {
    String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    Pattern p = Pattern.compile(EMAIL_STRING);
    Matcher m = p.matcher(email);
    boolean check = m.matches();
    return check;
  }

  /**
   * Returns the activity itself as a Context for helpers such as AlertMessage and
   * Utils.isGpsEnable.
   */
  private Context getActivity() {
    return this;
  }

  /**
   * A null result becomes the text "null", and a reply without the Common.SUCCESS object makes
   * getJSONObject throw; both end in the JSONException branch with a retry toast.
   */
  @Override
  public void OnRead_response(String result) {
    try {
      JSONObject jsonObject_uber_alpha = new JSONObject("" + result).getJSONObject(Common.SUCCESS);

      // optString yields "" for a missing key, so a reply without driver_id leads to the re-enter
      // toast below.
      String client_id = jsonObject_uber_alpha.optString("driver_id");
      String otp = jsonObject_uber_alpha.optString("otp");


      // Both values are stored before the empty check, so a reply with no driver id still
      // overwrites earlier values with "".
      sharedPreferencesClass.setClient_id_KEY(client_id);
      sharedPreferencesClass.setOtp_KEY(otp);


      if(client_id.equalsIgnoreCase("")){

        Toast.makeText(context, "Please Reenter Mobile Number", Toast.LENGTH_SHORT).show();
      }else
      {
        // This activity is not finished, so it stays on the back stack under the verification
        // screen.
        Intent i = new Intent(context, VerificationActivity.class);
        startActivity(i);

      }
    } catch (JSONException e1) {
      e1.printStackTrace();
      alert.setCustomToast("Please! Try Again");
    }


  }
}
