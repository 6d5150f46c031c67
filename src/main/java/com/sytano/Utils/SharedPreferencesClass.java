/*
 * Keeps a client id and an OTP in a private preferences file named by PREFS_NAME, separate from
 * the default preferences that PrefUtils uses. Getters read through the instance opened in the
 * constructor and return "" for missing keys; setters commit synchronously. Remove clears every
 * key in that file.
 */
package com.sytano.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesClass {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    public static final String PREFS_NAME = "BarhhaDriverPreference";
    Context context;
    public static final String client_id_KEY = "client_id";
    public static final String otp_KEY = "otp";
    String Adddealproductflag, UserDetails;
    public SharedPreferencesClass(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

    }

    public void Remove() {

        // Reopens the same named file, so clearing it also empties what this instance reads; both
        // getters then return "".
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();

    }


    public String getClient_id_KEY() {
        String restoredText = sharedPreferences.getString(client_id_KEY, "");
        return restoredText;
    }


    public void setClient_id_KEY(String user_id) {
        // The editor field is replaced on every set call, so nothing is carried over from an
        // earlier edit.
        editor = sharedPreferences.edit();
        editor.putString(client_id_KEY, user_id);
        editor.commit();
    }


    public String getOtp_KEY() {
        String restoredText = sharedPreferences.getString(otp_KEY, "");
        return restoredText;
    }


    public void setOtp_KEY(String otp) {
        editor = sharedPreferences.edit();
        editor.putString(otp_KEY, otp);
        editor.commit();
    }

}
