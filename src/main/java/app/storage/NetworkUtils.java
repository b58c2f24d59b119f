/*
 * Fetches a URL's body by GET as text, and reports whether the active network is mobile or Wi-Fi.
 */
package app.storage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetworkUtils {

	private Context _context;
	/**
	 * Milliseconds, as HttpURLConnection expects: 10 s to connect, then 15 s allowed between
	 * reads.
	 */
	public static final int CONNECTION_TIMEOUT = 10000;
	public static final int READ_TIMEOUT = 15000;

	public NetworkUtils(Context context) {
		this._context = context;
	}

	public static String getJSONString(String adurl) {
		URL url;
		try {
			url = new URL(adurl);
		} catch (MalformedURLException e1) {

			e1.printStackTrace();
			// A malformed URL or an open failure returns the exception text in place of a body,
			// whereas a non-200 status or a read error returns null.
			return e1.toString();
		}
		String res = null;
		HttpURLConnection urlConnection;
		try {
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setReadTimeout(READ_TIMEOUT);
			urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
			urlConnection.setRequestMethod("GET");
		} catch (IOException e1) {

			e1.printStackTrace();
			return e1.toString();
		}
		try {
			int responseCode = urlConnection.getResponseCode();
			if (responseCode == 200) {
				InputStream responseStream = urlConnection.getInputStream();
				ByteArrayOutputStream responseStrBuilder = new ByteArrayOutputStream();
				int inStr;
				// Bytes are copied one read() at a time into memory and then decoded with the
				// platform default charset.
				while ((inStr = responseStream.read()) != -1) {

					responseStrBuilder.write(inStr);

				}

				byte[] outputByte = responseStrBuilder.toByteArray();
				res = new String(outputByte);
			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			urlConnection.disconnect();
		}
		return res;

	}

	public static boolean isNetworkAvailable(Context ctx) {
		int[] network_types = { ConnectivityManager.TYPE_MOBILE,
				ConnectivityManager.TYPE_WIFI };
		try {
			ConnectivityManager conManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// The same active network is checked against each type; the result is true for mobile
			// or Wi-Fi, and false for other types, no connection or any exception.
			for (int networkType : network_types) {
				NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.getType() == networkType)
					return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
}
