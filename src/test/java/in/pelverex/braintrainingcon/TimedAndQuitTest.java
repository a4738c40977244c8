/*
 * Drives the game activity through timed levels, the quit dialog, leaving and returning, and the
 * score screen's quit dialog. The activity, controller, waitFor, idleFor and launchHome used
 * unqualified come from AppRun. ClassicGameTest helpers play or wait out a board until its numbers
 * hide. After each step the tests check which screen the static GameScreen.currentScreen names.
 */
package in.pelverex.braintrainingcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import in.pelverex.memory.db.ScoreDbHandler;
import in.pelverex.memory.pojo.Cell;
import in.pelverex.memory.utils.CommonArea;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TimedAndQuitTest extends AppRun {
	/**
	 * Looked up on each call, so it reads from whichever activity the field holds at that moment,
	 * including one swapped in mid-test.
	 */
	View quitDialog() {
		return activity.findViewById(R.id.quitDialog);
	}

	@Test
	public void timedLevelRunsOutOfTimeThenQuitGoesToOptions() {
		activity.findViewById(R.id.timeattack).performClick();
		assertEquals(GameScreen.GAME_OPTIONS_SCREEN, GameScreen.currentScreen);
		// High pressure is what selects the TIMEATTACK_HIGH game type.
		activity.findViewById(R.id.highpressure).performClick();
		assertEquals(GameEngine.TIMEATTACK_HIGH, GameEngine.getGameType());
		ClassicGameTest.boardOnceHidden(activity);
		View timeup = activity.findViewById(R.id.timeup);
		// Waits up to one second for the time-up view to show before leaving the level.
		waitFor(() -> timeup.isShown(), 1000);
		activity.onBackPressed();
		// The first back opened the quit dialog; idling 2.5 s with it up must not let the timer
		// end the level.
		idleFor(2500);
		assertFalse("the time holds under the quit dialog", activity.findViewById(R.id.successFailureDialog).isShown());
		// A back on the open quit dialog closes it, and the time-up failure dialog shows.
		activity.onBackPressed();
		// the bar shrinks over 700 ms a box
		assertEquals("Time's up", ClassicGameTest.dialogTitle(activity));
		assertFalse(timeup.isShown());
		// Timing out leaves no lives and does not advance past level 1.
		assertEquals(0, activity.gameEngine.getLife());
		assertEquals(1, activity.gameEngine.getLevel());

		activity.onBackPressed();
		assertTrue(quitDialog().isShown());
		// Yes from a timed level returns to the options screen, where the low-pressure choice is
		// visible again.
		activity.yes(null);
		assertEquals(GameScreen.GAME_OPTIONS_SCREEN, GameScreen.currentScreen);
		assertTrue(activity.findViewById(R.id.lowpressure).isShown());
		assertFalse(activity.findViewById(R.id.successFailureDialog).isShown());
		activity.onBackPressed();
		assertEquals(GameScreen.HOME_SCREEN, GameScreen.currentScreen);
	}

	@Test
	public void aDestroyedTimedLevelLeavesNoTimeUpAndTheNextActivityShowsItsOwnOptions() {
		activity.findViewById(R.id.timeattack).performClick();
		activity.findViewById(R.id.highpressure).performClick();
		ClassicGameTest.boardOnceHidden(activity);
		controller.pause().stop().destroy();
		// Idles 2.5 s so any timer left by the destroyed activity would have fired before a new
		// activity launches.
		idleFor(2500);
		controller = launchHome();
		// The field must be reassigned, or later lookups would still hit the destroyed activity.
		activity = controller.get();
		activity.findViewById(R.id.timeattack).performClick();
		assertTrue(activity.findViewById(R.id.lowpressure).isShown());
	}

	@Test
	public void backAsksNoResumesYesGoesHome() {
		List<Cell> cells = ClassicGameTest.playUntilHidden(activity);
		activity.onBackPressed();
		assertTrue(quitDialog().isShown());
		// Clicks on the board are off while the quit dialog is up.
		assertFalse(activity.isClickedActive);

		// A second back closes the dialog as a No would.
		activity.onBackPressed();
		assertFalse(quitDialog().isShown());
		assertTrue("a hidden board is kept", activity.isClickedActive);
		// The same cell object is still current, so the level resumed rather than restarted.
		assertSame(cells.get(0), activity.gameEngine.currentCell());

		activity.onBackPressed();
		activity.yes(null);
		assertEquals(GameScreen.HOME_SCREEN, GameScreen.currentScreen);
		assertFalse(quitDialog().isShown());
		// Quitting to home leaves one life on the engine.
		assertEquals(1, activity.gameEngine.getLife());
	}

	@Test
	public void noBeforeTheNumbersHideRestartsTheLevelAndTheThirdBackQuits() {
		activity.findViewById(R.id.timeattack).performClick();
		activity.findViewById(R.id.lowpressure).performClick();
		// Waits up to five seconds for the board's view to exist before the level can be
		// restarted.
		waitFor(() -> activity.viewImpl != null, 5000);
		Object board = activity.gameEngine.getCurrentGame();
		activity.onBackPressed();
		activity.no(quitDialog());
		// No before the numbers hide starts a new board object instead of resuming the old one.
		assertNotSame(board, activity.gameEngine.getCurrentGame());

		activity.onBackPressed();
		activity.onBackPressed();
		activity.onBackPressed();
		assertEquals(GameScreen.GAME_OPTIONS_SCREEN, GameScreen.currentScreen);
	}

	@Test
	public void leavingMidLevelMoreThanFiveTimesQuitsTheGame() {
		ClassicGameTest.playUntilHidden(activity);
		for (int i = 0; i < 6; i++) {
			// Checked at the top of each of six cycles, so the first five leave-and-return cycles
			// keep the game; after the sixth the app is on home.
			assertEquals(GameScreen.GAME_SCREEN, GameScreen.currentScreen);
			// One full leave and return of the activity, as when the user switches away mid-level.
			controller.pause().stop().restart().start().resume();
		}
		assertEquals(GameScreen.HOME_SCREEN, GameScreen.currentScreen);
		activity.onBackPressed();
		assertTrue("back on home exits", activity.isFinishing());
	}

	@Test
	public void scoreScreenQuitDialogOffersRatingToEligibleUsers() {
		// Jumps straight to the score screen without a view or extra data.
		activity.showScreen(null, activity, null, GameScreen.SCORE_SCREEN);
		activity.onBackPressed();
		// With no rating eligibility, the quit dialog offers feedback instead of the rating
		// button.
		assertTrue(activity.findViewById(R.id.feedback).isShown());
		assertFalse(activity.findViewById(R.id.rateApp).isShown());
		activity.onBackPressed();

		CommonArea.setRateApp(activity, true);
		for (int i = 0; i < 5; i++) {
			// Five saved normal scores plus the rate flag make the user eligible for the rating
			// offer.
			ScoreDbHandler.saveData(activity, 2, 100, GameEngine.NORMAL);
		}
		activity.onBackPressed();
		assertFalse(activity.findViewById(R.id.feedback).isShown());
		activity.findViewById(R.id.rateApp).performClick();
		// Lets the rating dialog show before ShadowDialog fetches the newest one.
		idleFor(50);
		ShadowDialog.getLatestDialog().findViewById(R.id.notnow).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
