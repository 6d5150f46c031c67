/*
 * Base screen for the driver app. onCreate checks the stored login flag, then either loads the
 * saved UserProfile or starts LoginActivity and finishes. onPostCreate runs after a subclass has
 * set its layout: it binds the drawer views, labels them in English or Arabic, shows the profile
 * and the busy/free switch, and attaches one listener to every menu item. Menu actions open other
 * screens, switch language, log out through RequestMaker and clear the stored session, or toggle
 * the busy status and report it to the server.
 */
package com.sytano.demodriver;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sytano.Utils.AlertMessage;
import com.sytano.Utils.Common;
import com.sytano.Utils.InternetStatus;
import com.sytano.Utils.PrefUtils;
import com.sytano.Utils.RequestMaker;
import com.sytano.Utils.Response_string;
import com.sytano.demodriver.imageloader.ImageLoader;
import com.sytano.model.UserProfile;
import com.splunk.mint.Mint;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends Activity implements OnClickListener {
	TextView tv_home, tv_about, tv_setting, tv_logout, tv_history, tv_language, tv_name, tv_payment,
			tv_email, tv_terms_condition, tv_header;
	DrawerLayout mDrawerLayout;
	LinearLayout ll_profiledetails, ll_home, ll_history, ll_setting, ll_language, ll_logout, ll_payments;
	UserProfile objUser;
	ImageView imgProfile, imgSwitch;
	/**
	 * Set when the activity object is constructed; it is the Context passed to every preference,
	 * request and intent call below.
	 */
	Context context = this;
	OnClickListener click;
	InternetStatus is;
	ImageButton btn_menu;
	SlidingMenu menu;
	AlertMessage alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Mint.initAndStartSession(this, Common.MINT_ID);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();

		is = new InternetStatus(context);

		// When not logged in, objUser stays null; the isFinishing() check in onPostCreate keeps
		// main() from dereferencing it.
		if (PrefUtils.isLoggedIn(context)) {
			objUser = PrefUtils.getUserDetails(context);
		} else {
			Log.i(Common.TAG, "Login required.");
			Intent i = new Intent(context, LoginActivity.class);
			startActivity(i);
			this.finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Not logged in: already redirected to login, no user to show
		if (isFinishing()) {
			return;
		}
		FindView();
		main();
	}

	private void main() {

		// Runs after FindView(), because imgSwitch must already be bound.
		refreshStatus();

		click = new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_menu:
					if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
						mDrawerLayout.closeDrawers();
					} else {
						mDrawerLayout.openDrawer(Gravity.START);
					}
					break;
				// Home finishes this screen so Back does not return to it; payment, history, about
				// and settings leave it on the back stack.
				case R.id.tv_home:
					Intent i = new Intent(BaseActivity.this, HomeActivity.class);
					context.startActivity(i);
					finish();
					break;

				case R.id.tv_payment:
					Intent i4 = new Intent(BaseActivity.this, PaymentList.class);
					context.startActivity(i4);

					break;

				case R.id.tv_history:
					Intent i2 = new Intent(BaseActivity.this, HistoryActivity.class);
					context.startActivity(i2);
					break;
				case R.id.tv_about:
					Intent i3 = new Intent(BaseActivity.this, AboutActivity.class);
					context.startActivity(i3);
					break;
				case R.id.tv_setting:
					Intent iypes = new Intent(BaseActivity.this, EditActivity.class);
					context.startActivity(iypes);
					break;

				case R.id.tv_language:
					// The label names the language to switch to. When it reads "English" the UI is
					// Arabic, so "en" is stored; otherwise LANG_AR is stored. HomeActivity is then
					// restarted so the drawer is labelled again in the new language.
					if(tv_language.getText().toString().equalsIgnoreCase("English")) {
						PrefUtils.setLanguage(context,"en");
					}else {
						PrefUtils.setLanguage(context,Common.LANG_AR);
					}
					Intent iy = new Intent(BaseActivity.this, HomeActivity.class);
					context.startActivity(iy);
					finish();


					break;
				case R.id.tv_logout:
					final ArrayList<NameValuePair> listParams = new ArrayList<NameValuePair>();
					// Uses objUser, which is non-null here only because onPostCreate returns early
					// for users who are not logged in.
					listParams.add(new BasicNameValuePair("driver_id", objUser.getDriverId()));
	
					Response_string<String> respLogout = new Response_string<String>() {
	
						@Override
						public void OnRead_response(String result) {
							PrefUtils.setLoggedIn(context,false);
							PrefUtils.setUserDetails(context, null);
							PrefUtils.setRequestId(context, "");
							PrefUtils.setDestLat(context, "0");
							PrefUtils.setDestLng(context, "0");
							PrefUtils.setDriverId(context, "");
							Intent i = new Intent(getApplicationContext(),LoginActivity.class);
							context.startActivity(i);
							finish();
						}
					};
	
					RequestMaker reqLogout = new RequestMaker(respLogout, listParams, context, "POST");
					reqLogout.execute(Common.URL_LOGOUT);
					break;
				case R.id.imgSwitch:
					switchStatus();
					break;
				default:
					break;
				}
			}
		};

		// Object of the image loader class
		ImageLoader il = new ImageLoader(context);
		il.DisplayImage(objUser.getProfileImage(), imgProfile, R.drawable.logo);

		// Arabic shows getNameAr(); any other stored code, including "", shows getName().
		if(!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
			tv_name.setText(objUser.getName());
		}else{
			tv_name.setText(objUser.getNameAr());
		}

		tv_email.setText(objUser.getEmail());
		btn_menu.setOnClickListener(click);
		tv_home.setOnClickListener(click);
		tv_history.setOnClickListener(click);
		tv_about.setOnClickListener(click);
		tv_setting.setOnClickListener(click);
		tv_logout.setOnClickListener(click);
		tv_language.setOnClickListener(click);
		tv_payment.setOnClickListener(click);
		imgSwitch.setOnClickListener(click);
	}

	/**
	 * setLayoutDirection below is an API 17 call, which the annotation declares for lint.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@SuppressWarnings("deprecation")
	private void FindView() {
		alert = new AlertMessage(context);
		btn_menu = (ImageButton) findViewById(R.id.btn_menu);
		tv_header = (TextView) findViewById(R.id.tv_header);
		imgSwitch = (ImageView) findViewById(R.id.imgSwitch);
		tv_home = (TextView) findViewById(R.id.tv_home);
		tv_history = (TextView) findViewById(R.id.tv_history);
		tv_about = (TextView) findViewById(R.id.tv_about);
		tv_terms_condition = (TextView) findViewById(R.id.nav_tc);
		tv_setting = (TextView) findViewById(R.id.tv_setting);
		tv_logout = (TextView) findViewById(R.id.tv_logout);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		tv_language = (TextView) findViewById(R.id.tv_language);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		imgProfile = (ImageView) findViewById(R.id.iv_profile);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_email = (TextView) findViewById(R.id.tv_email);
		ll_profiledetails = (LinearLayout) findViewById(R.id.ll_profiledetails);
		ll_home = (LinearLayout) findViewById(R.id.ll_home);
		ll_payments = (LinearLayout) findViewById(R.id.ll_payments);
		ll_history = (LinearLayout) findViewById(R.id.ll_history);
		ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
		ll_language = (LinearLayout) findViewById(R.id.ll_language);
		ll_logout = (LinearLayout) findViewById(R.id.ll_logout);

		ll_profiledetails.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, EditActivity.class);
				startActivity(i);
			}
		});
		// A missing language takes this English branch; the language item shows the other
		// language's name, which the click handler compares against "English".
		if(!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
			tv_home.setText("Current Location");
			tv_history.setText("Trip History");
			tv_about.setText("About Us");
			tv_terms_condition.setText("Terms & Conditions");
			tv_setting.setText("Settings");
			tv_logout.setText("Logout");
			tv_language.setGravity(Gravity.LEFT);
			tv_language.setText("العربية");
			tv_payment.setText("Payment");

		}else {
			tv_home.setText("الموقع الحالي");
			tv_history.setText("تاريخ الرحلة");
			tv_about.setText("عنا");
			tv_setting.setText("محيط");
			tv_terms_condition.setText("شروط الخدمة");
			tv_logout.setText("خروج");
			tv_language.setGravity(Gravity.RIGHT);
			tv_language.setText("English");
			tv_payment.setText("الدفع");


			// Only the Arabic branch mirrors the rows; the English branch leaves each freshly
			// inflated layout at its default direction.
			ll_home.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			ll_payments.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			ll_history.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			ll_setting.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			ll_language.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			ll_logout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

		}
		((TextView)findViewById(R.id.tv_version)).setText("VERSION "+Common.versionName(context));
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public void onClick(View v) {

	}


	/**
	 * Sends status "1" when busy and "0" when free, together with the driver id, to
	 * Common.URL_BECOME_FREE. On any response this screen is finished and HomeActivity is started
	 * again.
	 */
	void setDriverBusy(boolean status)
	{
		String api = Common.URL_BECOME_FREE;
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("driver_id", ""+objUser.getDriverId()));
		params.add(new BasicNameValuePair("status", status ? "1" : "0"));
		Log.e("param","..."+params);
		Response_string<String> respFree=new Response_string<String>(){
			public void OnRead_response(String result){
				BaseActivity.this.finish();
				Intent i = new Intent(context, HomeActivity.class);
				startActivity(i);
			}
		};
		RequestMaker req=new RequestMaker(respFree, params, context, "POST");
		req.execute(api);
	}

	/**
	 * The stored flag and icon are changed before the server replies, so they show the new state
	 * even while the request is still running. For example, a stored busy=true becomes free and
	 * sends status "0".
	 */
	void switchStatus()
	{
		if (PrefUtils.isBusy(context))
		{
			imgSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_free));
			PrefUtils.setBusy(context, false);
			setDriverBusy(false);

		} else {
			imgSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_busy));
			PrefUtils.setBusy(context, true);
			setDriverBusy(true);
		}
	}

	/**
	 * Sets the icon from the stored busy flag only; no request is made.
	 */
	public void refreshStatus()
	{
		if (PrefUtils.isBusy(context))
		{
			imgSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_busy));
		}
		else
		{
			imgSwitch.setImageDrawable(getResources().getDrawable(R.drawable.switch_free));
		}
	}
}
