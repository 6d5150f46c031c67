/*
 * Wraps a Context to show the app's messages: a plain OK dialog, an OK dialog that closes the
 * screen, and a long toast.
 */
package com.sytano.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class AlertMessage {
	Context ctxt;

	public AlertMessage(Context c) {
		this.ctxt = c;
	}

	public void showCustomDialogAlert(String title, String msg) {
		new AlertDialog.Builder(ctxt).setTitle(title).setMessage(msg)
				.setPositiveButton("OK", null).show();
	}

	/** As showCustomDialogAlert; OK also finishes the activity */
	public void showCustomDialogAlertWithFinish(String title, String msg) {
		// The dialog is not cancelable, so back or an outside tap cannot dismiss it without
		// finishing. The context must be an Activity, or the cast in onClick fails.
		new AlertDialog.Builder(ctxt).setTitle(title).setMessage(msg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						((Activity) ctxt).finish();
					}
				}).show();
	}

	public void setCustomToast(String msg) {
		Toast.makeText(ctxt, msg, Toast.LENGTH_LONG).show();
	}
}
