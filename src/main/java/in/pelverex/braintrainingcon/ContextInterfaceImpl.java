/*
 * Routes the app's network calls and handles their results. getGprsData records the caller's
 * context and forwards the request to a NetworkImpl built around this object, which reports
 * results back through connectionInterrupt. That callback branches on service name and error code.
 * Failed rateIt requests are stored in the "errorLogs" preferences, an appConfig response triggers
 * resending the stored entry as rateItOnError, and a non-negative rateItOnError result clears the
 * store.
 */
package in.pelverex.braintrainingcon;

import android.content.Context;
import android.content.SharedPreferences;

import in.pelverex.memory.utils.CommonArea;
import in.pelverex.network.ContextInterface;
import in.pelverex.network.DialogConfig;
import in.pelverex.network.Network;
import in.pelverex.network.NetworkData;
import in.pelverex.network.NetworkImpl;

import java.net.URLEncoder;

public class ContextInterfaceImpl implements ContextInterface {

	/**
	 * Created in the constructor with this object as its callback receiver.
	 */
	Network network;
	/**
	 * The constructor does not store its argument; only getGprsData sets this field, so a
	 * getGprsData call must come before any callback that uses preferences or configuration.
	 */
	Context context;

	public ContextInterfaceImpl(Context context) {
		network = new NetworkImpl(context, this);
	}

	public int getGprsData(Context context, NetworkData object,
			DialogConfig dialog) {
		this.context = context;
		CommonArea.showLogs("NetworkObject", "Object: " + object);
		return network.getGprsData(context, object, dialog);
	}

	/*
	 * Return if UI operation is required for this service call NetworkData
	 * object is used as request object and receive it as response object with
	 * updated all parameters
	 */
	public int connectionInterrupt(NetworkData object) {
		CommonArea.showLogs("ContextInterfaceImpl",
				"ConnectionInterrupt  " + object.getErrorCode());

		/** Asynchronous service calls **/
		// Write your code here according to service name

		if (object != null && object.getErrorCode() < 0) {
			// A negative error code means the call failed: for installedV1_6 the configuration is
			// requested again, and for rateIt the request is kept for a later retry.
			if (object.getServiceName().equals("installedV1_6")) {
				CommonArea.getAppConfiguration(context);
			} else if (object.getServiceName().equals("rateIt")) {
				saveErrorLogs(object);
			} else if (object.getServiceName().equals("submitScore")) {

			}
		} else {
			CommonArea.showLogs("ContextInterfaceImpl", "connectionInterrupt res data: "+new String(object.getResponseData()));
			try {
				if (object.getServiceName().equals("installedV1_6")) {
					try {
						// Only a positive code marks the app as installed, while any non-empty
						// body is saved as configuration even when the code is zero.
						if (object.getErrorCode() > 0) {
							CommonArea.setInstalled(context);
						}
						String data = new String(object.getResponseData(),
								"UTF-8");
						if (data.length() > 0) {
							CommonArea
									.setAppConfig(context, data);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (object.getServiceName().equals("appConfig")) {
					try {
						String data = new String(object.getResponseData(),
								"UTF-8");
						if (data.length() > 0) {
							CommonArea
									.setAppConfig(context, data);
						}
						// Fetching the configuration is the point at which a stored rating is
						// resent.
						sendErrorLogs();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (object.getServiceName().equals("rateItOnError")) {
					// Clears the whole errorLogs store, not just the rateIt key.
					deleteErrorLogs();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns 0 on every path.
		return 0;
	}

	void deleteErrorLogs() {
		try {
			SharedPreferences prefs = context.getSharedPreferences(
					"errorLogs", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.clear();
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void saveErrorLogs(NetworkData object) {
		try {
			// Example: a request body "a=1" becomes "a=1&mobileTime=" followed by the URL-encoded
			// current UTC time.
			String postDataUpdate = new String(object.getRequestParameter(),
					"UTF-8")
					+ "&mobileTime="
					+ URLEncoder.encode(CommonArea.getCurrentTimeInUTC(),
							"UTF-8");
			CommonArea.showLogs("Failure Rate it data", postDataUpdate);
			SharedPreferences prefs = context.getSharedPreferences(
					"errorLogs", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			// The service name is the key, so a newer failure replaces the earlier stored entry.
			edit.putString(object.getServiceName(), postDataUpdate);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void sendErrorLogs() {
		try {
			SharedPreferences prefs = context.getSharedPreferences(
					"errorLogs", Context.MODE_PRIVATE);
			// Reads the same key that saveErrorLogs writes for the rateIt service.
			String dataToPass = prefs.getString("rateIt", null);
			
			if (dataToPass != null) {
				NetworkData networkData = CommonArea
						.getNetworkData("rateItOnError");
				try {
					networkData.setRequestParameter(dataToPass.getBytes("UTF-8"));
					DialogConfig dialogConfig = CommonArea.getDialogConfig("",
							"", true, false);
					// The retry goes through CommonArea's instance for the application context,
					// not necessarily this one.
					CommonArea.getContextInterfaceImpl(
							context.getApplicationContext()).getGprsData(
							context.getApplicationContext(), networkData,
							dialogConfig);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void cleanUp() {
		if (network != null)
			network.cleanUp();
	}

}
