/*
 * Shows the About screen inside the BaseActivity drawer shell and picks the header text from the
 * stored language. The text is Arabic only when the stored code equals Common.LANG_AR, and English
 * otherwise, including when no language is stored.
 */
package com.sytano.demodriver;

import android.os.Bundle;
import android.widget.TextView;

import com.sytano.Utils.Common;
import com.sytano.Utils.PrefUtils;
import com.splunk.mint.Mint;

public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain every drawer view ID, because BaseActivity looks them up and
		// uses them in onPostCreate.
		setContentView(R.layout.activity_about);
		Mint.initAndStartSession(this, Common.MINT_ID);
		if (!PrefUtils.getLanguage(context).equals(Common.LANG_AR)) {
			((TextView) findViewById(R.id.tv_header)).setText("About Us");
		}else{
			((TextView) findViewById(R.id.tv_header)).setText("عنا");
		}
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
}
