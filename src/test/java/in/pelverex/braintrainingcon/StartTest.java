/*
 * Launches the app through AppRun and checks that it opens on the splash screen with its loading
 * view, then that it reaches the home screen within eight seconds and shows the play button.
 */
package in.pelverex.braintrainingcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsSplashThenHome() {
		ActivityController<GameScreen> controller = AppRun.launch();
		GameScreen activity = controller.get();
		TextView loading = activity.findViewById(R.id.loading);
		assertNotNull(loading);
		// currentScreen is a static field read off the GameScreen class, not the activity
		// instance.
		assertEquals(GameScreen.SPLASH_SCREEN, GameScreen.currentScreen);

		AppRun.waitFor(() -> GameScreen.currentScreen == GameScreen.HOME_SCREEN, 8000);
		assertTrue(activity.findViewById(R.id.body).findViewById(R.id.play).isShown());
		// Takes the activity through pause, stop and destroy so it does not stay live after the
		// test.
		controller.pause().stop().destroy();
	}
}
