/*
 * Holds static HTTP helpers used by ConnectionAsyncImpl. makeConnection checks the URL and opens a
 * configured HttpURLConnection. It writes any request body and records a status in NetworkData,
 * but it does not read the response. Callers then fetch the response with getInputStream and
 * release resources with the close overloads. isNetworkAvailable and getQueryString are separate
 * utilities for checking connectivity and building a form-encoded body.
 */
package in.pelverex.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ConnectionImpl {
	public static HttpURLConnection makeConnection(NetworkData networkData) throws Exception {
		HttpURLConnection httpUrlConnection = null;
		OutputStream outputStream = null;
		if (networkData != null) {
			if (networkData.getUrl() != null && (networkData.getUrl().startsWith("http://") || networkData.getUrl().startsWith("https://"))) {
				try {
					httpUrlConnection = httpConnection(networkData);
					if (networkData.getRequestParameter() != null && networkData.getRequestParameter().length > 0) {
						// Content-Length is set to the body's byte count before getOutputStream,
						// because request headers cannot be changed once output has started.
						httpUrlConnection.setRequestProperty("Content-Length", "" + networkData.getRequestParameter().length);
						outputStream = httpUrlConnection.getOutputStream();
						outputStream.write(networkData.getRequestParameter(), 0, networkData.getRequestParameter().length);
					}
				} catch (Exception e) {
					// A connection that fails during setup or the body write is disconnected
					// before the exception is rethrown.
					ConnectionImpl.close(httpUrlConnection);
					throw e;
				} finally {
					// Closes the request body even when the write throws; a failed connection is
					// closed above, a good one stays open for reading the response.
					ConnectionImpl.close(outputStream);
				}
				// 200 here means the connection was set up and the body sent; it is not the
				// server's response code.
				networkData.setErrorCode(200);
				networkData.setErrorMessage("Connection Established.");
			} else {
				networkData.setErrorCode(-2);
				networkData.setErrorMessage("Configure Url, kindly configure Url");
			}
		} else {
			// This NetworkData is local, so the caller sees only the null return.
			networkData = new NetworkData();
			networkData.setErrorCode(-1);
			networkData.setErrorMessage("NetworkData object is Null, kindly configure NetworkData");
		}
		return httpUrlConnection;
	}

	/**
	 * getInputStream logs the exception and rethrows it, so the caller's retry loop still sees the
	 * failure.
	 */
	static InputStream getInputStream(URLConnection urlConnection) throws Exception {
		try {
			return urlConnection.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	private static HttpURLConnection httpConnection(NetworkData networkData) throws Exception {
		HttpURLConnection httpUrlConnection = (HttpURLConnection) new URL(networkData.getUrl()).openConnection();
		httpUrlConnection.setRequestMethod(networkData.getMethod());
		// Both timeouts are 10000 ms, so a silent server ends an attempt after about ten seconds.
		httpUrlConnection.setConnectTimeout(NetworkConfig.CONNECTION_TIMEOUT);
		httpUrlConnection.setReadTimeout(NetworkConfig.READ_TIMEOUT);
		// Output is enabled for every request but GET, which the platform would turn into POST.
		httpUrlConnection.setDoOutput(!NetworkConfig.GET.equals(networkData.getMethod()));
		httpUrlConnection.setDoInput(true);
		setHeader(httpUrlConnection, networkData);
		return httpUrlConnection;
	}

	/**
	 * Sends the app, device and locale values from networkData as request headers named in
	 * NetworkConfig. vCode is converted to text by string concatenation.
	 */
	private static void setHeader(HttpURLConnection httpUrlConnection, NetworkData networkData) {
		httpUrlConnection.addRequestProperty(NetworkConfig.SERVICE_NAME, networkData.getServiceName());
		httpUrlConnection.addRequestProperty(NetworkConfig.APP_CODE, networkData.getAppCode());
		httpUrlConnection.addRequestProperty(NetworkConfig.VERSION_NAME, networkData.getvName());
		httpUrlConnection.addRequestProperty(NetworkConfig.VERSION_CODE, networkData.getvCode() + "");
		httpUrlConnection.addRequestProperty(NetworkConfig.SCREEN_HEIGHT, networkData.screenHeight);
		httpUrlConnection.addRequestProperty(NetworkConfig.SCREEN_WIDTH, networkData.screenWidth);
		httpUrlConnection.addRequestProperty(NetworkConfig.SCALE, networkData.scale);
		httpUrlConnection.addRequestProperty(NetworkConfig.PLATFORM, networkData.platform);
		httpUrlConnection.addRequestProperty(NetworkConfig.CC, networkData.country);
		httpUrlConnection.addRequestProperty(NetworkConfig.LANG, networkData.language);
		httpUrlConnection.addRequestProperty(NetworkConfig.SIM_COUNTRY_CODE, networkData.scc);
		httpUrlConnection.addRequestProperty(NetworkConfig.APP_STORE, networkData.getAppStore());
	}

	/**
	 * Exceptions from close are logged and not rethrown, so cleanup in finally blocks cannot
	 * replace an earlier error.
	 */
	public static void close(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * HttpURLConnection is not Closeable, so this overload disconnects it instead.
	 */
	public static void close(HttpURLConnection urlConnection) {
		if (urlConnection != null) {
			urlConnection.disconnect();
		}
	}

	/**
	 * Returns true as soon as any reported network is in the CONNECTED state. It returns false
	 * when there are none or no connectivity service is available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] networkInfo = connectivity.getAllNetworkInfo();
			if (networkInfo != null) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} else {
			Log.i("Connectivity Check", ":No Connnection Available:");
		}
		return false;
	}

	/**
	 * Only values are URL-encoded, with spaces becoming '+'. For example, {a:"1 2", b:"x&y"} gives
	 * "a=1+2&b=x%26y". A null value makes encode throw, and that entry is skipped.
	 */
	public static String getQueryString(LinkedHashMap<String, String> hashMap) {
		StringBuilder stringBuilder = new StringBuilder();
		Iterator<String> iterator = hashMap.keySet().iterator();
		while (iterator.hasNext()) {
			try {
				String key = iterator.next();
				String value = URLEncoder.encode(hashMap.get(key), "UTF-8");
				// "&" goes only between entries, never first.
				if (stringBuilder.length() != 0) {
					stringBuilder.append("&");
				}
				stringBuilder.append(key + "=" + value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return stringBuilder.toString();
	}
}
