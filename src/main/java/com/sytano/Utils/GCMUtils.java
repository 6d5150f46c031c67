/*
 * Returns the stored push token and, while the stored value is the "NA" marker, starts a
 * registration request. The reply arrives later through the push receiver, so that first call
 * still returns "NA".
 */
package com.sytano.Utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The push token. While none is stored, asks the push service for one; the push receiver stores
 * the token that the service sends back.
 */
public class GCMUtils {
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	Context ctxt;

	public GCMUtils(Context c) {
		this.ctxt = c;
	}

	public String getDevToken() {
		String token = PrefUtils.getDevToken(ctxt);
		if (token.equals("NA")) {
			Intent i = new Intent("com.google.android.c2dm.intent.REGISTER");
			i.setPackage("com.google.android.gms");
			i.putExtra("app", PendingIntent.getBroadcast(ctxt, 0, new Intent(), 0));
			i.putExtra("sender", SENDER_ID);
			try {
				// Starting the service can throw when the push service is missing; the failure is
				// only logged and the marker is still returned.
				ctxt.startService(i);
			} catch (Exception e) {
				Log.w(Common.TAG, "Push service unavailable: " + e.getMessage());
			}
		}
		return token;
	}
}
