/*
 * Gives access to a prebuilt SQLite file bundled in the app's assets. It copies the file to the
 * databases folder the first time it is missing, then runs read queries for exams, years, classes,
 * questions and report rows. getExams, getYears and getContentClass call createDataBase and
 * openDataBase first. Every query builds its table names and filters from static fields of
 * VariableDefinations such as SUBJECT, CLASSNUMBER, EXAMNUMBER and EXAM_YEAR. openDataBase and
 * close share the myDataBase connection, while the queries run on the helper's own connection. The
 * methods that return lists log any failure and return the rows collected so far.
 */
package com.example.hhh.tabproject;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DB_NAME = "Enlightenment.sqlite";
    /**
     * The fixed location of the copied file; the helper, checkDataBase, copyDataBase and
     * openDataBase all use it.
     */
    private static String DB_PATH = "/data/data/com.example.hhh.tabproject/databases/";
    private final Context myContext;
    private static final String KEY_ID = "id";
    private SQLiteDatabase myDataBase;

    public DatabaseHandler(Context context) {
        // Passes the full file path as the helper's database name, with version 1. onCreate and
        // onUpgrade are empty, so the schema comes only from the copied asset.
        super(context, DB_PATH + DB_NAME, null, 1);
        this.myContext = context;
    }


    /**
     * Copies the asset database only when checkDataBase cannot open the file. A copy failure is
     * rethrown as an Error, which the catch (Exception) blocks in the query methods do not
     * intercept.
     */
    public void createDataBase() throws IOException {
        Log.d("CreateDataDase....", "Before call to CheckDataBase");
        // newDbPath is built only for the log message; the copy itself still writes to DB_PATH.
        String newDbPath = "/data/data/" + myContext.getPackageName() + "/databases/";
        Log.d("CreateDataDase....", newDbPath);

        boolean dbExist = checkDataBase();

        // Copy the bundled database from the assets only if none exists yet
        if (!dbExist) {
            // Opening and closing through the helper creates the databases folder and a file
            // inside it, which copyDataBase then overwrites with the asset's bytes.
            this.getReadableDatabase();
            this.close();
            try {
                Log.d("CreateDataDase....", "Before call to copy database");
                copyDataBase();
            } catch (IOException e) {
                Log.d("CreateDataDase....", e.getMessage());
                throw new Error("Error copying database");
            }
        }

    }

    /**
     * Returns true when the file opens read-write. OPEN_READWRITE carries no create flag, so a
     * missing file throws, the error is logged and the result is false. A connection that did open
     * is closed before returning.
     */
    private boolean checkDataBase() {
        Log.d("CheckDataDase....", "Inside CheckDataBase");
        SQLiteDatabase checkDB = null;

        try {
            checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            Log.d("CheckDataBase....", e.getMessage());
            Log.d("CheckDataBase....", DB_PATH + DB_NAME);
        }

        if (checkDB != null) {
            checkDB.close();
            Log.d("CheckDataBase....", "checkDB is not NULL");

        } else {
            Log.d("CheckDataBase....", "checkDB is NULL");
        }

        return checkDB != null;

    }

    /**
     * Streams the asset of the same file name onto DB_PATH + DB_NAME in 1024-byte chunks,
     * replacing any file already there. The loop ends when read returns -1 at the end of the
     * asset.
     */
    private void copyDataBase() throws IOException {

        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
        Log.d("CopyDataDase....", "After copying database");

    }

    public void openDataBase() throws SQLException {
        Log.d("openDataDase....", "Before call to open database");
        // The earlier connection is closed first, so repeated opens hold one at a time.
        if (myDataBase != null)
            myDataBase.close();
        try {
            // If the open fails, the error is only logged and myDataBase keeps its earlier, closed
            // value.
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            Log.d("OpenDataDase....", e.getMessage());
        }
    }

    /**
     * Closes the connection held by openDataBase before the helper's own connection.
     */
    @Override
    public synchronized void close() {

        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    /**
     * Returns the distinct exam numbers for the current subject and class in ascending order.
     * Example: SUBJECT Science and CLASSNUMBER 7 read table ScienceRevision where Class="7". The
     * first helper connection is closed before the query, and a second one is obtained; the query
     * runs on the second one, which is closed at the end.
     */
    public List<String> getExams() {

        String query;
        List<String> examsList = new ArrayList<String>();

        try {
            createDataBase();
            openDataBase();
            SQLiteDatabase db = this.getReadableDatabase();

            query = "SELECT DISTINCT ExamNumber "
                    + " FROM " + VariableDefinations.SUBJECT + "Revision" + " WHERE Class=" + "\"" + VariableDefinations.CLASSNUMBER + "\"" + " " + " ORDER BY ExamNumber" + " asc";

            db.close();   // Closing database connection

            openDataBase();
            db = this.getReadableDatabase();   // Open database connection

            Cursor cursor = db.rawQuery(query, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    examsList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close(); // closing connection
            db.close(); // closing connection
        } catch (Exception e) {
            Log.e(VariableDefinations.DEBUG_TAG, "Reading exams failed.", e);
        }
        // returning list
        return examsList;

    }

    /**
     * Returns the distinct question years from the subject's KcpeExam table as strings, in the
     * column's descending order. It follows the same close-and-reopen sequence as getExams.
     */
    public List<String> getYears() {

        String query;
        List<String> yearsList = new ArrayList<String>();

        try {
            createDataBase();
            openDataBase();
            SQLiteDatabase db = this.getReadableDatabase();

            query = "SELECT DISTINCT Question_Year "
                    + " FROM " + VariableDefinations.SUBJECT + "KcpeExam" + " ORDER BY Question_Year" + " desc";

            db.close();   // Closing database connection

            openDataBase();
            db = this.getReadableDatabase();   // Open database connection
            Cursor cursor = db.rawQuery(query, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    yearsList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close(); // closing connection
            db.close(); // closing connection
        }catch (Exception e){
            Log.e(VariableDefinations.DEBUG_TAG, "Reading years failed.", e);
        }
        // returning list
        return yearsList;

    }

    // Getting all exam questions for Class or Exam Number

    public List<ExamOthers> getClassExamQuestions() throws SQLiteException {

        // Does not call createDataBase, so the file must already exist from an earlier call.
        // ExamNumber is matched as a quoted string and Class as a bare number. Each row becomes an
        // ExamOthers with selectedOption reset to 0 and its explanation taken from the QSATP
        // column.
        List<ExamOthers> exam = new ArrayList<ExamOthers>();

        try {
            openDataBase();
            String queryString;

            String eNum= VariableDefinations.EXAMNUMBER;
            int classNum = VariableDefinations.CLASSNUMBER;

            SQLiteDatabase db = this.getReadableDatabase();
            queryString = "SELECT * FROM " + VariableDefinations.SUBJECT + "Revision" + " where ExamNumber=\"" + eNum + "\" AND Class=" + classNum;

            Cursor c = db.rawQuery(queryString, null);

            if (c.moveToFirst()) {

                do {

                    ExamOthers eQuest = new ExamOthers();
                    eQuest.setQuestion_id(c.getInt(c.getColumnIndex("Question_Id")));
                    eQuest.setQuestion_no(c.getInt(c.getColumnIndex("Question_No")));
                    eQuest.setExamNumber(c.getString(c.getColumnIndex("ExamNumber")));
                    eQuest.setClassNumber(c.getInt(c.getColumnIndex("Class")));
                    eQuest.setQuestion(c.getString(c.getColumnIndex("Question")));
                    eQuest.setChoice1(c.getString(c.getColumnIndex("Choice1")));
                    eQuest.setChoice2(c.getString(c.getColumnIndex("Choice2")));
                    eQuest.setChoice3(c.getString(c.getColumnIndex("Choice3")));
                    eQuest.setChoice4(c.getString(c.getColumnIndex("Choice4")));
                    eQuest.setCategory(c.getString(c.getColumnIndex("Category")));
                    eQuest.setAnswer(c.getString(c.getColumnIndex("Answer_Letter")));
                    eQuest.setSelectedOption(0);
                    eQuest.setExplanation(c.getString(c.getColumnIndex("QSATP")));

                    exam.add(eQuest);

                } while (c.moveToNext());
            }
            // The helper's connection is closed only on success. On any failure the catch logs it
            // and the questions built up to that row are returned.
            c.close();
            db.close();

        }catch (Exception e){
            Log.e(VariableDefinations.DEBUG_TAG, "Reading class exam questions failed.", e);
        }
        return exam;
    }

    // Getting KCPE/Exams

    public List<Exam> getExamQuestions() throws SQLiteException {

        // Reads every question in the subject's KcpeExam table whose Question_year equals
        // EXAM_YEAR, compared without quotes. Like the method above, it relies on the file already
        // existing, and it maps each row to an Exam with no option selected.
        List<Exam> exam = new ArrayList<Exam>();

        try {
            openDataBase();
            String queryString;

            SQLiteDatabase db = this.getReadableDatabase();
            queryString = "SELECT * FROM " + VariableDefinations.SUBJECT + "KcpeExam" + " where Question_year=" + VariableDefinations.EXAM_YEAR;

            Cursor c = db.rawQuery(queryString, null);

            if (c.moveToFirst()) {

                do {

                    Exam eQuest = new Exam();
                    eQuest.setQuestion_id(c.getInt(c.getColumnIndex("Question_Id")));
                    eQuest.setQuestion_no(c.getInt(c.getColumnIndex("Question_No")));
                    eQuest.setQuestion_year(c.getString(c.getColumnIndex("Question_Year")));
                    eQuest.setQuestion(c.getString(c.getColumnIndex("Question")));
                    eQuest.setChoice1(c.getString(c.getColumnIndex("Choice1")));
                    eQuest.setChoice2(c.getString(c.getColumnIndex("Choice2")));
                    eQuest.setChoice3(c.getString(c.getColumnIndex("Choice3")));
                    eQuest.setChoice4(c.getString(c.getColumnIndex("Choice4")));
                    eQuest.setCategory(c.getString(c.getColumnIndex("Category")));
                    eQuest.setAnswer(c.getString(c.getColumnIndex("Answer_Letter")));
                    eQuest.setSelectedOption(0);
                    eQuest.setExplanation(c.getString(c.getColumnIndex("QSATP")));

                    exam.add(eQuest);

                } while (c.moveToNext());
            }
            c.close();
            db.close();

        }catch (Exception e){
            Log.e(VariableDefinations.DEBUG_TAG, "Reading exam questions failed.", e);
        }
        return exam;
    }

    /**
     * Returns each distinct class in the table named SUBJECT + REVISION_AREA, highest first, with
     * a "Class " prefix added; for example, a stored 8 becomes "Class 8".
     */
    public List<String> getContentClass() {

        List<String> classList = new ArrayList<String>();
        String queryString;

        try {
            createDataBase();
            openDataBase();

            SQLiteDatabase db = this.getReadableDatabase();
            queryString = "SELECT DISTINCT Class" +
                    " FROM " + VariableDefinations.SUBJECT + VariableDefinations.REVISION_AREA + " ORDER BY Class" + " desc";

            db.close();   // Closing database connection

            openDataBase();
            db = this.getReadableDatabase();   // Open database connection

            Cursor c = db.rawQuery(queryString, null);
            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    classList.add("Class " + c.getString(0));
                } while (c.moveToNext());
            }

            c.close(); // closing connection
            db.close(); // closing connection
        }catch (Exception e){
            Log.e(VariableDefinations.DEBUG_TAG, "Reading classes failed.", e);
        }
        // returning list
        return classList;

    }

    /**
     * Runs the caller's complete SQL on a writable connection and appends one State per row to
     * VariableDefinations.stateList, reading columns 0, 1 and 2 as topic, date and status. The
     * list is not cleared first, so repeated calls accumulate rows. There is no catch, so SQL
     * errors reach the caller.
     */
    public void getSelectedReport(String query){


        SQLiteDatabase db = this.getWritableDatabase();

        Cursor crs = db.rawQuery(query, null);

        if (crs.moveToFirst()) {

            //and go through the whole list as long is has another entry
            do {

                State stateR = new State();
                stateR.setTopic(crs.getString(0));
                stateR.setDate(crs.getString(1));
                stateR.setStatus(crs.getString(2));
                // add it to the list of states
                VariableDefinations.stateList.add(stateR);
            } while (crs.moveToNext());

        }
        crs.close();
    }


    /**
     * Left empty because the tables come from the copied asset file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
