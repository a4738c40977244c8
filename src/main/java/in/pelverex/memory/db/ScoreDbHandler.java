/*
 * Stores game results in the SQLite table tbl_score and reads counts, bests, totals, averages and
 * top-score lists back from it. Each static method makes its own DatabaseHelper, opens a writable
 * database, runs one insert, delete or query, and closes whatever it opened in a finally block, so
 * no connection or state is kept between calls. Caught exceptions are printed and turned into a
 * fallback result (-1, 0, 0.0f, an empty list or a zeroed Score), so callers never see them. The
 * category argument is matched against the "type" column by concatenating it into the SQL text.
 */
package in.pelverex.memory.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.pelverex.memory.pojo.Score;
import in.pelverex.memory.utils.CommonArea;

import java.util.ArrayList;
import java.util.List;

public class ScoreDbHandler {


    /**
     * Returns the id from SQLiteDatabase.insert, which is itself -1 when the insert fails; the
     * initial -1 also stays if an exception is caught before the insert finishes.
     */
    public static long saveData(Context context, int level, int score, int category) {
        long rowId = -1;
        DatabaseHelper dbHandler = null;
        SQLiteDatabase db = null;
        try {
            dbHandler = new DatabaseHelper(context);
            db = dbHandler.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("level", level);
            values.put("score", score);
            values.put("type", category);
            // The date string stored here is what getHighestScoreQuery compares against, with
            // equality for today and string order for the seven-day range, so both must use the
            // same format from CommonArea.getCurrentDate.
            values.put("createddate", CommonArea.getCurrentDate(0));
            rowId = db.insert("tbl_score", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed before the helper that opened it; the same order is kept in
            // every method.
            DatabaseHelper.close(db);
            DatabaseHelper.close(dbHandler);
        }
        return rowId;
    }

    public static int getCount(Context context, int category) {
        DatabaseHelper dbHandler = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            dbHandler = new DatabaseHelper(context);
            db = dbHandler.getWritableDatabase();
            // count(*) always yields exactly one row, even for an unknown category, where it is 0.
            String sql = "select count(*) from tbl_score where type = " + category;
            cursor = db.rawQuery(sql, null);
            // The loop runs at most once because it returns on the first row; the final return 0
            // is reached only if the query throws or yields no row.
            while (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(cursor);
            DatabaseHelper.close(db);
            DatabaseHelper.close(dbHandler);
        }
        return 0;
    }

    public static int getBestLevel(Context context, int category) {
        DatabaseHelper dbHandler = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            dbHandler = new DatabaseHelper(context);
            db = dbHandler.getWritableDatabase();
            // With no rows for the category, max(level) yields a single row holding NULL rather
            // than no row, so the loop body still runs.
            String sql = "select max(level) from tbl_score where type = " + category;
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(cursor);
            DatabaseHelper.close(db);
            DatabaseHelper.close(dbHandler);
        }
        return 0;
    }


    /**
     * Returns up to count scores for the category, highest first, limited by the date window that
     * forDate selects; an empty list means no matching rows or a caught exception.
     */
    public static List<Score> getHighestScore(Context context, int forDate, int count, int category) {
        List<Score> listOfHighestScore = new ArrayList<>();
        DatabaseHelper dbHandler = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            dbHandler = new DatabaseHelper(context);
            db = dbHandler.getWritableDatabase();
            String sql = getHighestScoreQuery(forDate, count, category);
            cursor = db.rawQuery(sql, null);
            Score score;
            while (cursor.moveToNext()) {
                int points = cursor.getInt(0);
                // Only the score comes from the row; the first argument, which getScore fills with
                // the level, is always 1 here, and the createddate column is read only for the log
                // line.
                score = new Score(1, points);
                CommonArea.showLogs("HighestScore ", points + " " + cursor.getString(1));
                listOfHighestScore.add(score);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(cursor);
            DatabaseHelper.close(db);
            DatabaseHelper.close(dbHandler);
        }
        CommonArea.showLogs("Highest Score", "" + listOfHighestScore);
        return listOfHighestScore;
    }

    // forDate: 0 = today, 1 = last seven days, 2 = all time
    static String getHighestScoreQuery(int forDate, int count, int category) {
        // The query for forDate 0 is the default, so any value other than 1 or 2 also falls back
        // to today's rows only.
        String sql = "select score, createddate from tbl_score where type = " + category
                + " and createddate = '" + CommonArea.getCurrentDate(0) + "' order by score desc limit " + count;

        // For forDate 1 the cutoff uses a strict greater-than, so a row dated exactly
        // getCurrentDate(-7) is left out. For forDate 2 the date filter is dropped: with count 5
        // and category 3 the SQL is "select score, createddate from tbl_score where type = 3 order
        // by score desc limit 5".
        if (forDate == 1)
            sql = "select score, createddate from tbl_score where type = " + category
                    + " and createddate > '" + CommonArea.getCurrentDate(-7) + "' order by score desc limit " + count;
        else if (forDate == 2)
            sql = "select score, createddate from tbl_score where type = " + category
                    + " order by score desc limit " + count;
        CommonArea.showLogs("HighestScore Query", "" + sql);
        return sql;
    }

    /**
     * Sums scores across every category, since the query has no type filter.
     */
    public static int getTotalPoints(Context context) {
        int total = 0;
        DatabaseHelper dbHandler = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            dbHandler = new DatabaseHelper(context);
            db = dbHandler.getWritableDatabase();
            String sql = "select sum(score) from tbl_score";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(cursor);
            DatabaseHelper.close(db);
            DatabaseHelper.close(dbHandler);
        }
        // Reached only if the query throws or returns no row, so the caller gets 0 in those cases.
        return total;
    }

    /**
     * Lists the level and score of every row of every category, in whatever order SQLite returns
     * them, as there is no order by clause.
     */
    public static List<Score> getScore(Context context) {
        List<Score> listOfScores = new ArrayList<>();
        DatabaseHelper dbHandler = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            dbHandler = new DatabaseHelper(context);
            db = dbHandler.getWritableDatabase();
            cursor = db.query("tbl_score", new String[]{"level", "score"}, null, null, null, null, null);
            Score score;
            while (cursor.moveToNext()) {
                score = new Score(cursor.getInt(0), cursor.getInt(1));
                listOfScores.add(score);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(cursor);
            DatabaseHelper.close(db);
            DatabaseHelper.close(dbHandler);
        }
        return listOfScores;
    }

    /**
     * Averages the level over all rows of every category; returns 0.0f only if the query throws or
     * returns no row.
     */
    public static float getAvgLevel(Context context) {
        DatabaseHelper dbHandler = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            dbHandler = new DatabaseHelper(context);
            db = dbHandler.getWritableDatabase();
            String sql = "select avg(level) from tbl_score";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                return cursor.getFloat(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(cursor);
            DatabaseHelper.close(db);
            DatabaseHelper.close(dbHandler);
        }
        return 0.0f;
    }

    /**
     * Packs three aggregates over the whole table into one Score: average level, average score,
     * and the row count, which is carried in the id field rather than an id.
     */
    public static Score getAvgScore(Context context) {
        // The zeroed Score is what the caller receives if an exception is caught before the row is
        // read.
        Score score = new Score(0f, 0f, 0);
        DatabaseHelper dbHandler = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            dbHandler = new DatabaseHelper(context);
            db = dbHandler.getWritableDatabase();
            String sql = "select avg(level), avg(score), count(*) from tbl_score";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                score.setAvgLevel(cursor.getFloat(0));
                score.setAvgScore(cursor.getFloat(1));
                score.setId(cursor.getInt(2));
                return score;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(cursor);
            DatabaseHelper.close(db);
            DatabaseHelper.close(dbHandler);
        }
        return score;
    }

    /**
     * Returns the number of rows deleted for the category (0 if there are none), or -1 if an
     * exception is caught.
     */
    public static long deleteScore(Context context, int category) {
        long rowsDeleted = -1;
        DatabaseHelper dbHandler = null;
        SQLiteDatabase db = null;
        try {
            dbHandler = new DatabaseHelper(context);
            db = dbHandler.getWritableDatabase();
            // The category is built into the where clause with no bound arguments, and delete
            // returns how many rows matched it.
            rowsDeleted = db.delete("tbl_score", "type = " + category, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(db);
            DatabaseHelper.close(dbHandler);
        }
        return rowsDeleted;
    }

}
