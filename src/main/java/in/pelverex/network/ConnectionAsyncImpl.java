/*
 * Runs one HTTP request on an AsyncTask and reports the outcome through
 * Network.connectionInterrupt. onPreExecute may show a progress dialog. doInBackground makes up to
 * three attempts to read the whole response into networkData, and onPostExecute delivers the
 * result and dismisses the dialog. Cancelling the dialog calls onCancel on the UI thread. onCancel
 * closes the open stream and connection, sets error code -1 and delivers at once. The volatile
 * cancel flag stops further attempts and keeps onPostExecute from delivering a second time. is,
 * baos and connection are fields so that cancel can close them from the other thread.
 */
package in.pelverex.network;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import in.pelverex.memory.utils.CommonArea;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

class ConnectionAsyncImpl extends AsyncTask<String, Process, NetworkData> implements DialogInterface.OnCancelListener {
	Context context;
	ProgressDialogImpl impl;
	DialogConfig dialogConfig;
	NetworkData networkData;
	Network network;
	InputStream is = null;
	ByteArrayOutputStream baos = null;
	HttpURLConnection connection = null;
	/**
	 * volatile so the background loop sees a flag set on the UI thread.
	 */
	volatile boolean cancel;

	public ConnectionAsyncImpl(Network network, Context context, NetworkData networkData, DialogConfig dialogConfig) {
		this.context = context;
		this.dialogConfig = dialogConfig;
		this.networkData = networkData;
		this.network = network;
	}

	/**
	 * Creates an empty NetworkData when none was passed in, so cancel always has an object to
	 * mark.
	 */
	NetworkData getNetworkData() {
		if (networkData == null) {
			networkData = new NetworkData();
		}
		return networkData;
	}

	@Override
	protected void onPreExecute() {
		CommonArea.showLogs("Tag", "Do In Pre Execute Method...");
		CommonArea.showLogs("Dialog Display:", "---------->1");
		// A progress dialog is only shown for an Activity context and only when the config asks
		// for one.
		if (context != null && (context instanceof Activity)) {
			if (dialogConfig != null && dialogConfig.isDialogShown()) {
				CommonArea.showLogs("Dialog Display:", "---------->2");
				// Makes a cancel of the dialog arrive in onCancel on this task.
				dialogConfig.setOnCancelListener(this);
				impl = new ProgressDialogImpl(context, dialogConfig);
			}
		}
		CommonArea.showLogs("Dialog Display:", "---------->3");
		super.onPreExecute();
	}

	@Override
	protected NetworkData doInBackground(String... params) {
		CommonArea.showLogs("Tag", "Do In Background Method...");
		// Up to three attempts; the loop stops at the first full read or a cancel, otherwise
		// networkData keeps the last attempt's error.
		int retryRequest = 3;
		for (int retry = 0; retry < retryRequest && !cancel; retry++) {
			try {
				connection = ConnectionImpl.makeConnection(networkData);
				is = ConnectionImpl.getInputStream(connection);
				byte[] buffer = new byte[1024 * 8];
				int bytesRead = 0;
				baos = new ByteArrayOutputStream();
				while ((bytesRead = is.read(buffer)) != -1) {
					baos.write(buffer, 0, bytesRead);
				}
				// 1 marks a full read, replacing the 200 that makeConnection stored after
				// connecting.
				networkData.setErrorCode(1);
				networkData.setResponseData(baos.toByteArray());
				break;
			} catch (Exception e) {
				networkData.setErrorCode(-1);
				networkData.setErrorMessage(e.getMessage());
				e.printStackTrace();
			} finally {
				// The finally block runs before the break takes effect, so all three resources are
				// closed on success as well as on failure.
				ConnectionImpl.close(baos);
				ConnectionImpl.close(is);
				ConnectionImpl.close(connection);
			}
		}
		return networkData;
	}

	@Override
	protected void onPostExecute(NetworkData result) {
		CommonArea.showLogs("Tag", "Do In Post Execute Method...");
		// A cancelled request has had its result delivered by onCancel already.
		if (network != null && !cancel) {
			network.connectionInterrupt(networkData);
		}
		if (impl != null) {
			// Dismissed, not cancelled, so onCancel does not overwrite the result.
			impl.sendEmptyMessage(1);
		}
		super.onPostExecute(result);
	}

	/**
	 * Synchronized and clears context, so a later call does not deliver the result again.
	 */
	synchronized void callBack(NetworkData networkData) {
		if (context != null && network != null) {
			network.connectionInterrupt(networkData);
		}
		context = null;
		if (impl != null) {
			// Message 2 makes the handler cancel the dialog, and the handler reference is dropped.
			impl.sendEmptyMessage(2);
			impl = null;
		}
	}

	/**
	 * Closing the stream and disconnecting while doInBackground is blocked in a read ends that
	 * attempt with an exception. The flag set first keeps the loop from retrying.
	 */
	NetworkData cancel() {
		cancel = true;
		try {
			if (baos != null) {
				baos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (connection != null) {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Marks the same NetworkData the background thread fills, creating one if it is null.
		NetworkData networkData = getNetworkData();
		networkData.setErrorCode(-1);
		return networkData;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		NetworkData networkData = cancel();
		callBack(networkData);
	}
}
