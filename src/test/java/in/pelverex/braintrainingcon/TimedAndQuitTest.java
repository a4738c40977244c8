package in.pelverex.braintrainingcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import in.pelverex.memory.pojo.Cell;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TimedAndQuitTest {
	ActivityController<GameScreen> controller;
	GameScreen activity;

	@Before
	public void home() {
		controller = AppRun.launchHome();
		activity = controller.get();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	View quitDialog() {
		return activity.findViewById(R.id.quitDialog);
	}

	@Test
	public void timedLevelRunsOutOfTimeThenQuitGoesToOptions() {
		activity.findViewById(R.id.timeattack).performClick();
		assertEquals(GameScreen.GAME_OPTIONS_SCREEN, GameScreen.currentScreen);
		activity.findViewById(R.id.highpressure).performClick();
		assertEquals(GameEngine.TIMEATTACK_HIGH, GameEngine.getGameType());
		ClassicGameTest.boardOnceHidden(activity);
		View timeup = activity.findViewById(R.id.timeup);
		AppRun.waitFor(() -> timeup.isShown(), 1000);
		// the bar shrinks over 700 ms a box
		assertEquals("Time's up", ClassicGameTest.dialogTitle(activity));
		assertFalse(timeup.isShown());
		assertEquals(0, activity.gameEngine.getLife());
		assertEquals(1, activity.gameEngine.getLevel());

		activity.onBackPressed();
		assertTrue(quitDialog().isShown());
		activity.yes(null);
		assertEquals(GameScreen.GAME_OPTIONS_SCREEN, GameScreen.currentScreen);
		assertTrue(activity.findViewById(R.id.lowpressure).isShown());
		assertFalse(activity.findViewById(R.id.successFailureDialog).isShown());
		activity.onBackPressed();
		assertEquals(GameScreen.HOME_SCREEN, GameScreen.currentScreen);
	}

	@Test
	public void backAsksNoResumesYesGoesHome() {
		List<Cell> cells = ClassicGameTest.playUntilHidden(activity);
		activity.onBackPressed();
		assertTrue(quitDialog().isShown());
		assertFalse(activity.isClickedActive);

		activity.onBackPressed();
		assertFalse(quitDialog().isShown());
		assertTrue("a hidden board is kept", activity.isClickedActive);
		assertSame(cells.get(0), activity.gameEngine.currentCell());

		activity.onBackPressed();
		activity.yes(null);
		assertEquals(GameScreen.HOME_SCREEN, GameScreen.currentScreen);
		assertFalse(quitDialog().isShown());
		assertEquals(1, activity.gameEngine.getLife());
	}

	@Test
	public void noBeforeTheNumbersHideRestartsTheLevelAndTheThirdBackQuits() {
		activity.findViewById(R.id.timeattack).performClick();
		activity.findViewById(R.id.lowpressure).performClick();
		AppRun.waitFor(() -> activity.viewImpl != null, 5000);
		Object board = activity.gameEngine.getCurrentGame();
		activity.onBackPressed();
		activity.no(quitDialog());
		assertNotSame(board, activity.gameEngine.getCurrentGame());

		activity.onBackPressed();
		activity.onBackPressed();
		activity.onBackPressed();
		assertEquals(GameScreen.GAME_OPTIONS_SCREEN, GameScreen.currentScreen);
	}
}
