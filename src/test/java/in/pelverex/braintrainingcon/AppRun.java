package in.pelverex.braintrainingcon;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts GameScreen from the manifest's launcher entry and lets its timers and
 * AsyncTasks, which run on real threads, post their work to the paused main looper.
 */
public class AppRun {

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
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return true;
			}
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static boolean shown(View view) {
		return view != null && view.isShown();
	}
}
