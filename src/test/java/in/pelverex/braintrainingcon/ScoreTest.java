/*
 * Checks the score screen and what it stores. A lost game's points are shown, saved through
 * ScoreDbHandler and shared. The highest-scores dialog, its period spinner and its clear action
 * must leave other game types alone. setProgress keeps a running average in the "progress"
 * preferences, and the timed mode shows its own label. Saves complete after the screen changes, so
 * the tests wait on database counts and preference values instead of reading them at once.
 */
package in.pelverex.braintrainingcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import in.pelverex.memory.db.ScoreDbHandler;
import in.pelverex.memory.pojo.Cell;
import in.pelverex.memory.pojo.Score;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class ScoreTest extends AppRun {
	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString().trim();
	}

	@Test
	public void lostGameShowsSavesAndSharesItsScore() {
		List<Cell> cells = ClassicGameTest.playUntilHidden(activity);
		// Level one has three cells, so tapping the highest first is a wrong tap. With a single
		// life, the result dialog's Play then leads to the score screen.
		ClassicGameTest.tap(cells.get(2));
		ClassicGameTest.dialogTitle(activity);
		activity.findViewById(R.id.successFailureDialog).findViewById(R.id.play).performClick();
		assertEquals(GameScreen.SCORE_SCREEN, GameScreen.currentScreen);
		int points = activity.gameEngine.getTotalPoints();
		assertEquals("" + points, text(R.id.currentScore));
		// The save lands later, so the count of NORMAL games is awaited before the top score is
		// read.
		waitFor(() -> ScoreDbHandler.getCount(activity, GameEngine.NORMAL) == 1, 3000);
		assertEquals(points, ScoreDbHandler.getHighestScore(activity, 0, 1, GameEngine.NORMAL).get(0).getScore());
		assertEquals("" + points, text(R.id.score));
		// The progress counter is written separately, so it is awaited as well.
		waitFor(() -> activity.getSharedPreferences("progress", 0).getInt("totalNoOfGame", 0) == 1, 3000);

		activity.findViewById(R.id.showMenu).performClick();
		ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
		popup.getOnMenuItemClickListener().onMenuItemClick(
				ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.challengeYourFriends));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I scored " + points + " points"));
		shadowOf(activity.getApplication()).checkActivities(true);
		// As on the home screen, progress(null) must not fail when no activity resolves its
		// intent.
		GameScreen.activityScoreScreen.progress(null);

		activity.findViewById(R.id.playagain).performClick();
		assertEquals(GameScreen.GAME_SCREEN, GameScreen.currentScreen);
		// Play again starts a new round with life back at 1.
		assertEquals(1, activity.gameEngine.getLife());
	}

	@Test
	public void highestScoresListThePeriodAndClearOnlyThisGameType() {
		// Saves two NORMAL scores and one timed score by hand, so the clear action can be checked
		// across game types.
		ScoreDbHandler.saveData(activity, 3, 700, GameEngine.NORMAL);
		ScoreDbHandler.saveData(activity, 2, 400, GameEngine.NORMAL);
		ScoreDbHandler.saveData(activity, 2, 900, GameEngine.TIMEATTACK_LOW);
		activity.showScreen(null, activity, null, GameScreen.SCORE_SCREEN);
		// the score screen saves this (empty) game too
		waitFor(() -> ScoreDbHandler.getCount(activity, GameEngine.NORMAL) == 3, 5000);
		activity.findViewById(R.id.highestscore).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		idleFor(100);
		ViewGroup rows = dialog.findViewById(R.id.highestScoreTv);
		// Five rows: the NORMAL scores 700, 400 and 0 in falling order, then rows showing "-" for
		// empty places. The timed 900 is not listed.
		assertEquals(5, rows.getChildCount());
		assertEquals("700", row(rows, 0));
		assertEquals("400", row(rows, 1));
		assertEquals("0", row(rows, 2));
		assertEquals("-", row(rows, 3));
		((Spinner) dialog.findViewById(R.id.highestscore_spinner)).setSelection(0);
		idleFor(100);
		assertEquals("700", row(rows, 0));

		// Confirming the clear closes the dialog, deletes only the NORMAL rows and empties the
		// "progress" preferences. The TIMEATTACK_LOW row stays.
		dialog.findViewById(R.id.highestClear).performClick();
		idleFor(100);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(100);
		assertFalse(dialog.isShowing());
		assertEquals(0, ScoreDbHandler.getCount(activity, GameEngine.NORMAL));
		assertEquals(1, ScoreDbHandler.getCount(activity, GameEngine.TIMEATTACK_LOW));
		assertTrue(activity.getSharedPreferences("progress", 0).getAll().isEmpty());
	}

	/**
	 * Reads the second child of a row, which holds the score.
	 */
	static String row(ViewGroup rows, int i) {
		return ((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(1)).getText().toString().trim();
	}

	@Test
	public void progressKeepsARunningAverageAndResetsPastItsCeiling() {
		// Built with null arguments, since only setProgress is used here.
		ScoreScreen scoreScreen = new ScoreScreen(activity, null, null);
		SharedPreferences prefs = activity.getSharedPreferences("progress", 0);
		// setProgress(level, score) returns the running total of scores and stores the game count
		// and averages. After (2, 100) and (4, 200), the total is 300, there are 2 games, and the
		// averages are 150 points and level 3. Adding 200000 brings the total to 200300, past the
		// ceiling, and every progress value is cleared.
		assertEquals(100f, scoreScreen.setProgress(2, 100), 0f);
		assertEquals(300f, scoreScreen.setProgress(4, 200), 0f);
		assertEquals(2, prefs.getInt("totalNoOfGame", 0));
		assertEquals(150f, prefs.getFloat("avgScore", 0), 0f);
		assertEquals(3f, prefs.getFloat("avgLevel", 0), 0f);
		assertEquals(200300f, scoreScreen.setProgress(9, 200000), 0f);
		assertTrue(prefs.getAll().isEmpty());
	}

	@Test
	public void timedGameShowsItsModeAndBestLevelFifteenTheWin() {
		// TIMEATTACK_LOW is labelled Timed Beginners, and a best level of 15 shows the message
		// view. Back followed by yes leads to the game options screen. The static type is then set
		// back to NORMAL for later tests.
		GameEngine.setGameType(GameEngine.TIMEATTACK_LOW);
		activity.gameEngine.bestLevel = 15;
		activity.showScreen(null, activity, null, GameScreen.SCORE_SCREEN);
		assertEquals("Timed Beginners", text(R.id.gametype));
		assertTrue(activity.findViewById(R.id.messageTV).isShown());
		activity.onBackPressed();
		activity.yes(null);
		assertEquals(GameScreen.GAME_OPTIONS_SCREEN, GameScreen.currentScreen);
		GameEngine.setGameType(GameEngine.NORMAL);
	}
}
