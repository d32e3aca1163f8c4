package com.alrorix.android.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class NetUtils {

	public static boolean isNetworkAvailable(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// This checks only that an active network exists, not its connection state.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null
		return activeNetwork != null;
	}

	public static String getPage(String url) {
		// Uses the default timeout of 30 seconds.
		return getPage(url, 30);
	}

	@SuppressWarnings("deprecation")
	public static String getPage(String url, int timeoutInSeconds) {
		String result = "";
		HttpClient client = new DefaultHttpClient();
		try {

			HttpParams params = client.getParams();
			// Converts seconds to milliseconds (30 becomes 30000). The value applies both to
			// connecting and to each socket read.
			HttpConnectionParams.setConnectionTimeout(params,
					timeoutInSeconds * 1000);
			HttpConnectionParams.setSoTimeout(params, timeoutInSeconds * 1000);
			HttpContext localContext = new BasicHttpContext();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet, localContext);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			// on any error the partial page is discarded
			String page = "";
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Each line ends with "\n", including the last one, whatever terminators the
				// server sent.
				page += line + "\n";
			}
			return page;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the page's connection.
			client.getConnectionManager().shutdown();
		}

		// Any exception ends up here, so "" means either a failure or an empty body.
		return result;
	}

	public static String readFile(InputStream in) {
		String response = "";
		BufferedInputStream bis;
		try {
			bis = new BufferedInputStream(in);
			// Reads to the end of the stream. Each byte becomes one char, with no charset decoding.
			int c;
			while ((c = bis.read()) != -1) {
				response += (char) c;
			}
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	public static String toRelative(String url){
		// The path after the host, without a trailing slash; "" when there is no path.
		int slash = url.indexOf("/", 8);
		String path = slash < 0 ? "" : url.substring(slash);
		return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}
}
