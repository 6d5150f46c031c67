// Stand-in for Splunk Mint crash reporting, which no registry serves: it only logs the session start.
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public class Mint {
	public static void initAndStartSession(Context context, String apiKey) {
		Log.i("Mint", "crash reporting session (stand-in) for " + context.getClass().getSimpleName());
	}
}
