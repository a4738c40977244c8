/*
 * Opens the local SQLite database brainTrainingDB at version 1 and creates its single score table
 * the first time it is opened. Column and table names are public constants for code that queries
 * the table. The static close overloads close a cursor, database or helper and print any failure
 * rather than throw it.
 */
package in.pelverex.memory.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    static final String dbName = "brainTrainingDB";
    private static final int DATABASE_VERSION = 1;
    public static final String col_id = "_id";
    public static final String tbl_score = "tbl_score";
    public static final String col_score = "score";
    public static final String col_level = "level";
    public static final String col_gametype = "type";
    public static final String col_created_date = "createddate";


    public DatabaseHelper(Context applicationContext) {
        super(applicationContext, dbName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("Database Helper:", "Database helper....");
        createTables(db);
    }

    void createTables(SQLiteDatabase db) {
        try {
            long start = System.currentTimeMillis();

            // Rows default to type 0 and to SQLite's CURRENT_DATE, the UTC date as YYYY-MM-DD,
            // when those columns are omitted on insert.
            String query = ("CREATE TABLE " + tbl_score + "(" +
                    col_id + " integer primary key AUTOINCREMENT, " +
                    col_level + " integer, " +
                    col_score + " integer, " +
                    col_gametype + " integer DEFAULT 0, " +
                    col_created_date + " date DEFAULT CURRENT_DATE)");


            // Any failure is only printed, so the database open continues even if the table was
            // not created.
            db.execSQL(query);

            System.out.println("Time Taken To create table: " + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the same CREATE; if tbl_score already exists it fails inside createTables and is
        // printed, leaving existing rows as they were.
        if (newVersion > oldVersion)
            createTables(db);
    }


    public static void close(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * With no null check, a null database raises a NullPointerException that the catch prints like
     * any other failure.
     */
    static void close(SQLiteDatabase database) {
        try {
            database.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void close(DatabaseHelper helper) {
        if (helper != null) {
            try {
                // Closes any database this helper has open.
                helper.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
