package com.pellalix.channelagent.x33;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoginHelper
{
	/**
	 * Returns the response body of a GET on url, or null when the request fails or the server
	 * does not answer 200.
	 */
	public static String executeHttpGet(String url)
	{
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
			in.close();
			return out.toString("utf-8");
		} catch (Exception e) {
			Log.e("LoginHelper", "executeHttpGet failed: " + e);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
