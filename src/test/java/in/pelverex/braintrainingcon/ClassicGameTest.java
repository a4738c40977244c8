/*
 * Plays classic rounds through the real activity. It opens a round from the home screen, waits for
 * isNumberShown, taps cell buttons with synthetic touch events and reads the result dialog. The
 * static helpers take the activity as a parameter because ScoreTest reuses them. The first test
 * clears level one in order and then loses level two with one wrong tap. The second spends a life
 * on a hint and checks that ticking don't-show stops a new how-to-use dialog from opening.
 */
package in.pelverex.braintrainingcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.pelverex.memory.pojo.Cell;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ClassicGameTest extends AppRun {
	/** Home -> Play -> how-to-use -> countdown, until the numbers hide. */
	static List<Cell> playUntilHidden(GameScreen activity) {
		activity.findViewById(R.id.body).findViewById(R.id.play).performClick();
		Dialog howToUse = ShadowDialog.getLatestDialog();
		howToUse.findViewById(R.id.startHowToUse).performClick();
		return boardOnceHidden(activity);
	}

	static List<Cell> boardOnceHidden(GameScreen activity) {
		waitFor(() -> activity.isNumberShown, 10000);
		// Copies the engine's list so the test keeps its own tap order, even after the engine's
		// collections change during play.
		return new ArrayList<Cell>(activity.gameEngine.getSortedCellList());
	}

	static void tap(Cell cell) {
		View button = cell.getCellButton();
		// Sends a DOWN and then an UP at (1,1) so any code that reacts to touch events, not only
		// to clicks, sees a complete press.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	static String dialogTitle(GameScreen activity) {
		// The result panel appears only after the tap's work runs on the looper, so the title is
		// read once it is shown. After 3 s, waitFor fails the test with its AssertionError.
		waitFor(() -> activity.findViewById(R.id.successFailureDialog).isShown(), 3000);
		return ((TextView) activity.findViewById(R.id.textDialog)).getText().toString();
	}

	@Test
	public void levelClearedInOrderThenWrongTapCostsLifeAndLevel() {
		List<Cell> cells = playUntilHidden(activity);
		// Level one holds level + 2 = 3 cells.
		assertEquals(3, cells.size());
		for (Cell cell : cells) {
			assertEquals("", ((Button) cell.getCellButton()).getText().toString());
		}
		for (Cell cell : cells) {
			tap(cell);
			assertEquals("" + cell.getNumber(), ((Button) cell.getCellButton()).getText().toString());
		}
		assertEquals("Level cleared", dialogTitle(activity));
		// Clearing level one raises the level to 2 and, as a new best, adds a life, so life goes
		// from 1 to 2.
		assertEquals(2, activity.gameEngine.getLevel());
		assertEquals(2, activity.gameEngine.getLife());
		assertTrue(activity.gameEngine.getTotalPoints() >= GameEngine.LEVEL_POINTS[1]);

		activity.findViewById(R.id.successFailureDialog).findViewById(R.id.play).performClick();
		cells = boardOnceHidden(activity);
		assertEquals(4, cells.size());
		// Taps the highest of the four cells while the lowest is due, which is a wrong tap.
		tap(cells.get(3));
		assertEquals("Level failed", dialogTitle(activity));
		// A wrong tap takes the level from 2 to 1 and the life from 2 to 1, and clears
		// isClickedActive.
		assertEquals(1, activity.gameEngine.getLevel());
		assertEquals(1, activity.gameEngine.getLife());
		assertFalse(activity.isClickedActive);
	}

	@Test
	public void hintRevealsTheNextCellForALifeAndDontShowSkipsHowToUse() {
		activity.findViewById(R.id.body).findViewById(R.id.play).performClick();
		Dialog howToUse = ShadowDialog.getLatestDialog();
		// Ticks don't-show before starting. The final assertion checks that this same dialog is
		// still the latest one after the second Play.
		howToUse.findViewById(R.id.dontshow).performClick();
		howToUse.findViewById(R.id.startHowToUse).performClick();
		List<Cell> cells = boardOnceHidden(activity);
		// The hint shows the lowest cell's number, spends the single starting life (1 to 0) and
		// moves the engine's current cell on to the second one.
		activity.findViewById(R.id.hint).performClick();
		assertEquals("" + cells.get(0).getNumber(), ((Button) cells.get(0).getCellButton()).getText().toString());
		assertEquals(0, activity.gameEngine.getLife());
		assertEquals(cells.get(1), activity.gameEngine.currentCell());
		assertTrue(((TextView) activity.findViewById(R.id.starttest)).getText().toString().contains("Lives 0"));

		// Back followed by yes leaves the round for the home screen, so Play can be pressed a
		// second time.
		activity.onBackPressed();
		activity.yes(null);
		activity.findViewById(R.id.body).findViewById(R.id.play).performClick();
		assertEquals(GameScreen.GAME_SCREEN, GameScreen.currentScreen);
		assertEquals(howToUse, ShadowDialog.getLatestDialog());
	}
}
