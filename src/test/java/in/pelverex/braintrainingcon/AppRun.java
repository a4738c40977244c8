package in.pelverex.braintrainingcon;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts GameScreen from the manifest's launcher entry and lets its timers and
 * AsyncTasks, which run on real threads, post their work to the paused main looper. Tests that
 * extend it start on the home screen and destroy the activity at their end.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
	ActivityController<GameScreen> controller;
	GameScreen activity;

	@Before
	public void home() {
		controller = launchHome();
		activity = controller.get();
	}

	@After
	public void close() {
		// Tears down in lifecycle order; a test that swaps controller must leave the live one
		// here.
		controller.pause().stop().destroy();
	}

	public static ActivityController<GameScreen> launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("in.pelverex.braintrainingcon");
		return Robolectric.buildActivity(GameScreen.class, launcher).setup();
	}

	/** Launches and waits out the splash until the home screen's play button shows. */
	public static ActivityController<GameScreen> launchHome() {
		ActivityController<GameScreen> controller = launch();
		waitFor(() -> GameScreen.currentScreen == GameScreen.HOME_SCREEN, 8000);
		return controller;
	}

	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Advances the paused looper 20 ms, then sleeps 20 ms of real time so threads can
			// post; both clocks move.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return true;
			}
			// Checked after the condition, so success on the last pass still counts.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// A final idle runs what is due now, so work posted during the last sleep is not left
		// queued.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
