/*
 * Runs the app against a GameServer on port 8080 that is fed a JSON configuration file, and checks
 * the requests it receives. These are the install report on first start, a score submit, and the
 * configuration fetch on later starts. A rating sent while no server runs is kept in the
 * "errorLogs" preferences and must be resent afterwards, and a promotion dialog is driven by the
 * configuration. Each received entry starts with the service name and a space, which is what
 * received() matches.
 */
package in.pelverex.braintrainingcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import gameserver.GameServer;
import in.pelverex.memory.utils.CommonArea;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	GameServer server;
	ActivityController<GameScreen> controller;
	Application app = RuntimeEnvironment.getApplication();

	@After
	public void close() {
		// The activity is destroyed and the looper idled first, so work still queued can run
		// before the server stops.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		AppRun.idleFor(300);
		if (server != null) {
			server.stop();
		}
	}

	boolean received(String service) {
		for (String request : server.received) {
			if (request.startsWith(service + " ")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void firstStartReportsTheInstallLaterStartsFetchTheConfiguration() throws Exception {
		server = GameServer.start(8080, GameServer.CONFIG);
		controller = AppRun.launchHome();
		AppRun.waitFor(() -> CommonArea.isInstalled(app), 5000);
		// The first request is the install report, which carries a device id and the resource
		// language.
		assertTrue(server.received.get(0).startsWith("installedV1_6 deviceId=AID_"));
		assertTrue(server.received.get(0).contains("&resLang=en"));
		// This message comes from the served configuration, and the start counter now reads 1.
		assertEquals("Level {l} with {s} points. Keep practising!", CommonArea.getAppConfig(app).getMsg_0_3());
		assertEquals(1, CommonArea.getAppStartCounter(app));

		controller.get().showScreen(null, controller.get(), null, GameScreen.SCORE_SCREEN);
		AppRun.waitFor(() -> received("submitScore"), 5000);

		// A second launch counts as a later start, so it fetches appConfig and the counter reaches
		// 2.
		controller.pause().stop().destroy();
		controller = AppRun.launchHome();
		AppRun.waitFor(() -> received("appConfig"), 5000);
		assertEquals(2, CommonArea.getAppStartCounter(app));
	}

	@Test
	public void ratingSentWhileTheServerIsDownIsResentAfterTheNextConfiguration() throws Exception {
		controller = AppRun.launchHome();
		GameScreen activity = controller.get();
		// No server runs yet, so the rating report fails and is kept under rateIt in errorLogs.
		CommonArea.showRateDialog(activity, "ScoreScreen", 1);
		AppRun.idleFor(50);
		Dialog rate = ShadowDialog.getLatestDialog();
		rate.findViewById(R.id.rateit).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=in.pelverex.braintrainingcon", store.getDataString());
		SharedPreferences errorLogs = app.getSharedPreferences("errorLogs", 0);
		AppRun.waitFor(() -> errorLogs.contains("rateIt"), 5000);

		server = GameServer.start(8080, GameServer.CONFIG);
		// Fetching the configuration once a server is up resends the stored rating as
		// rateItOnError and then removes the rateIt entry. The resend is the second request the
		// server logs.
		CommonArea.getAppConfiguration(app);
		AppRun.waitFor(() -> received("rateItOnError"), 5000);
		AppRun.waitFor(() -> !errorLogs.contains("rateIt"), 5000);
		assertTrue(server.received.get(1).contains("&rateFrom=1&mobileTime="));
	}

	@Test
	public void promotionShowsWhenGoingHomeFromTheScoreScreen() throws Exception {
		// Copies the stock configuration with isPromotion set to true and serves that copy from
		// target/promotion.json.
		String config = new String(Files.readAllBytes(Paths.get(GameServer.CONFIG)), "UTF-8")
				.replace("\"isPromotion\": false", "\"isPromotion\": true");
		Files.write(Paths.get("target/promotion.json"), config.getBytes("UTF-8"));
		server = GameServer.start(8080, "target/promotion.json");
		controller = AppRun.launchHome();
		GameScreen activity = controller.get();
		AppRun.waitFor(() -> CommonArea.isInstalled(app), 5000);
		activity.showScreen(null, activity, null, GameScreen.SCORE_SCREEN);
		// Leaving the score screen for home with back and yes brings up the promotion alert. Its
		// positive button opens the link from the configuration.
		activity.onBackPressed();
		activity.yes(null);
		assertEquals(GameScreen.HOME_SCREEN, GameScreen.currentScreen);
		AlertDialog promotion = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Try our other apps.", shadowOf(promotion).getMessage().toString());
		promotion.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idleFor(50);
		assertEquals("https://apps.example/more", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
