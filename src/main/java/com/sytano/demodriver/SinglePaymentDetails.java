/*
 * Shows the details of one payment. The activity reads a JSON string passed in the launching
 * intent under "row" and fills the name, route, truck, load, material, distance and amount fields
 * from it. It loads three pictures by appending file names from the row to a common image base
 * path. The header is set in Arabic or English from the stored language, a missing connection only
 * raises a toast, and the back label closes the screen.
 */
package com.sytano.demodriver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytano.Utils.Common;
import com.sytano.Utils.InternetStatus;
import com.sytano.Utils.PrefUtils;
import com.sytano.demodriver.imageloader.ImageLoader;
import com.splunk.mint.Mint;

import org.json.JSONObject;

public class SinglePaymentDetails extends BaseActivity {
	TextView tv_myname,tv_oppositer_name,txtPickup,txtDrop,tv_trucktype,tv_loadtype,tv_materialtype,tv_tdistance,tv_tamount,tv_back;
	ImageView iv_profile_pic,iv_profile_truck,iv_driver_pic;

	Context context;
	InternetStatus con;
	String row_str;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_payment_details);
		getActionBar().hide();
		// Init error catching service
				Mint.initAndStartSession(SinglePaymentDetails.this, Common.MINT_ID);
				context = SinglePaymentDetails.this;
				con=new InternetStatus(context);
				// objUser comes from the base activity; it is loaded from saved preferences only
				// while still unset, so a value already present is kept.
				if (objUser == null) {
					objUser = PrefUtils.getUserDetails(context);
				}
				row_str = getIntent().getStringExtra("row");
				Log.e("Single paymen row_str", "" + row_str);	
				// Without a connection the screen is still built and filled from the intent extra;
				// the toast is only a warning and does not stop the activity.
				if (con.isInternetOn()) {
					if (objUser == null) {
						objUser = PrefUtils.getUserDetails(context);
				
					}
				}
				else{
					Toast.makeText(context, "Please Check Your Internet Connection",
                            Toast.LENGTH_LONG).show();
				}
				
				// Any stored language other than Arabic gets the English header.
				if (!PrefUtils.getLanguage(context).equals(
						Common.LANG_AR)) {
					((TextView) findViewById(R.id.tv_header)).setText("Payment");
				} else {
					((TextView) findViewById(R.id.tv_header)).setText("الدفع");				}
					
				iv_profile_pic = (ImageView) findViewById(R.id.iv_profile_pic);
				iv_profile_truck = (ImageView) findViewById(R.id.iv_profile_truck);
				iv_driver_pic = (ImageView) findViewById(R.id.iv_driver_pic);
				tv_myname = (TextView) findViewById(R.id.tv_myname);
				tv_oppositer_name = (TextView) findViewById(R.id.tv_oppositer_name);	
				txtPickup = (TextView) findViewById(R.id.txtPickup);
				txtDrop = (TextView) findViewById(R.id.txtDrop);
				tv_trucktype = (TextView) findViewById(R.id.tv_trucktype);
				tv_loadtype = (TextView) findViewById(R.id.tv_loadtype);
				tv_materialtype = (TextView) findViewById(R.id.tv_materialtype);
				tv_tdistance = (TextView) findViewById(R.id.tv_tdistance);
				tv_tamount = (TextView) findViewById(R.id.tv_tamount);
				tv_back = (TextView) findViewById(R.id.tv_back);
				tv_back.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						finish();
						
					}
				});
				
				try {
					
					// If the extra is missing or is not valid JSON, the constructor throws, the
					// catch below only prints the stack trace, and every field keeps its layout
					// default.
					JSONObject row=new JSONObject(row_str);
					Log.e("26/12/16 row", "" + row);
					
					ImageLoader il = new ImageLoader(getApplicationContext());
					Log.e("26/12/16 p_image", "" + row.optString("driver_pic"));
					// Each picture URL is the shared base path plus the file name from the row.
					// optString yields an empty string for a missing key, so the request then goes
					// to the bare base path, with logo_white passed as the fallback drawable.
					il.DisplayImage(Common.driver_path+row.optString("driver_pic"), iv_driver_pic, R.drawable.logo_white);
					il.DisplayImage(Common.driver_path+row.optString("client_pic"), iv_profile_pic, R.drawable.logo_white);
					il.DisplayImage(Common.driver_path+row.optString("truck_image"), iv_profile_truck, R.drawable.logo_white);
				
					
					 
					 // optString does not throw for a missing key; it shows empty text instead, so
					 // a row with only some of these keys still fills the rest.
					 tv_myname.setText(row.optString("client_name"));
		    		tv_oppositer_name.setText(row.optString("driver_name"));
		    		txtPickup.setText(row.optString("request_from"));
		    		txtDrop.setText(row.optString("request_to"));
		    		tv_trucktype.setText(row.optString("taxy_name"));
		    		tv_loadtype.setText(row.optString("load_type"));
		    		 tv_materialtype.setText(row.optString("material_type"));
		    		 tv_tdistance.setText(row.optString("distance"));
		    		 tv_tamount.setText(row.optString("amount"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
	}
		
		
     
	private void FindView(){
	}
}
