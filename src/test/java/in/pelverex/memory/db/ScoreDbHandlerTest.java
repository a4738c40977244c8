/*
 * Writes rows straight into tbl_score, each dated a given number of days back, then checks
 * ScoreDbHandler's queries by period, game type, descending order and limit, plus its totals and
 * counts. A second test checks that every query answers zero or an empty list when no row exists.
 */
package in.pelverex.memory.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import in.pelverex.memory.pojo.Score;
import in.pelverex.memory.utils.CommonArea;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreDbHandlerTest {
	Context context = RuntimeEnvironment.getApplication();

	/**
	 * Level is score / 100, so 300 stores level 3 and 950 level 9; createddate is today minus
	 * daysAgo days.
	 */
	void insert(int score, int type, int daysAgo) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("level", score / 100);
		values.put("score", score);
		values.put("type", type);
		values.put("createddate", CommonArea.getCurrentDate(-daysAgo));
		db.insert("tbl_score", null, values);
		helper.close();
	}

	/**
	 * Joins the scores with single spaces; an empty list gives an empty string.
	 */
	static String scores(List<Score> list) {
		StringBuilder sb = new StringBuilder();
		for (Score score : list) {
			sb.append(score.getScore()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void periodsTypesOrderAndLimit() {
		insert(300, 0, 0);
		insert(500, 0, 0);
		insert(800, 0, 6);
		insert(900, 0, 7);
		insert(950, 1, 0);
		// Arguments are period, limit and type: period 0 keeps only today's rows, 300 and 500,
		// highest first.
		assertEquals("500 300", scores(ScoreDbHandler.getHighestScore(context, 0, 5, 0)));
		// Period 1 adds the 6-day-old 800 but not the 7-day-old 900; period 2 adds 900 too.
		assertEquals("800 500 300", scores(ScoreDbHandler.getHighestScore(context, 1, 5, 0)));
		assertEquals("900 800 500 300", scores(ScoreDbHandler.getHighestScore(context, 2, 5, 0)));
		// A limit of 2 keeps the top two of the four type-0 scores.
		assertEquals("900 800", scores(ScoreDbHandler.getHighestScore(context, 2, 2, 0)));
		// Type 1 holds only the 950 row.
		assertEquals("950", scores(ScoreDbHandler.getHighestScore(context, 0, 5, 1)));
		assertEquals(9, ScoreDbHandler.getBestLevel(context, 0));
		// Totals all types: 300 + 500 + 800 + 900 + 950 = 3450.
		assertEquals(3450, ScoreDbHandler.getTotalPoints(context));
		Score avg = ScoreDbHandler.getAvgScore(context);
		assertEquals(5, avg.getId());
		// Deleting type 0 removes its four rows and leaves the type-1 row counted.
		assertEquals(4, ScoreDbHandler.deleteScore(context, 0));
		assertEquals(1, ScoreDbHandler.getCount(context, 1));
	}

	@Test
	public void aggregatesOnAnEmptyTableAreZero() {
		assertEquals(0, ScoreDbHandler.getTotalPoints(context));
		assertEquals(0, ScoreDbHandler.getBestLevel(context, 0));
		assertEquals(0, ScoreDbHandler.getCount(context, 0));
		assertEquals(0, ScoreDbHandler.getAvgScore(context).getId());
		assertEquals(0f, ScoreDbHandler.getAvgLevel(context), 0f);
		assertEquals(0, ScoreDbHandler.getHighestScore(context, 2, 5, 0).size());
	}
}
