/*
 * Holds app-wide constants: the log tag, the debug switch, the language code, the key that wraps
 * server replies, and every endpoint and upload folder built from one server address. versionName
 * reads the installed version. All URLs are fixed when the class first loads, so the server
 * property must be set before then.
 */
package com.sytano.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Common {

	/**
	 * When true, RequestMaker logs every request URL and every reply body.
	 */
	public static final boolean IS_DEBUG = true;
	public static final String TAG = "DemoDriver";
	public static final String MINT_ID = "YOUR_MINT_API_KEY";
	public static final String LANG_AR = "ar";
	/** Key under which every server reply wraps its body */
	public static final String SUCCESS = "uber_alpha";
	public static final String DEV_TYPE = "android";
	public static final String IS_DRIVER = "1";
	/** How often Home posts the driver's position, in milliseconds */
	public static final int INTERVAL = 10000;
	public static final double DEFAULT_LAT = 15.5007;
	public static final double DEFAULT_LNG = 32.5599;

	/** The server's address; the system property "demodriver.server" points it elsewhere */
	public static final String BASE_URL = System.getProperty("demodriver.server", "http://localhost:8080/");

	/**
	 * Prefixes for the driver and car picture folders on the server, built from the same address
	 * as the endpoints.
	 */
	public static final String driver_path = BASE_URL + "uploads/driver/";
	public static final String car_path = BASE_URL + "uploads/car/";

	public static final String URL_LOGIN = BASE_URL + "login";
	public static final String URL_LOGIN_By_MobileNumber = BASE_URL + "login_by_mobile";
	public static final String URL_verify_mobile = BASE_URL + "verify_mobile";
	public static final String URL_REGISTER = BASE_URL + "register";
	public static final String URL_CAR_TYPE = BASE_URL + "car_types";
	public static final String URL_Currency = BASE_URL + "currency";
	public static final String URL_EDIT_PROFILE = BASE_URL + "edit_profile";
	public static final String URL_FORGOT_PASSWORD = BASE_URL + "forgot_password";
	public static final String URL_DRIVER_DETAILS = BASE_URL + "driver_details";
	public static final String URL_UPDATE_DRIVER = BASE_URL + "update_driver";
	public static final String URL_BECOME_FREE = BASE_URL + "become_free";
	public static final String URL_LOGOUT = BASE_URL + "logout";
	public static final String URL_GET_HISTORY = BASE_URL + "history";
	public static final String URL_PAYMENT_REQUEST = BASE_URL + "payment_request";

	/**
	 * Returns the version name from the package manager, or an empty string if this package is not
	 * found.
	 */
	public static String versionName(Context ctxt) {
		try {
			return ctxt.getPackageManager().getPackageInfo(ctxt.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
