package in.pelverex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import gameserver.GameServer;
import in.pelverex.memory.utils.CommonArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

	@Test
	public void failedAnswersAreRetriedThenEndInMinusOne() throws Exception {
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
		assertEquals(-1, new ConnectionAsyncImpl(null, null, data, null).doInBackground().getErrorCode());
	}

	@Test
	public void onlyHttpUrlsAreOpened() throws Exception {
		NetworkData data = CommonArea.getNetworkData("appConfig");
		data.setUrl("ftp://apps.example/btmcon");
		assertNull(ConnectionImpl.makeConnection(data));
		assertEquals(-2, data.getErrorCode());
	}
}
