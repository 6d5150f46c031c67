/*
 * Static helpers over the app's default SharedPreferences, one fixed key per value: login and busy
 * flags, a Gson-serialized UserProfile, language code, device token, request id, destination
 * coordinates, driver and client ids, and the user name and password. Every method looks the
 * preferences up again from the Context it is given, and every setter writes with commit(), so a
 * later getter anywhere in the process sees the new value. Each getter supplies its own default
 * for a missing key, and only getUserDetails can return null.
 */
package com.sytano.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.sytano.model.UserProfile;

public class PrefUtils {
	
	/**
	 * These strings are the stored key names; renaming one makes values already saved under the
	 * old name unreachable.
	 */
	public static final String PREF_LOGGED_IN = "pref_logged_in";
	public static final String PREF_BUSY= "pref_busy";
	private static final String PREF_USER_DETAILS = "obj_user";
	private static final String PREF_LANGUAGE = "lang";
	private static final String PREF_GCM = "gcm_dev_token";
	private static final String PREF_REQUEST = "pref_req";
	private static final String PREF_DEST_LAT = "pref_dest_lat";
	private static final String PREF_DEST_LNG = "pref_dest_lng";
	private static final String PREF_DRIVER_ID = "pref_driver_id";
	private static final String PREF_CLIENT_ID = "pref_client_id";
	private static final String PREF_USER_NAME = "pref_user_name";
	private static final String PREF_PASSWORD = "pref_password";
	
	private static final String TAG = "PrefUtils";
	/**
	 * Initialize class
	 */
	public static  void init(Context ctxt)
	{
		// Only obtains the default preferences and discards them; nothing is read or written here.
		PreferenceManager.getDefaultSharedPreferences(ctxt);
	}

	// ***********************	Static methods **************************
	public static boolean isLoggedIn(Context ctxt)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		return sp.getBoolean(PREF_LOGGED_IN, false);
	}

	public static void setLoggedIn(Context ctxt,Boolean ldin)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		// commit() writes synchronously on the calling thread, and its boolean result is ignored.
		sp.edit().putBoolean(PREF_LOGGED_IN, ldin).commit();
	}

	public static boolean isBusy(Context ctxt)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		return sp.getBoolean(PREF_BUSY, false);
	}

	public static void setBusy(Context ctxt,Boolean ldin)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		sp.edit().putBoolean(PREF_BUSY, ldin).commit();
	}
	
	/**
	 * Gson turns a null profile into the text "null", so logout's setUserDetails(ctxt, null)
	 * stores that string rather than removing the key.
	 */
	public static void setUserDetails(Context ctxt, UserProfile obj)
	{
		Gson gson = new Gson();
		String json = gson.toJson(obj);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		sp.edit().putString(PREF_USER_DETAILS, json).commit();
	}
	
	public static UserProfile getUserDetails(Context ctxt)
	{
		UserProfile objuser = null;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		// With no stored JSON the method returns null; when "null" is stored, Gson also yields
		// null, so callers must null-check either way.
		String json = sp.getString(PREF_USER_DETAILS, null);
		if(json != null){
			Gson gson = new Gson();
			objuser = gson.fromJson(json, UserProfile.class);
		}
		return objuser;
	}
	
	public static String getLanguage(Context ctxt)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		return sp.getString(PREF_LANGUAGE, "");
	}

	public static void setLanguage(Context ctxt,String lang_code)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		sp.edit().putString(PREF_LANGUAGE, lang_code).commit();
	}

	public static String getDevToken(Context ctxt)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		// The default here is "NA", not empty, so callers can tell a token that was never stored
		// from a stored one.
		return sp.getString(PREF_GCM, "NA");
	}

	public static void setDevToken(Context ctxt,String dev_tok)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		sp.edit().putString(PREF_GCM, dev_tok).commit();
	}
	
	public static String getRequestId(Context ctxt)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		return sp.getString(PREF_REQUEST, "");
	}

	public static void setRequestId(Context ctxt,String request_id)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		sp.edit().putString(PREF_REQUEST, request_id).commit();
	}
	
	public static String getDestLat(Context ctxt)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		// Coordinates are kept as strings and default to "0"; BaseActivity's logout writes "0"
		// back to both, matching the missing-key result.
		return sp.getString(PREF_DEST_LAT, "0");
	}

	public static void setDestLat(Context ctxt,String lat)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		sp.edit().putString(PREF_DEST_LAT, lat).commit();
	}

	public static String getDestLng(Context ctxt)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		return sp.getString(PREF_DEST_LNG, "0");
	}

	public static void setDestLng(Context ctxt,String lng)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		sp.edit().putString(PREF_DEST_LNG, lng).commit();
	}
	
	public static String getDriverId(Context ctxt)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		// The default is "0", but logout stores "", so after a logout this returns "" rather than
		// "0".
		return sp.getString(PREF_DRIVER_ID, "0");
	}

	public static void setDriverId(Context ctxt,String driver_id)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		sp.edit().putString(PREF_DRIVER_ID, driver_id).commit();
	}
	
	public static String getClientId(Context ctxt)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		return sp.getString(PREF_CLIENT_ID, "0");
	}

	public static void setClientId(Context ctxt,String client_id)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		sp.edit().putString(PREF_CLIENT_ID, client_id).commit();
	}
	
	public static String getUserName(Context ctxt)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		// User name and password are stored and returned as given; a missing key reads as "".
		return sp.getString(PREF_USER_NAME, "");
	}

	public static void setUserName(Context ctxt,String name)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		sp.edit().putString(PREF_USER_NAME, name).commit();
	}
	
	public static String getPassword(Context ctxt)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		return sp.getString(PREF_PASSWORD, "");
	}

	public static void setPassword(Context ctxt,String password)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctxt);
		sp.edit().putString(PREF_PASSWORD, password).commit();
	}
}
