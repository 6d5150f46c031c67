/*
 * Answers whether a network connection is up, using the wrapped context.
 */
package com.sytano.Utils;

import android.content.Context;

public class InternetStatus {
	Context ctxt;

	public InternetStatus(Context c) {
		this.ctxt = c;
	}

	public boolean isInternetOn() {
		return Utils.isOnline(ctxt);
	}
}
