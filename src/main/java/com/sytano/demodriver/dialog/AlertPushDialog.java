/*
 * Shows a pushed message in a full-screen, title-less activity with a transparent window
 * background. onCreate prepares the window, then initControls looks up the views and copies the
 * RECIEVE_MESSAGE extra into the text view. initControlsAction then wires the OK button, whose
 * click closes the activity. The views must be looked up before the listener is attached.
 */
package com.sytano.demodriver.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sytano.demodriver.R;

public class AlertPushDialog extends Activity implements View.OnClickListener {
	ImageButton alert_btnOk;
	TextView alert_tvDetail;
	String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dg_alert);
		WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		initControls();
		// Runs after initControls because it needs the alert_btnOk reference found there.
		initControlsAction();

	}

	private void initControls() {
		alert_tvDetail = (TextView) findViewById(R.id.alert_tvDetail);
		alert_btnOk = (ImageButton) findViewById(R.id.alert_btnOk);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			message = bundle.getString("RECIEVE_MESSAGE");
			// A missing bundle, or a null or empty message, leaves the layout's own default text
			// in the view.
			if (!TextUtils.isEmpty(message)) {
				alert_tvDetail.setText(message);
			}
		}
	}

	private void initControlsAction() {
		alert_btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == alert_btnOk) {
			finish();
		}
	}

}
