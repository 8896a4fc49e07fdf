/*
 * Performs one blocking HTTP request per call and returns the whole response body as a string, or
 * null when a URL or IO error occurs. makeHTTPWebServiceCall builds the URL, applies the timeouts
 * from Constants, writes the body only for POST, and then reads the reply through readStream. The
 * connection is always released in the finally block. Android forbids network calls on the main
 * thread, so callers must run this elsewhere.
 */
package com.melrelor.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ServiceHandler {

	public ServiceHandler() {

	}

	public String makeHTTPWebServiceCall(String url_, String param, int method) {

		HttpURLConnection urlConnection = null;
		String result = null;
		try {
			// Only a POST carries the parameters in its body; any other method appends them to the URL.
			URL url = new URL(Constants.POST_METHOD == method ? url_ : url_ + "&" + param);
			// The log always shows the URL with the parameters appended, even for POST, where they
			// actually travel in the body.
			Log.d("dURL", url_ + "&" + param);
			urlConnection = (HttpURLConnection) url.openConnection();
			/* optional request header */
			urlConnection.setConnectTimeout(Constants.CONNECTION_TIMEOUT);
			urlConnection.setReadTimeout(Constants.DATARETRIEVAL_TIMEOUT);
			urlConnection.setRequestProperty("Content-Type", "text/plain");

			if (Constants.POST_METHOD == method) {
				urlConnection.setDoOutput(true);
			} else {
				urlConnection.setDoOutput(false);
			}
			urlConnection.setDoInput(true);
			/* optional request body */

			if (Constants.POST_METHOD == method) {
				// The length and the written bytes both come from getBytes in the default charset,
				// so the declared size matches the body.
				urlConnection.setFixedLengthStreamingMode(param.getBytes().length);
				OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
				out.write(param.getBytes());
				out.flush();
				out.close();

			}

			int statusCode = urlConnection.getResponseCode();
			Log.d("d", "ResonseRE" + statusCode);

			// HttpURLConnection throws IOException here for error statuses such as 404 or 500, so
			// those return null instead of an error body.
			InputStream in = new BufferedInputStream(urlConnection.getInputStream());
			String response = readStream(in);
			Log.d("d", "Result" + response);
			result = response;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		// This is still null when any caught exception occurred.
		return result;
	}

	private String readStream(InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader r = new BufferedReader(new InputStreamReader(is));
		// readLine strips line terminators, so a multi-line body comes back as one string with its
		// lines joined and no newlines.
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			sb.append(line);
		}
		is.close();
		return sb.toString();
	}

}
