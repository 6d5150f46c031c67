/*
 * Passes false for the dialog flag, so nothing shows while the request runs and a failed request
 * is only logged, without a toast.
 */
package com.sytano.Utils;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * RequestMaker without the progress dialog, for requests the user does not wait on.
 */
public class RequestMakerBg extends RequestMaker {

	public RequestMakerBg(Response_string<String> resp, ArrayList<NameValuePair> parameters, Context c, String method) {
		super(resp, parameters, c, method, false);
	}
}
