/*
 * A title-less dialog using the progress_hud layout, built and shown in one call by show. Callers
 * keep the returned dialog so they can dismiss it later.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.view.Window;
import android.widget.TextView;

import com.sytano.demodriver.R;

/**
 * A small dialog with a spinner and a message, shown while a request runs.
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context) {
		super(context);
	}

	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		// Window features must be requested before content is set, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.progress_hud);
		((TextView) dialog.findViewById(R.id.message)).setText(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
