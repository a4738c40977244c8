/*
 * Runs ConnectionAsyncImpl's steps by hand on the test thread against a local GameServer on port
 * 8080, checking the error codes, how many requests reach the server, that a progress dialog
 * closes with exactly one answer delivered, that cancelling it stops the request, and that
 * makeConnection refuses a non-HTTP URL.
 */
package in.pelverex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import gameserver.GameServer;
import in.pelverex.memory.utils.CommonArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

	@Test
	public void failedAnswersAreRetriedThenEndInMinusOne() throws Exception {
		// The test counts on no file at this path, so the server cannot answer appConfig with a
		// body; three recorded requests show three tries before the -1.
		GameServer server = GameServer.start(8080, "target/no-such-config.json");
		try {
			NetworkData data = CommonArea.getNetworkData("appConfig");
			NetworkData result = new ConnectionAsyncImpl(null, RuntimeEnvironment.getApplication(), data, null).doInBackground();
			assertEquals(-1, result.getErrorCode());
			assertEquals(3, server.received.size());
		} finally {
			server.stop();
		}
		NetworkData data = CommonArea.getNetworkData("rateIt");
		// With the server stopped and no context, rateIt also ends in -1.
		assertEquals(-1, new ConnectionAsyncImpl(null, null, data, null).doInBackground().getErrorCode());
	}

	@Test
	public void aShownDialogClosesWithTheAnswerDeliveredOnceAndACancelStopsTheRequest() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Integer> answers = new ArrayList<Integer>();
		// A fake Network that records each error code handed to connectionInterrupt.
		Network network = new Network() {
			public int getGprsData(Context context, NetworkData networkData, DialogConfig dialogConfig) {
				return 0;
			}

			public int connectionInterrupt(NetworkData networkData) {
				answers.add(networkData.getErrorCode());
				return 0;
			}

			public void cleanUp() {
			}
		};
		GameServer server = GameServer.start(8080, GameServer.CONFIG);
		try {
			ConnectionAsyncImpl done = new ConnectionAsyncImpl(network, activity, CommonArea.getNetworkData("appConfig"), CommonArea.getDialogConfig("", "", true, true));
			done.onPreExecute();
			// onPreExecute creates and shows the progress dialog held in impl.dialog.
			Dialog dialog = done.impl.dialog;
			done.onPostExecute(done.doInBackground());
			// Runs main-looper work posted by onPostExecute so the dialog closes and the answer
			// arrives.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			assertEquals(Arrays.asList(1), answers);

			answers.clear();
			ConnectionAsyncImpl cancelled = new ConnectionAsyncImpl(network, activity, CommonArea.getNetworkData("appConfig"), CommonArea.getDialogConfig("", "", true, true));
			cancelled.onPreExecute();
			// Cancelling the dialog before doInBackground runs must turn the later result into -1.
			cancelled.impl.dialog.cancel();
			shadowOf(Looper.getMainLooper()).idle();
			cancelled.onPostExecute(cancelled.doInBackground());
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Arrays.asList(-1), answers);
			// Only the first run's request reached the server.
			assertEquals("no request after the cancel", 1, server.received.size());
		} finally {
			server.stop();
		}
	}

	@Test
	public void onlyHttpUrlsAreOpened() throws Exception {
		NetworkData data = CommonArea.getNetworkData("appConfig");
		data.setUrl("ftp://apps.example/btmcon");
		// An ftp URL opens nothing: null comes back and the error code is set to -2.
		assertNull(ConnectionImpl.makeConnection(data));
		assertEquals(-2, data.getErrorCode());
	}
}
