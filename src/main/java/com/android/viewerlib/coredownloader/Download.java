/*
 * Static HTTP helpers. getHttpResponse performs a GET through fetchUrlContent, and
 * postHttpResponse sends a URL-encoded form POST through postFormData and buildQueryString. Both
 * requests send the default user agent from Helper. Response lines are concatenated as read, so
 * line breaks are dropped from the body. Failures are logged and turned into a null or empty
 * result rather than thrown.
 */
package com.android.viewerlib.coredownloader;

import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class Download {
	private static final String TAG = Download.class.getName();

	/**
	 * fetch the http response
	 * @param url
	 * @return
	 */
	private static String fetchUrlContent(String url) {
		StringBuffer sb = new StringBuffer();
		BufferedInputStream is = null;
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url)
					.openConnection();
			con.setRequestProperty("User-Agent", Helper.getDefaultUserAgent());
			con.connect();
			is = new BufferedInputStream(con.getInputStream());
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			RWViewerLog.d(TAG, "Error reading InputStream");
			// Any failure returns null, including an HTTP error status, since getInputStream
			// throws for codes of 400 and above. The finally block still closes the stream if it
			// was opened.
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					RWViewerLog.d(TAG, "Error closing InputStream");
				}
			}
		}
		return sb.toString();
	}

	private static String buildQueryString(List<? extends NameValuePair> nameValuePairs)
			throws UnsupportedEncodingException {
		// Each name and value is URL-encoded in UTF-8 and pairs are joined with &, e.g. (q, a b)
		// and (n, 1) give q=a+b&n=1. An empty list yields an empty string.
		StringBuilder query = new StringBuilder();
		boolean first = true;
		for (NameValuePair pair : nameValuePairs) {
			if (first)
				first = false;
			else
				query.append("&");
			
			query.append(URLEncoder.encode(pair.getName(), "UTF-8"));
			query.append("=");
			query.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		return query.toString();
	}

	private static String postFormData(String url,
			List<? extends NameValuePair> nameValuePairs) {
		String result = "";
		try {
			URL obj = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
			// Both timeouts are 15000 ms (15 s); when one expires, the exception is caught below
			// and the method returns null.
			conn.setReadTimeout(15000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestProperty("User-Agent", Helper.getDefaultUserAgent());
			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
					os, "UTF-8"));
			// The form body must be fully written and the stream closed before getResponseCode,
			// which completes the request.
			writer.write(buildQueryString(nameValuePairs));
			writer.flush();
			writer.close();
			os.close();
			int responseCode = conn.getResponseCode();

			// Any status other than 200 returns an empty string, which differs from the null
			// returned when an exception occurs.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				try {
					String line = "";
					while ((line = br.readLine()) != null) {
						result += line;
					}
				} finally {
					br.close();
				}
			}
		} catch (Exception e) {
			RWViewerLog.d(TAG, "Error reading InputStream Exception e "+e.getMessage());
			result = null;
		}

		return result;
	}

	/**
	 * Synchronized on the class, so concurrent GETs made through this method run one at a time.
	 */
	public static synchronized String getHttpResponse(String url) {
		String response = null;
		RWViewerLog.d(TAG,"getHttpJsonResponse starts url "+ url);
		try {
			response = fetchUrlContent(url);

		} catch (Exception e) {
			RWViewerLog.d(TAG + " getHttpResponse : Exception "
					+ e.getMessage());
			response = null;
		}

		return response;
	}
	
	public static String postHttpResponse(String url, List<? extends NameValuePair> nameValuePairs){
		String response = "";
		try {
			response = postFormData(url, nameValuePairs);
		}catch (OutOfMemoryError e) {
			RWViewerLog.i(TAG, "postHttpResponse OutOfMemoryError "+e.getMessage());
		}catch (Exception e) {
			RWViewerLog.i(TAG, "postHttpResponse exception "+e.getMessage());
		}
		return response;
	}
	
}
