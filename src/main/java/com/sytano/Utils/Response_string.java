/*
 * Callback interface through which the request tasks deliver a finished HTTP response.
 */
package com.sytano.Utils;

public interface Response_string<T> {

	/**
	 * Interface to handle in String response
	 * @param result Response from HTTP call
	 */
	public void OnRead_response(T result);
}
