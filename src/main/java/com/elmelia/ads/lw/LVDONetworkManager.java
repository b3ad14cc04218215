/*
 * Static helpers for HTTP and connectivity. doGet performs a blocking GET with 30-second connect
 * and read timeouts, and the other two query ConnectivityManager for the current network state.
 */
package com.elmelia.ads.lw;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class LVDONetworkManager {

	private static String logTag = LVDONetworkManager.class.getSimpleName();

	/**
	 * A new client is built for each call. The response body is returned whatever the status code,
	 * and null when the response has no entity; the caller reads and closes the stream. Protocol,
	 * I/O and timeout failures propagate to the caller.
	 */
	public static InputStream doGet(String url) throws ClientProtocolException,
			IOException, ConnectTimeoutException, SocketTimeoutException {

		HttpGet request = new HttpGet(url);

		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpResponse response;

		response = httpclient.execute(request);

		HttpEntity entity = response.getEntity();

		if (entity != null) {
			return entity.getContent();
		}

		return null;
	}
	
	// helper method to determine network type
	public static String getNetworkType(Context context) {
		String networkType = "unknown";
		try {
			// Any failure here is caught and leaves "unknown". Examples are a missing
			// network-state permission, or getNetworkInfo returning null for a network type the
			// device lacks.
			ConnectivityManager conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileNetInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (wifiNetInfo.isConnected()) {
				networkType = "wifi";
			} else if (mobileNetInfo.isAvailable()) {
				networkType = "carrier";
			}
		} catch (Exception e) {
			LVDOAdUtil.log(logTag, "No permission to access network state");
		}
		return networkType;
	}
	
	public static boolean isInternetAvailable(Context context) {
		try {
			ConnectivityManager conMgr=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// True only when there is an active network and it is connected; no active network, or
			// any exception, gives false.
			NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
			if ( (netInfo != null) && netInfo.isConnected() ) 
				return true;
		} catch (Exception e) {
			return false;
		}
		return false;
	}
}
