/*
 * Holds static fields that screens use to hand the current exam, subject, timing, score and report
 * state to each other instead of using Intent extras. The tab fragments set SUBJECT, TIME_ALLOWED,
 * EXAM_TYPE, EXAM_YEAR, CLASSNUMBER or EXAMNUMBER just before startActivity, so the started screen
 * sees the latest selection. Each static field holds one value for the whole process, so the last
 * writer wins.
 */
package com.example.hhh.tabproject;

import android.app.Activity;

import java.util.List;

public class VariableDefinations extends Activity {
    public static List<Exam> questions;
    public static List<ExamOthers> questionOthers;
    public static int questionNumber = 0;
    public static String SUBJECT;
    public static String EXAM_TYPE;
    public static final String DEBUG_TAG = "Enlightenment Activity Log";
    public static String GRADE;

    public static int UNANSWERED_QUESTIONS;
    public static int CORRECT_ANSWERS;
    public static int INCORRECT_ANSWERS;
    public static int NUMBER_OF_QUESTIONS;
    public static int QUESTIONS_ANSWERED;
    public static int LESSON_NUMBER;
    public static int TOPICAL_QUESTION_NUMBER;
    public static int WEEKLY_TASK_NUMBER;
    public static int CONTENT_CLASS;
    public static String REVISION_AREA;
    public static String EXAMNUMBER;


    public static String REPORT;
    public static String DATE_STARTED,REMARKS,STATUS,HRS_TAKEN,MIN_TAKEN,SEC_TAKEN,TIME_STARTED;
    public static int HOUR_STARTED,MIN_STARTED,SEC_STARTED, TIME_UP;
    public static int FILE_CREATED;
    public static String EXAM_YEAR;
    public static String REPORT_CATEGORY;
    /**
     * In milliseconds: the tabs store 7200000 for a two-hour paper and 2700000 for 45 minutes.
     */
    public static long TIME_ALLOWED;
    public static int SCORE;
    public static List<State> stateList;
    public DatabaseHandler db = new DatabaseHandler(this);
    public static String  date;
    public static int page_id;
    public static int _id;
    /**
     * Assigned in Tab4Reports.onCreateView and null before that runs.
     */
    public static ReportDatabaseHandler data; // database for accessing scores
    public static int NUMBER_OF_LESSONS;
    public static int CLASSNUMBER;
    public static int SUBJECT_ID;
    public static List<Score> scoresList; // scores shown in the reports

}
