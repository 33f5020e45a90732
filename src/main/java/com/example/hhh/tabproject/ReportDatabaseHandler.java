/*
 * Stores and reads exam scores in SQLite through SQLiteOpenHelper. addScore writes one row per
 * call, getSubjects lists the distinct subjects, and getSelectedScores turns any query's rows into
 * Score objects in the shared VariableDefinations.scoresList. The database is opened on the first
 * getWritableDatabase or getReadableDatabase call, and onCreate builds the table at that point.
 */
package com.example.hhh.tabproject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the saved scores, one row per finished exam, in table scores. Its columns follow Score's
 * constructor: id, date, subject, examYear, percentage_score, time_started, time_taken, grade,
 * remarks.
 */
public class ReportDatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "scores.db";
    private static final String TABLE_SCORES = "scores";

    public ReportDatabaseHandler(Context context) {
        // Schema version 1, with no cursor factory.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_SCORES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, subject TEXT,"
                + " examYear TEXT, percentage_score TEXT, time_started TEXT, time_taken TEXT, grade TEXT, remarks TEXT)");
    }

    /**
     * Does nothing, so a version change keeps the existing table and its rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void addScore(Score score) {
        ContentValues values = new ContentValues();
        // id is left out so that AUTOINCREMENT assigns it; every other value goes into a TEXT
        // column.
        values.put("date", score.getDate());
        values.put("subject", score.getSubject());
        values.put("examYear", score.getExamYear());
        values.put("percentage_score", score.getPercentage_score());
        values.put("time_started", score.getTimeStarted());
        values.put("time_taken", score.getTimeTaken());
        values.put("grade", score.getGrade());
        values.put("remarks", score.getRemarks());

        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_SCORES, null, values);
        // Closed after each insert, so the next call opens the database again.
        db.close();
    }

    /**
     * The subjects that have saved scores, each once.
     */
    public List<String> getSubjects() {
        List<String> subjects = new ArrayList<String>();
        // DISTINCT with ORDER BY gives each subject once, in sorted order; an empty table yields
        // an empty list.
        Cursor cursor = this.getReadableDatabase().rawQuery("SELECT DISTINCT subject FROM " + TABLE_SCORES + " ORDER BY subject", null);
        while (cursor.moveToNext()) {
            subjects.add(cursor.getString(0));
        }
        cursor.close();
        return subjects;
    }

    /**
     * Runs the caller's query on scores and appends a Score per row to
     * VariableDefinations.scoresList, which the caller clears first.
     */
    public void getSelectedScores(String sql) {
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // Reads columns by position 0 to 8, so the query must return the table's columns in
            // creation order, as SELECT * does; a narrower select would make getString throw on
            // the absent index.
            VariableDefinations.scoresList.add(new Score(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                    cursor.getString(7), cursor.getString(8)));
        }
        cursor.close();
    }

    public void getAllScores() {
        getSelectedScores("SELECT * FROM " + TABLE_SCORES);
    }
}
