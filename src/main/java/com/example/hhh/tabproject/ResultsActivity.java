/*
 * Shows the result of a finished exam as an HTML table in a WebView, and records the same result
 * as one row in the scores database. The values it shows are exam fields that the class inherits
 * rather than declares. onCreate picks one of four page templates by subject and exam type, loads
 * it, and saves a Score only on a first creation. The page's Ok button calls the JavaScript bridge
 * registered as MyHandler. Both okButton and the back key go to the question activity for the same
 * subject and exam type, then finish this screen.
 */
package com.example.hhh.tabproject;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Inherits SUBJECT, EXAM_TYPE, SCORE, the time counters and the other values it renders, so they
 * must be set before this activity starts. onCreate calls matches on SUBJECT and EXAM_TYPE
 * straight away, which throws NullPointerException if either is null.
 */
public class ResultsActivity extends VariableDefinations{

    /**
     * Holds the WebView that displays the generated results page; it is looked up once in
     * onCreate.
     */
    private WebView mResultsPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout has to be set before findViewById below, or the lookup returns null and the
        // settings call on it fails.
        setContentView(R.layout.activity_results);

        //Set the Title for the Page
        if(SUBJECT.matches("Kiswahili")){
            setTitle("Enlightenment - Matokeo ya Mtihani");
        }else {
            setTitle("Enlightenment - Examination Results");
        }

        //Initializations
        mResultsPage = findViewById(R.id.results_web_view);
        // JavaScript must be on for the inline handleButtonClick script in every template to run;
        // without it the Ok button on the page does nothing.
        mResultsPage.getSettings().setJavaScriptEnabled(true);
        // Exposes a JavaScriptHandler to page scripts under the name MyHandler, which is the name
        // the templates call as MyHandler.handleResultsButtonClick(). Renaming one side without
        // the other breaks the button.
        mResultsPage.addJavascriptInterface(new JavaScriptHandler(ResultsActivity.this), "MyHandler");

        // Stays as the page when no branch below matches, for example HRE with RevisionExam. In
        // that case it has the head and an opening table but no rows and no button.
        String mWebPageResults = "<!doctype html><html><head> <meta charset=\"utf-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><link rel=\"stylesheet\" type=\"text/css\" href=\"bootstrap.min.css\"></head><body><form><table class=\"table table-striped table-dark\">";
        // Each branch is tied to one subject set and one exam type, and no two overlap. The same
        // four conditions reappear in onBackPressed and okButton, so adding a subject means
        // updating all three places.
        if(SUBJECT.matches("Kiswahili") && EXAM_TYPE.matches("KCPE_EXAM")){
            // Kiswahili KCPE page: the same rows in the same order as the English KCPE page below,
            // with only the labels and button text in Swahili. The heading joins SUBJECT, " KCPE "
            // and EXAM_YEAR.
            mWebPageResults = "<!doctype html><html><head> <meta charset=\"utf-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><link rel=\"stylesheet\" type=\"text/css\" href=\"bootstrap.min.css\"></head><body><form><table class=\"table table-striped table-dark\"><tr> <td align=\"center\" style=\"font-size:16pt\" colspan=\"2\"><strong>Alama Nilizopata</strong></td> </tr><tr> <td align=\"center\" colspan=\"2\"><strong>" + SUBJECT + " KCPE " + EXAM_YEAR + "</strong></td> </tr><tr> <td align=\"left\">Tarehe</td><td align=\"center\">" + DATE_STARTED +"</td> </tr><tr> <td align=\"left\">Alama</td><td align=\"center\">" + String.valueOf(SCORE) + "%</td> </tr><tr> <td align=\"left\">Gredi</td><td align=\"center\">" + GRADE + "</td> </tr><tr> <td align=\"left\">Maoni</td><td align=\"center\">" + REMARKS +"</td> </tr><tr> <td align=\"left\">Idadi ya Maswali</td><td align=\"center\">" + String.valueOf(NUMBER_OF_QUESTIONS) + "</td> </tr><tr> <td align=\"left\">Maswali Uliyojibu</td><td align=\"center\">" + String.valueOf(QUESTIONS_ANSWERED) +"</td> </tr><tr> <td align=\"left\">Maswali hukuyajibu</td><td align=\"center\">" + String.valueOf(UNANSWERED_QUESTIONS) + "</td> </tr><tr> <td align=\"left\">Majibu Sahihi</td><td align=\"center\">" + String.valueOf(CORRECT_ANSWERS) + "</td> </tr><tr> <td align=\"left\">Majibu Yasiyo Sahihi</td><td align=\"center\">" + String.valueOf(INCORRECT_ANSWERS) + "</td> </tr><tr> <td align=\"left\">Wasaa Wa Kuanza</td><td align=\"center\">" + TIME_STARTED + "</td> </tr><tr> <td align=\"left\">Muda Uliotumika</td><td align=\"center\">" + String.valueOf(HRS_TAKEN) + ":" + String.valueOf(MIN_TAKEN) + ":" + String.valueOf(SEC_TAKEN) + "</td> </tr></table><p  class=\"text-center\">Tazama majibu na ufafanuzi wa maswali uliyofanya</p><div class=\"text-center\"><input type=\"button\" class=\"btn btn-primary btn-lg\" id=\"prevButton\" value=\"  &nbsp;&nbsp;&nbsp;&nbsp;Sawa&nbsp;&nbsp;&nbsp;&nbsp;  \" onclick=\"handleButtonClick()\"></div><script> function handleButtonClick() {MyHandler.handleResultsButtonClick();}</script></form> </body></html>";
        } else if((SUBJECT.matches("English") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("Mathematics") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("Science") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("Social Studies") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("HRE") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("CRE") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("IRE") && EXAM_TYPE.matches("KCPE_EXAM"))){
            // English-label KCPE page for the seven other subjects, HRE included, headed SUBJECT +
            // " KCPE " + EXAM_YEAR. Hours, minutes and seconds are joined with colons and no
            // padding, so 0 h, 12 min, 3 s shows as 0:12:3.
            mWebPageResults = "<!doctype html><html><head> <meta charset=\"utf-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><link rel=\"stylesheet\" type=\"text/css\" href=\"bootstrap.min.css\"></head><body><form><table class=\"table table-striped table-dark\"><tr> <td align=\"center\" style=\"font-size:16pt\" colspan=\"2\"><strong>Score Analysis</strong></td> </tr><tr> <td align=\"center\" colspan=\"2\"><strong>" + SUBJECT + " KCPE " + EXAM_YEAR + "</strong></td> </tr><tr> <td align=\"left\">Date</td><td align=\"center\">" + DATE_STARTED +"</td> </tr><tr> <td align=\"left\">Percentage Score</td><td align=\"center\">" + String.valueOf(SCORE) + "%</td> </tr><tr> <td align=\"left\">Grade</td><td align=\"center\">" + GRADE + "</td> </tr><tr> <td align=\"left\">Remarks</td><td align=\"center\">" + REMARKS +"</td> </tr><tr> <td align=\"left\">Number of Questions</td><td align=\"center\">" + String.valueOf(NUMBER_OF_QUESTIONS) + "</td> </tr><tr> <td align=\"left\">Questions Answered</td><td align=\"center\">" + String.valueOf(QUESTIONS_ANSWERED) +"</td> </tr><tr> <td align=\"left\">Unanswered Questions</td><td align=\"center\">" + String.valueOf(UNANSWERED_QUESTIONS) + "</td> </tr><tr> <td align=\"left\">Correct Answers</td><td align=\"center\">" + String.valueOf(CORRECT_ANSWERS) + "</td> </tr><tr> <td align=\"left\">Incorrect Answers</td><td align=\"center\">" + String.valueOf(INCORRECT_ANSWERS) + "</td> </tr><tr> <td align=\"left\">Time Started</td><td align=\"center\">" + TIME_STARTED + "</td> </tr><tr> <td align=\"left\">Time Taken</td><td align=\"center\">" + String.valueOf(HRS_TAKEN) + ":" + String.valueOf(MIN_TAKEN) + ":" + String.valueOf(SEC_TAKEN) + "</td> </tr></table><p  class=\"text-center\">Review your choices and explanations for the correct answers.</p><div class=\"text-center\"><input type=\"button\" class=\"btn btn-primary btn-lg\" id=\"prevButton\" value=\"  &nbsp;&nbsp;&nbsp;&nbsp;Ok&nbsp;&nbsp;&nbsp;&nbsp;  \" onclick=\"handleButtonClick()\"></div><script> function handleButtonClick() {MyHandler.handleResultsButtonClick();}</script></form> </body></html>";
        } else if(SUBJECT.matches("Kiswahili") && EXAM_TYPE.matches("RevisionExam")){
            // Kiswahili revision page: the Kiswahili KCPE layout, with the heading built from
            // EXAMNUMBER instead of EXAM_YEAR.
            mWebPageResults = "<!doctype html><html><head> <meta charset=\"utf-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><link rel=\"stylesheet\" type=\"text/css\" href=\"bootstrap.min.css\"></head><body><form><table class=\"table table-striped table-dark\"><tr> <td align=\"center\" style=\"font-size:16pt\" colspan=\"2\"><strong>Alama Nilizopata</strong></td> </tr><tr> <td align=\"center\" colspan=\"2\"><strong>" + SUBJECT + " Revision " + EXAMNUMBER + "</strong></td> </tr><tr> <td align=\"left\">Tarehe</td><td align=\"center\">" + DATE_STARTED +"</td> </tr><tr> <td align=\"left\">Alama</td><td align=\"center\">" + String.valueOf(SCORE) + "%</td> </tr><tr> <td align=\"left\">Gredi</td><td align=\"center\">" + GRADE + "</td> </tr><tr> <td align=\"left\">Maoni</td><td align=\"center\">" + REMARKS +"</td> </tr><tr> <td align=\"left\">Idadi ya Maswali</td><td align=\"center\">" + String.valueOf(NUMBER_OF_QUESTIONS) + "</td> </tr><tr> <td align=\"left\">Maswali Uliyojibu</td><td align=\"center\">" + String.valueOf(QUESTIONS_ANSWERED) +"</td> </tr><tr> <td align=\"left\">Maswali hukuyajibu</td><td align=\"center\">" + String.valueOf(UNANSWERED_QUESTIONS) + "</td> </tr><tr> <td align=\"left\">Majibu Sahihi</td><td align=\"center\">" + String.valueOf(CORRECT_ANSWERS) + "</td> </tr><tr> <td align=\"left\">Majibu Yasiyo Sahihi</td><td align=\"center\">" + String.valueOf(INCORRECT_ANSWERS) + "</td> </tr><tr> <td align=\"left\">Wasaa Wa Kuanza</td><td align=\"center\">" + TIME_STARTED + "</td> </tr><tr> <td align=\"left\">Muda Uliotumika</td><td align=\"center\">" + String.valueOf(HRS_TAKEN) + ":" + String.valueOf(MIN_TAKEN) + ":" + String.valueOf(SEC_TAKEN) + "</td> </tr></table><p  class=\"text-center\">Tazama majibu na ufafanuzi wa maswali uliyofanya</p><div class=\"text-center\"><input type=\"button\" class=\"btn btn-primary btn-lg\" id=\"prevButton\" value=\"  &nbsp;&nbsp;&nbsp;&nbsp;Sawa&nbsp;&nbsp;&nbsp;&nbsp;  \" onclick=\"handleButtonClick()\"></div><script> function handleButtonClick() {MyHandler.handleResultsButtonClick();}</script></form> </body></html>";
        } else if((SUBJECT.matches("English") && EXAM_TYPE.matches("RevisionExam")) || (SUBJECT.matches("Mathematics") && EXAM_TYPE.matches("RevisionExam")) || (SUBJECT.matches("Science") && EXAM_TYPE.matches("RevisionExam")) || (SUBJECT.matches("Social Studies") && EXAM_TYPE.matches("RevisionExam")) || SUBJECT.matches("CRE") && EXAM_TYPE.matches("RevisionExam") || SUBJECT.matches("IRE") && EXAM_TYPE.matches("RevisionExam")){
            // The revision tab has no HRE. Any pair not listed here falls through to the default
            // page.
            mWebPageResults = "<!doctype html><html><head> <meta charset=\"utf-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><link rel=\"stylesheet\" type=\"text/css\" href=\"bootstrap.min.css\"></head><body><form><table class=\"table table-striped table-dark\"><tr> <td align=\"center\" style=\"font-size:16pt\" colspan=\"2\"><strong>Score Analysis</strong></td> </tr><tr> <td align=\"center\" colspan=\"2\"><strong>" + SUBJECT + " Revision " + EXAMNUMBER + "</strong></td> </tr><tr> <td align=\"left\">Date</td><td align=\"center\">" + DATE_STARTED +"</td> </tr><tr> <td align=\"left\">Percentage Score</td><td align=\"center\">" + String.valueOf(SCORE) + "%</td> </tr><tr> <td align=\"left\">Grade</td><td align=\"center\">" + GRADE + "</td> </tr><tr> <td align=\"left\">Remarks</td><td align=\"center\">" + REMARKS +"</td> </tr><tr> <td align=\"left\">Number of Questions</td><td align=\"center\">" + String.valueOf(NUMBER_OF_QUESTIONS) + "</td> </tr><tr> <td align=\"left\">Questions Answered</td><td align=\"center\">" + String.valueOf(QUESTIONS_ANSWERED) +"</td> </tr><tr> <td align=\"left\">Unanswered Questions</td><td align=\"center\">" + String.valueOf(UNANSWERED_QUESTIONS) + "</td> </tr><tr> <td align=\"left\">Correct Answers</td><td align=\"center\">" + String.valueOf(CORRECT_ANSWERS) + "</td> </tr><tr> <td align=\"left\">Incorrect Answers</td><td align=\"center\">" + String.valueOf(INCORRECT_ANSWERS) + "</td> </tr><tr> <td align=\"left\">Time Started</td><td align=\"center\">" + TIME_STARTED + "</td> </tr><tr> <td align=\"left\">Time Taken</td><td align=\"center\">" + String.valueOf(HRS_TAKEN) + ":" + String.valueOf(MIN_TAKEN) + ":" + String.valueOf(SEC_TAKEN) + "</td> </tr></table><p  class=\"text-center\">Review your choices and explanations for the correct answers</p><div class=\"text-center\"><input align=\"center\" type=\"button\" class=\"btn btn-primary btn-lg\" id=\"prevButton\" value=\"  &nbsp;&nbsp;&nbsp;&nbsp;Ok&nbsp;&nbsp;&nbsp;&nbsp;  \" onclick=\"handleButtonClick()\"></div><script> function handleButtonClick() {MyHandler.handleResultsButtonClick();}</script></form> </body></html>";
        }

        // The asset base URL lets the relative href bootstrap.min.css resolve to the app's assets
        // folder. Plain loadData gives no base to resolve it against, so the table would lose its
        // Bootstrap styling.
        mResultsPage.loadDataWithBaseURL("file:///android_asset/", mWebPageResults, "text/html", "utf-8", null);
        mResultsPage.requestLayout();

        // A new results screen adds one row; one recreated after a turn has saved it already.
        ReportDatabaseHandler scoresDb = new ReportDatabaseHandler(this);
        // Score, percentage and time taken are stored as the display strings shown on the page,
        // such as "75%" and "0:5:7", not as numbers. The exam is labelled as its page heads it.
        if (savedInstanceState == null) {
            // The label choice only tests for RevisionExam. Any other EXAM_TYPE, including one
            // that fell through to the default page, is stored as "KCPE " + EXAM_YEAR. This Score
            // constructor takes no id, so the object's _id stays 0.
            scoresDb.addScore(new Score(DATE_STARTED, SUBJECT, EXAM_TYPE.matches("RevisionExam") ? "Revision " + EXAMNUMBER : "KCPE " + EXAM_YEAR, String.valueOf(SCORE) + "%", TIME_STARTED, String.valueOf(HRS_TAKEN) + ":" + String.valueOf(MIN_TAKEN) + ":" + String.valueOf(SEC_TAKEN), GRADE, REMARKS));
        }

    }

    /**
     * super.onBackPressed is never called, so back does not simply return through the back stack.
     * The screen opens a question activity chosen from the same subject and exam type, then
     * finishes itself.
     */
    @Override
    public void onBackPressed(){

            if(SUBJECT.matches("Kiswahili") && EXAM_TYPE.matches("KCPE_EXAM")){
                // Kiswahili KCPE questions open in their own activity, separate from the other
                // KCPE subjects.
                startActivity(new Intent(this, QsatpActivity_kisw.class));
            } else if((SUBJECT.matches("English") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("Mathematics") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("Science") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("Social Studies") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("HRE") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("CRE") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("IRE") && EXAM_TYPE.matches("KCPE_EXAM"))){
                startActivity(new Intent(this, QsatpActivity.class));
            } else if((SUBJECT.matches("English") && EXAM_TYPE.matches("RevisionExam")) || (SUBJECT.matches("Mathematics") && EXAM_TYPE.matches("RevisionExam")) || (SUBJECT.matches("Science") && EXAM_TYPE.matches("RevisionExam")) || (SUBJECT.matches("Social Studies") && EXAM_TYPE.matches("RevisionExam")) || SUBJECT.matches("CRE") && EXAM_TYPE.matches("RevisionExam") || SUBJECT.matches("IRE") && EXAM_TYPE.matches("RevisionExam")){
                // Here the other-subjects revision test comes before the Kiswahili revision one,
                // the reverse of onCreate; the order does not matter because the subject sets
                // never overlap.
                startActivity(new Intent(this, OtherExamsQsatpActivity.class));
            }else if(SUBJECT.matches("Kiswahili") && EXAM_TYPE.matches("RevisionExam")){
                startActivity(new Intent(this, KiswahiliExamsQsatpActivity.class));
            }

        // Runs even when no branch matched, such as HRE with RevisionExam; then the screen just
        // closes and nothing new opens.
        finish();
    }


    /**
     * Adds nothing to the superclass behaviour. The page is built only in onCreate, so coming back
     * to this screen does not rebuild it.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Public entry point that does the same routing as onBackPressed. The work is posted through
     * runOnUiThread, so a caller on another thread, such as a WebView JavaScript bridge thread,
     * can invoke it without starting activities off the UI thread.
     */
    public void okButton(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(SUBJECT.matches("Kiswahili") && EXAM_TYPE.matches("KCPE_EXAM")){
                    startActivity(new Intent(ResultsActivity.this, QsatpActivity_kisw.class));
                } else if((SUBJECT.matches("English") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("Mathematics") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("Science") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("Social Studies") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("HRE") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("CRE") && EXAM_TYPE.matches("KCPE_EXAM")) || (SUBJECT.matches("IRE") && EXAM_TYPE.matches("KCPE_EXAM"))){
                    startActivity(new Intent(ResultsActivity.this, QsatpActivity.class));
                } else if((SUBJECT.matches("English") && EXAM_TYPE.matches("RevisionExam")) || (SUBJECT.matches("Mathematics") && EXAM_TYPE.matches("RevisionExam")) || (SUBJECT.matches("Science") && EXAM_TYPE.matches("RevisionExam")) || (SUBJECT.matches("Social Studies") && EXAM_TYPE.matches("RevisionExam")) || SUBJECT.matches("CRE") && EXAM_TYPE.matches("RevisionExam") || SUBJECT.matches("IRE") && EXAM_TYPE.matches("RevisionExam")){
                    startActivity(new Intent(ResultsActivity.this, OtherExamsQsatpActivity.class));
                }else if(SUBJECT.matches("Kiswahili") && EXAM_TYPE.matches("RevisionExam")){
                    startActivity(new Intent(ResultsActivity.this, KiswahiliExamsQsatpActivity.class));
                }

                // Finishing after startActivity removes this results screen from the back stack,
                // so pressing back in the question activity does not come back here.
                finish();
            }
        });

    }
}
