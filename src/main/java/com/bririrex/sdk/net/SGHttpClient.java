/*
 * postAsync runs post on a new thread, turns any exception into an SGResponseJson with err -1, and
 * posts the result to the main looper. post rewrites the URL, form-encodes the Bundle, sends it
 * and reads the reply.
 */
package com.bririrex.sdk.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bririrex.game.SGGameProxy;
import com.bririrex.game.interf.SGHttpRequestDelegate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * Posts a form on a worker thread and hands exactly one SGResponseJson to the delegate on the
 * main thread. When the system property sg.server.url or the key serverUrl of the game's
 * properties file is set, it takes the place of the scheme, host and port of every URL.
 */
public class SGHttpClient {
	public void postAsync(final String url, final Bundle params, final SGHttpRequestDelegate delegate) {
		// Created on the caller's thread but bound to the main looper, so the delegate runs on the
		// main thread whichever thread called postAsync.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			SGResponseJson response;
			try {
				response = post(url, params);
			} catch (Exception e) {
				e.printStackTrace();
				response = new SGResponseJson(-1, "");
			}
			// Copied into a final local because the lambda may capture only effectively final
			// variables.
			final SGResponseJson result = response;
			main.post(() -> delegate.onComplete(result));
		}).start();
	}

	private static SGResponseJson post(String url, Bundle params) throws Exception {
		Properties properties = SGGameProxy.instance().mProperties;
		// The system property wins over the properties file; with neither set, or with an empty
		// value, the URL is used as given.
		String server = System.getProperty("sg.server.url", properties == null ? null : properties.getProperty("serverUrl"));
		if (server != null && !server.isEmpty()) {
			// The pattern matches the scheme, "://" and everything up to the first slash, so that
			// part is replaced by server and the path is kept.
			url = url.replaceFirst("^[A-Za-z]+://[^/]+", server);
		}
		StringBuilder form = new StringBuilder();
		// Keys and values are UTF-8 URL-encoded and joined with "&"; a non-String value is sent as
		// its String.valueOf text, a null one as "null".
		for (String key : params.keySet()) {
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
					.append('=').append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			// A non-200 status comes back as err with an empty body instead of being thrown.
			if (status != HttpURLConnection.HTTP_OK) {
				return new SGResponseJson(status, "");
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				body.write(buf, 0, n);
			}
			in.close();
			return new SGResponseJson(0, body.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}
}
