/*
 * Shows the splash layout for about three seconds on a background thread. It then opens the
 * language screen for users who are not logged in, after resetting the stored language to English,
 * or the home screen for logged-in users, and closes itself either way. Crash reporting, the GPS
 * tracker, the alert helper and a device-token lookup are set up before the timer starts.
 */
package com.sytano.demodriver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sytano.Utils.AlertMessage;
import com.sytano.Utils.Common;
import com.sytano.Utils.GCMUtils;
import com.sytano.Utils.GPSTracker;
import com.sytano.Utils.PrefUtils;
import com.splunk.mint.Mint;

public class SplashActivity extends Activity {

	Context context = this;
	AlertMessage alert;
	GPSTracker gt;
	GCMUtils gcm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// error catching
		Mint.initAndStartSession(SplashActivity.this, Common.MINT_ID);
		setContentView(R.layout.activity_splash);

		getActionBar().hide();
		gt = new GPSTracker(SplashActivity.this);
		alert = new AlertMessage(SplashActivity.this);

		gcm = new GCMUtils(context);
		gcm.getDevToken();
		main();

	}

	private void main() {
		Thread t = new Thread() {
			public void run() {
				int wait = 100;
				try {
					// wait starts at 100 and rises by 100 after each 100 ms sleep until it passes
					// 3000, so the loop runs 30 times, about 3 seconds in all.
					while (wait <= 3000) {
						wait += 100;
						sleep(100);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// The routing sits in finally so that an interrupted sleep still leaves the
					// splash. Users who are not logged in always restart from English on the
					// language screen.
					if (!PrefUtils.isLoggedIn(context)) { 

						PrefUtils.setLanguage(context, "en");

						Intent i = new Intent(SplashActivity.this,
								LanguageActivity.class);
						startActivity(i);
						finish();

					} else {
						
							
							Log.i(Common.TAG, "Home...>>");
							Intent i = new Intent(SplashActivity.this,
											HomeActivity.class);
							startActivity(i);
							finish();
							

					}
					super.run();
				}

			};
		};
		t.start();

	}
}
