/*
 * Lets the user choose English or Arabic. A click applies the chosen locale to the base context's
 * resources and stores the choice with PrefUtils. A user who is not logged in is then sent to
 * LoginActivity and this screen closes; a logged-in user stays on this screen.
 */
package com.sytano.demodriver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sytano.Utils.Common;
import com.sytano.Utils.PrefUtils;
import com.splunk.mint.Mint;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LanguageActivity extends Activity implements View.OnClickListener {

	private Locale myLocale;
	Button btn_english, btn_arabic;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Mint.initAndStartSession(
				this,
				Common.MINT_ID);
		setContentView(R.layout.activity_language);
		getActionBar().hide();

		FindView();
		main();
	}

	private void main() {
		btn_english.setOnClickListener(this);
		btn_arabic.setOnClickListener(this);
	}

	private void FindView() {
		btn_arabic = (Button) findViewById(R.id.btn_arabic);
		btn_english = (Button) findViewById(R.id.btn_english);
	}

	/**
	 * An empty code returns without any change. Otherwise the locale becomes the JVM default and
	 * is written into a fresh Configuration for the base context's resources; views that are
	 * already inflated keep their current text.
	 */
	public void changeLang(String lang) {
		if (lang.equalsIgnoreCase(""))
			return;
		myLocale = new Locale(lang);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context so Calligraphy can apply its fonts to the views this activity
		// inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by object identity against the references stored in FindView.
		if (v == btn_english) {
			changeLang("en");
			PrefUtils.setLanguage(context, "en");
			if (!PrefUtils.isLoggedIn(context)) {
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
				finish();
			}
		} else if (v == btn_arabic) {
			changeLang(Common.LANG_AR);
			PrefUtils.setLanguage(context, Common.LANG_AR);
			if (!PrefUtils.isLoggedIn(context)) {
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
				finish();
			}
		}
	}
}
