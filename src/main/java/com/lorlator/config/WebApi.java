/*
 * Sends each request as a UTF-8 form POST on a new thread, then uses one shared main-looper
 * Handler to call the CallBackString on the UI thread. A 200 status passes the body to onResponse.
 * Any other status passes its code and reason phrase to onFailure, and an IOException passes -1
 * and the exception message. serverUrl, form and read are the steps the worker thread takes in
 * that order.
 */
package com.lorlator.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorlator.http.CallBackString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's requests: a form POST on a background thread, answered on the main thread.
 * When the system property "lorlator.server" is set (e.g. http://127.0.0.1:8080), the scheme and
 * host of every URL are swapped for it; path and query stay.
 */
public class WebApi {
	/**
	 * Bound to the main looper, so every callback runs on the UI thread whichever worker thread
	 * posts it.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void startThreadRequest(Context context, final String url, final CallBackString fc,
			final HashMap<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays -1 when the connection or the write throws before a status arrives.
				int code = -1;
				String body;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
					conn.setRequestMethod("POST");
					// Each limit is 15 seconds; going over it throws an IOException, which the
					// catch turns into status -1.
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(form(params).getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						body = read(conn.getInputStream());
					} else {
						// For any non-200 status only the reason phrase is passed on, e.g. "Not
						// Found" for 404, not the response body.
						body = conn.getResponseMessage();
					}
					conn.disconnect();
				} catch (IOException e) {
					Log.i("yy", "request failed: " + url + " " + e);
					code = -1;
					body = e.getMessage();
				}
				// Copied into final locals because the anonymous Runnable can capture only final
				// values, and code and body are assigned on several paths above.
				final int status = code;
				final String answer = body;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (status == HttpURLConnection.HTTP_OK) {
							fc.onResponse(answer);
						} else {
							fc.onFailure(status, answer);
						}
					}
				});
			}
		}).start();
	}

	private static String serverUrl(String url) throws IOException {
		String server = System.getProperty("lorlator.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		if (server.endsWith("/")) {
			// Trims one trailing slash so that joining with the path does not produce a double
			// slash.
			server = server.substring(0, server.length() - 1);
		}
		// getFile gives the path plus the query without any fragment, so a url whose path is
		// /api/login?x=1 goes to that same path on the configured server.
		return server + new URL(url).getFile();
	}

	private static String form(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// A null value is sent as empty, e.g. a null uid encodes as "uid=". Pairs follow the
			// map's iteration order.
			String value = e.getValue() == null ? "" : e.getValue();
			// URLEncoder turns spaces into "+" and reserved characters into %XX, so "a b&c"
			// becomes "a+b%26c".
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		// read returns -1 at the end of the stream, which ends the loop; the bytes are decoded as
		// UTF-8 only once all of them have arrived.
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}
}
