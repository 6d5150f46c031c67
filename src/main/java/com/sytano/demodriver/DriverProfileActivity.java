/*
 * Shows a new-trip screen built entirely from the launching intent's extras: a header in the
 * stored language, the message, the sender's name and contact, and a picture fetched in the
 * background with the logo shown until it arrives.
 */
package com.sytano.demodriver;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytano.Utils.Common;
import com.sytano.Utils.PrefUtils;
import com.sytano.demodriver.imageloader.ImageLoader;

/**
 * The profile and message that a trip push carries ("name", "contact", "image", "message").
 */
public class DriverProfileActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_profile);
		// The screen expects extras; an intent without them makes every read below fail.
		Bundle b = getIntent().getExtras();
		if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
			((TextView) findViewById(R.id.tv_header)).setText("New Trip");
		} else {
			((TextView) findViewById(R.id.tv_header)).setText("رحلة جديدة");
		}
		((TextView) findViewById(R.id.tv_message)).setText(b.getString("message"));
		((TextView) findViewById(R.id.tv_profile_name)).setText(b.getString("name"));
		((TextView) findViewById(R.id.tv_profile_contact)).setText(b.getString("contact"));
		new ImageLoader(context).DisplayImage(b.getString("image"),
				(ImageView) findViewById(R.id.iv_profile_image), R.drawable.logo);
	}
}
