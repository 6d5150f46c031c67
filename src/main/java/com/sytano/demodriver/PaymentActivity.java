/*
 * Payment screen shown to the driver at the end of a trip. It reads the trip summary from the
 * MyPrefs preference file into its views. When Ok is pressed it posts the stored request id and
 * the driver id. Any reply whose status is not "fail" clears the stored client, request and
 * destination values and opens HomeActivity. While the screen is in the foreground, a
 * DRIVER_PAYMENT broadcast can show a message and close it.
 */
package com.sytano.demodriver;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sytano.Utils.Common;
import com.sytano.Utils.PrefUtils;
import com.sytano.Utils.RequestMaker;
import com.sytano.Utils.Response_string;
import com.splunk.mint.Mint;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * context and objUser are not declared here; they are inherited from BaseActivity.
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener{

  /**
   * Preference file name and keys; this screen only reads them, so they must match the names used
   * when the trip data was saved.
   */
  public static final String MyPREFERENCES = "MyPrefs";
  public static final String DriverName = "drivername";
  public static final String LoadType = "loadtype";
  public static final String MaterialType = "materialtype";
  public static final String From = "from";
  public static final String To = "to";
  public static final String Distance = "distance";
  public static final String Amount = "amount";
  public static final String ImagePref = "image";
  public static final String ChargesPerKm = "chargesperkm";
  /**
   * Static, so other classes can test it without an instance; true only between onResume and
   * onPause.
   */
  public static boolean active = false;
  Button btn_pay;
  TextView tv_cname, tv_ltype, tv_mtype, tv_slocation, tv_dlocation, tv_chargesperkm, tv_label_total_distance, tv_label_cpk, tv_label_total_amount;
  TextView tv_tdistance, tv_tamount;
  float totalamount = 0;
  String selected_rate, rs;
  Dialog dialog;
  Handler h;
  SharedPreferences sharedpreferences;
  String sp_driver_name, sp_loadtype, sp_from, sp_to, sp_distance, sp_amount, sp_imagepic, sp_materialtype, sp_chargesperkm;
  RatingBar rb;
  /**
   * Created in onCreate, registered in onResume and unregistered in onPause, so it only receives
   * while the screen is in the foreground.
   */
  private BroadcastReceiver mMessageReceiver;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Mint.initAndStartSession(PaymentActivity.this, Common.MINT_ID);
    setContentView(R.layout.activity_payment);


    sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);


    // Each missing key reads as null; setText(null) then shows empty text.
    sp_driver_name = sharedpreferences.getString(DriverName, null);
    sp_loadtype = sharedpreferences.getString(LoadType, null);
    sp_materialtype = sharedpreferences.getString(MaterialType, null);
    sp_from = sharedpreferences.getString(From, null);
    sp_to = sharedpreferences.getString(To, null);
    sp_distance = sharedpreferences.getString(Distance, null);
    sp_amount = sharedpreferences.getString(Amount, null);
    sp_imagepic = sharedpreferences.getString(ImagePref, null);
    sp_chargesperkm = sharedpreferences.getString(ChargesPerKm, null);
    // Must follow the reads above, since FindView copies the sp_ values into the views.
    FindView();


    main();

    TextView tv_header = (TextView) findViewById(R.id.tv_header);
    if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
      tv_header.setText("Payment Request");
    } else {
      tv_header.setText("Payment Request");
    }

    // Acts only when extras hold by_broadcast set to true plus a message. Example: by_broadcast
    // false leaves the screen as it is.
    mMessageReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context receiverContext, Intent intent) {
        try {
          Bundle b = intent.getExtras();
          if (b != null && b.containsKey("by_broadcast")) {
            if (b.getBoolean("by_broadcast")
                && b.containsKey("message")) {

              Toast.makeText(receiverContext, b.getString("message"), Toast.LENGTH_LONG).show();
              if (dialog != null)
                dialog.hide();

              finish();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
  }

  @Override
  public void onResume() {
    super.onResume();
    context.registerReceiver(mMessageReceiver, new IntentFilter("DRIVER_PAYMENT"));
    active = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Unregistering a receiver that is not registered throws IllegalArgumentException; pairing
    // this with the registration in onResume keeps the calls balanced.
    context.unregisterReceiver(mMessageReceiver);
    active = false;
  }

  private void main() {

    btn_pay.setOnClickListener(this);

  }

  private void FindView() {
    btn_pay = (Button) findViewById(R.id.btn_pay);
    tv_cname = (TextView) findViewById(R.id.tv_cname);
    tv_cname.setText(sp_driver_name);
    tv_mtype = (TextView) findViewById(R.id.tv_mtype);
    tv_mtype.setText(sp_materialtype);
    tv_ltype = (TextView) findViewById(R.id.tv_ltype);
    // A missing load type shows as "(null)", because string concatenation turns null into that
    // text.
    tv_ltype.setText("(" + sp_loadtype + ")");
    tv_slocation = (TextView) findViewById(R.id.tv_slocation);
    tv_slocation.setText(sp_from);
    tv_dlocation = (TextView) findViewById(R.id.tv_dlocation);
    tv_dlocation.setText(sp_to);
    tv_tdistance = (TextView) findViewById(R.id.tv_tdistance);
    tv_tdistance.setText(sp_distance);
    tv_tamount = (TextView) findViewById(R.id.tv_tamount);
    tv_tamount.setText(sp_amount);
    tv_chargesperkm = (TextView) findViewById(R.id.tv_chargesperkm);
    tv_chargesperkm.setText(sp_chargesperkm);
    tv_label_total_distance = (TextView) findViewById(R.id.tv_label_total_distance);
    tv_label_cpk = (TextView) findViewById(R.id.tv_label_cpk);
    tv_label_total_amount = (TextView) findViewById(R.id.tv_label_total_amount);


    if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
      tv_label_total_distance.setText("Total Distance:-");
      tv_label_cpk.setText("Charges Per Km:-");
      tv_label_total_amount.setText("Total Amount:-");
      btn_pay.setText("Ok");
    } else {
      tv_label_total_distance.setText("المسافة الكلية");
      tv_label_cpk.setText("الحساب لكل كم");
      tv_label_total_amount.setText("المجموع الكلي");
      btn_pay.setText("Ok");

    }


  }


  @Override
  public void onClick(View v) {
    if (v == btn_pay) {

      ServiceCall();

    }

  }

  /**
   * The callback is an anonymous Response_string rather than the activity, so the reply is handled
   * only by the code below.
   */
  private void ServiceCall() {

    String api = Common.URL_PAYMENT_REQUEST;

    ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();


    param.add(new BasicNameValuePair("request_id", PrefUtils.getRequestId(context)));
    param.add(new BasicNameValuePair("driver_id", objUser.getDriverId()));

    Log.e("param", "..." + param);


    Response_string<String> respPaymentReq = new Response_string<String>() {
      @Override
      public void OnRead_response(final String result) {
        try {

          // A reply without the SUCCESS object or its status key throws; the catch only logs it,
          // so nothing is shown and the stored trip stays.
          JSONObject response = new JSONObject(result).getJSONObject(Common.SUCCESS);
          // a refused request keeps the trip, so Ok can send it again
          if (response.getString("status").equalsIgnoreCase("fail")) {
            Toast.makeText(context, response.getString("message"), Toast.LENGTH_LONG).show();
            return;
          }

          // Reached for any status other than "fail", compared without case, so "FAIL" also stops
          // above. The values are reset to empty strings before moving to HomeActivity.
          PrefUtils.setClientId(context, "");
          PrefUtils.setRequestId(context, "");
          PrefUtils.setDestLat(context, "");
          PrefUtils.setDestLng(context, "");
          // PaymentActivity is not finished here and stays on the back stack.
          Intent i = new Intent(PaymentActivity.this, HomeActivity.class);
          startActivity(i);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    RequestMaker reqPaymentReq = new RequestMaker(respPaymentReq, param, context, "POST");
    reqPaymentReq.execute(api);
  }


}
