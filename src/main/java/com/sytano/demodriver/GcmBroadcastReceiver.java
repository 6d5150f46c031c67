/*
 * Every push ends either in a broadcast to a screen that is already showing or in starting a
 * screen in a new task. Trip pushes go to Home, whether it is live or must be started. Payment
 * requests store their fare details in PaymentActivity's preferences and open it. A settled
 * payment reaches only a showing payment screen, and anything else becomes an alert dialog.
 */
package com.sytano.demodriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.sytano.Utils.Common;
import com.sytano.Utils.PrefUtils;
import com.sytano.demodriver.dialog.AlertPushDialog;

/**
 * Receives the push service's intents: the token it registers, and the pushes, dispatched on
 * "push_aim": "1" a trip, "2" a payment request, "3" a payment settled, else an alert.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Keys copied one for one from a payment-request push into the payment preferences.
	 */
	static final String[] FARE_FIELDS = { PaymentActivity.DriverName, PaymentActivity.LoadType,
			PaymentActivity.MaterialType, PaymentActivity.From, PaymentActivity.To, PaymentActivity.Distance,
			PaymentActivity.Amount, PaymentActivity.ImagePref, PaymentActivity.ChargesPerKm };

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			String token = intent.getStringExtra("registration_id");
			if (token != null)
				PrefUtils.setDevToken(context, token);
			return;
		}
		Bundle b = intent.getExtras();
		if (b == null)
			return;
		// A missing aim reads as empty and so falls to the alert branch.
		String aim = b.getString("push_aim", "");
		String message = b.getString("message");
		Log.i(Common.TAG, "Push " + aim + ": " + message);
		if (aim.equals("1")) {
			// Added to the extras so the screen receiving the trip gets a by_notification flag
			// with it.
			b.putBoolean("by_notification", true);
			Intent i;
			if (HomeActivity.active) {
				i = new Intent("DRIVER_HOME");
				i.putExtras(b);
				context.sendBroadcast(i);
			} else {
				i = new Intent(context, HomeActivity.class);
				i.putExtras(b);
				start(context, i);
			}
		} else if (aim.equals("2")) {
			SharedPreferences.Editor editor = context.getSharedPreferences(PaymentActivity.MyPREFERENCES,
					Context.MODE_PRIVATE).edit();
			for (String field : FARE_FIELDS)
				editor.putString(field, b.getString(field));
			// commit writes synchronously, so the fare fields are stored before PaymentActivity
			// opens.
			editor.commit();
			PrefUtils.setRequestId(context, b.getString("request_id"));
			start(context, new Intent(context, PaymentActivity.class));
		} else if (aim.equals("3") && PaymentActivity.active) {
			// Reached only while the payment screen shows; otherwise a settled payment falls
			// through to the alert below.
			Intent i = new Intent("DRIVER_PAYMENT");
			i.putExtra("by_broadcast", true);
			i.putExtra("message", message);
			context.sendBroadcast(i);
		} else {
			Intent i = new Intent(context, AlertPushDialog.class);
			i.putExtra("RECIEVE_MESSAGE", message);
			start(context, i);
		}
	}

	private void start(Context context, Intent i) {
		// A receiver's context is not an Activity, so starting a screen needs a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
