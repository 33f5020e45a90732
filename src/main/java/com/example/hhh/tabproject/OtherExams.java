/*
 * Runs a timed multiple-choice exam. onCreate loads the questions into the shared questionOthers
 * list, records the start time and starts a countdown. displayCurrentQuestion shows the current
 * question as an HTML page in a WebView. The page script reports radio choices through the
 * MyHandler JavaScript interface, and each question object stores its choice as 0 for none or 1–4
 * for A–D. The exam ends either through Quit or Back, which compute results and ask for
 * confirmation, or through the timer's onFinish. Both paths fill the shared score, grade and
 * time-taken fields before opening ResultsActivity. TIME_UP stops a timer that expires while the
 * quit prompt is open from computing results again or opening a second dialog.
 */
package com.example.hhh.tabproject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.Time;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

/**
 * Timed multiple-choice exam screen. Questions, position, score and results live in the shared
 * VariableDefinations fields. TIME_UP is 0 while the exam runs, 1 while the Quit prompt is open,
 * and 2 once the countdown has finished.
 */
public class OtherExams extends VariableDefinations {
    /**
     * Reused for each clock reading: the start time in onCreate and the end time in onFinish and
     * on Quit.
     */
    Time today;
    private TextView mExam;
    private TextView mTimeText;
    private TextView mQuestionNumber;
    WebView mQuestionPage;
    /**
     * Month numbered 1–12, used only to build DATE_STARTED.
     */
    int month;
    Button prevButton;
    Button nextButton;
    Button quitButton;
    /**
     * Started once in onCreate. It is cancelled in onDestroy and when the quit dialog is
     * confirmed, so onFinish does not fire after the screen is left those ways.
     */
    CountDownTimer myTimer;
    /**
     * Text of the current question and its four choices, refreshed on each displayCurrentQuestion
     * call and placed into the HTML page.
     */
    String question;
    String optionA;
    String optionB;
    String optionC;
    String optionD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kcpe);

        prevButton = findViewById(R.id.Button_Prev);
        nextButton = findViewById(R.id.Button_Next);
        quitButton = findViewById(R.id.Button_Quit);
        mExam = findViewById(R.id.kcpeTextView01);
        mTimeText = findViewById(R.id.kcpeTextView02);
        mQuestionNumber = findViewById(R.id.kcpeTextView03);
        mQuestionPage = findViewById(R.id.kcpe_web_view);
        mQuestionPage.getSettings().setSupportZoom(true);
        mQuestionPage.getSettings().setBuiltInZoomControls(true);
        // JavaScript must be on for the page's click and onload scripts. The interface name
        // registered below must match the MyHandler name that the page script calls.
        mQuestionPage.getSettings().setJavaScriptEnabled(true);
        mQuestionPage.addJavascriptInterface(new JavaScriptHandler(this),
                "MyHandler");

        // Each start of this screen opens at the first question with the timer flag cleared,
        // whatever the shared state held before.
        questionNumber = 0;
        TIME_UP = 0;

        // The database is created before it is opened and queried. Any failure in this block is
        // only printed, so the countdown below still starts.
        try {

            // Create the Database
            db.createDataBase();
            // Open the Database
            db.openDataBase();

            // Load the exam questions
            questionOthers = db.getClassExamQuestions();
            // NUMBER_OF_QUESTIONS bounds every loop and the navigation buttons, so it is set right
            // after loading and before the first display.
            NUMBER_OF_QUESTIONS = questionOthers.size();

            if (SUBJECT == "Socialstudies"){
                SUBJECT = "Social Studies";
            }

            if (SUBJECT == "Cre" || SUBJECT == "Ire" || SUBJECT == "Hre"){
                SUBJECT = SUBJECT.toUpperCase();
            }
            mExam.setText(SUBJECT + " Revision " + EXAMNUMBER);

            displayCurrentQuestion();

            today = new Time(Time.getCurrentTimezone());
            today.setToNow();
            // Time.month counts from zero, so a value of 2 becomes 3 in the day-month-year
            // DATE_STARTED string.
            month = today.month + 1;
            DATE_STARTED = today.monthDay + "-" + month + "-" + today.year;

            // Hour, minute and second are kept separately so the time taken can be found by
            // subtracting field by field when the exam ends.
            HOUR_STARTED = today.hour;
            MIN_STARTED = today.minute;
            SEC_STARTED = today.second;
            // %k gives the hour padded with a space rather than a leading zero.
            TIME_STARTED = today.format("%k:%M:%S");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ************* BEGIN COUNTDOWN TIMER CODE ************* //
        this.myTimer = new CountDownTimer(TIME_ALLOWED, 1000) {

            // Called about once a second with the milliseconds left. Each field is the remainder
            // after the larger unit is taken off, so 3,725,000 ms shows as 01:02:05.
            public void onTick(long millisUntilFinished) {

                String hms = String.format(
                        "%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                                        .toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                        .toMinutes(millisUntilFinished))
                );
                mTimeText.setText("Time left: " + hms + " ");
            }


            public void onFinish() {
                // 0 means the quit prompt is not open. If it is open (1), the results it already
                // computed stand, and only the flag is changed below.
                if(TIME_UP == 0) {
                    today = new Time(Time.getCurrentTimezone());
                    today.setToNow();

                    // calculateScore must run before INCORRECT_ANSWERS and GradeAndRemarks: it
                    // sets CORRECT_ANSWERS, and its return value is the SCORE they read.
                    SCORE = calculateScore();
                    QUESTIONS_ANSWERED = checkAnsweredQuestions();
                    UNANSWERED_QUESTIONS = questionOthers.size() - QUESTIONS_ANSWERED;
                    // Calculate Incorrect answers
                    INCORRECT_ANSWERS = questionOthers.size() - CORRECT_ANSWERS;
                    GradeAndRemarks();

                    // Borrow-style subtraction. For a start of 10:58:50 and an end of 11:02:10,
                    // second 10 < 50 borrows a minute (minute 1, second 70). Then minute 1 < 58
                    // borrows an hour (hour 10, minute 61), giving 0 h 3 m 20 s.
                    Integer hr = today.hour;
                    Integer min = today.minute;
                    Integer sec = today.second;
                    //Time since test began
                    if (sec<SEC_STARTED) {
                        min = min - 1;
                        sec = sec + 60;
                    }
                    if (min<MIN_STARTED) {
                        hr = hr - 1;
                        min = min + 60;
                    }
                    HRS_TAKEN = String.valueOf(hr - HOUR_STARTED);
                    MIN_TAKEN = String.valueOf(min - MIN_STARTED);
                    SEC_TAKEN = String.valueOf(sec - SEC_STARTED);
                    showDialogTimeUp("Your time for completing the exam is over. You may now view the results.");
                }
                // Set whatever the branch did, so a Cancel on a quit prompt that was open at
                // expiry sees 2 and shows the time-up dialog instead of resuming.
                TIME_UP = 2;
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Back is handled like Quit: it computes results and asks for confirmation instead of
        // closing the screen.
        handleButtonClickOtherExams(3);
    }

    public void onPrevButton(View view){
        handleButtonClickOtherExams(1);
    }

    public void onNextButton(View view){
        handleButtonClickOtherExams(2);
    }

    public void onQuitButton(View view){
        handleButtonClickOtherExams(3);
    }

    protected void onResume(){
        super.onResume();
    }

    protected void onRestart(){
        super.onRestart();
    }

    // A destroyed screen's timer must not end the exam later.
    protected void onDestroy(){
        myTimer.cancel();
        super.onDestroy();
    }

    /**
     * Rebuilds the whole page for the question at questionNumber on every call. Any exception,
     * such as an index outside the list, is only printed.
     */
    public void displayCurrentQuestion(){
        try{
            // Disabling Prev at the first question and Next at the last keeps the one-step moves
            // in handleButtonClickOtherExams inside the list.
            if (questionNumber == 0 ) {
                prevButton.setEnabled(false);
            } else {
                prevButton.setEnabled(true);
            }
            if (questionNumber == NUMBER_OF_QUESTIONS - 1) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }

            question = questionOthers.get(questionNumber).getQuestion();
            optionA = questionOthers.get(questionNumber).getChoice1();
            optionB = questionOthers.get(questionNumber).getChoice2();
            optionC = questionOthers.get(questionNumber).getChoice3();
            optionD = questionOthers.get(questionNumber).getChoice4();
            mQuestionNumber.setText("Question " + String.valueOf(questionNumber + 1) + " of " + NUMBER_OF_QUESTIONS);

            // ************* LOAD HTML AND DISPLAY HTML ************* //
            String page1 = "<!doctype html><html><head> <meta charset=\"utf-8\">" +
                    "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                    "<link href=\"bootstrap.min.css\" type=\"text/css\" rel=\"stylesheet\"/>" +
                    "<link href=\"bootstrap-theme.min.css\" type=\"text/css\" rel=\"stylesheet\"/> " +
                    "</head><body bgcolor=\"#fcb23a\"><div class=\"container\"> <form><p id=\"question\">";
            String page2 = "</p><p id = radiobtnA onclick=\"handleRadioButtonClick()\"> " +
                    "<strong>&nbsp;A</strong> <input type = \"radio\" name = \"choices\" " +
                    "id = \"optionA\" value=\"A\"/> <label for = \"optionA\">";
            String page3 = "</label> </p><p id = radiobtnB onclick=\"handleRadioButtonClick()\"> " +
                    "<strong>&nbsp;B</strong> <input type = \"radio\" name = \"choices\" " +
                    "id = \"optionB\" value=\"B\"/> <label for = \"optionB\">";
            String page4 = "</label> </p><p id = radiobtnC onclick=\"handleRadioButtonClick()\"> " +
                    "<strong>&nbsp;C</strong> <input type = \"radio\" name = \"choices\" " +
                    "id = \"optionC\" value=\"C\"/> <label for = \"optionC\">";
            String page5 = "</label></p><p id = radiobtnD onclick=\"handleRadioButtonClick()\"> " +
                    "<strong>&nbsp;D</strong> <input type = \"radio\" name = \"choices\" " +
                    "id = \"optionD\" value=\"D\"/> <label for = \"optionD\">";
            // This hidden paragraph carries the stored option 0–4 into the page, so the onload
            // script can re-check the matching radio when the user returns to a question.
            String page6 = "</label> </p> <p id=\"selectedButton\" style=\"display:none\">";
            String page7 = "</p><p><br><br><em>&copy; <a href=\"https://brightleaf.example\">" +
                    "Brightleaf</a>, ";
            // The click script turns the checked radio into 1–4 (0 if none) and passes it to the
            // MyHandler interface registered in onCreate.
            String page8 = "</em></p> <script> function handleRadioButtonClick() { " +
                    "var radioButtons = document.getElementsByName(\"choices\");" +
                    "var choice = 0;" +
                    "if (radioButtons[0].checked){choice=1;}" +
                    "else if (radioButtons[1].checked){choice=2;}" +
                    "else if (radioButtons[2].checked){choice=3;}" +
                    "else if (radioButtons[3].checked){choice=4;}" +
                    " MyHandler.handleButtonClickOtherExams(choice);} ";
            String page9 = "onload = function() {var radioButtons = document.getElementsByName(\"choices\");" +
                    "if (selectedButton.innerHTML == 1){radioButtons[0].checked = true;}" +
                    "else if (selectedButton.innerHTML == 2){radioButtons[1].checked = true;}" +
                    "else if (selectedButton.innerHTML == 3){radioButtons[2].checked = true;}" +
                    "else if (selectedButton.innerHTML == 4){radioButtons[3].checked = true;}}</script> </form></div></body></html>";
            // Read from the question object, so an earlier choice is shown again after navigating
            // away and back.
            int selectedOption = questionOthers.get(questionNumber).getSelectedOption();
            String QuestionPage = page1 + question + page2 + optionA + page3 + optionB + page4 + optionC + page5 + optionD + page6 +
                    selectedOption + page7 + EXAMNUMBER + page8 + page9;

            // The asset base URL lets the relative bootstrap stylesheet links load from the app's
            // assets.
            mQuestionPage.loadDataWithBaseURL("file:///android_asset/", QuestionPage, "text/html", "utf-8", null);

            // Returning false lets the WebView load a followed link itself.
            mQuestionPage.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    return false;
                }
            });

            mQuestionPage.requestLayout();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // Function for handling Button Click
    public void handleButtonClickOtherExams(int action) {
        // Back and Next move one step and redraw. The index stays in range only because of the
        // button states set in displayCurrentQuestion.
        switch (action){
            case 1: // Back
                questionNumber--;
                displayCurrentQuestion();
                break;
            case 2: // Next
                questionNumber++;
                displayCurrentQuestion();
                break;
            case 3: // Quit
                // Set first so that an onFinish while the quit prompt is open skips its own results
                // and dialog.
                TIME_UP = 1;
                // Calculate time spent on test
                today = new Time(Time.getCurrentTimezone());
                today.setToNow();

                // Same order as in onFinish: calculateScore sets CORRECT_ANSWERS, and the
                // incorrect count uses it, so unanswered questions count as incorrect.
                SCORE = calculateScore();
                QUESTIONS_ANSWERED = checkAnsweredQuestions();
                UNANSWERED_QUESTIONS = questionOthers.size() - QUESTIONS_ANSWERED;
                // Calculate Incorrect answers
                INCORRECT_ANSWERS = questionOthers.size() - CORRECT_ANSWERS;

                // Same borrow subtraction as in onFinish: quitting at 11:02:10 after a 10:58:50
                // start records 0 h 3 m 20 s.
                Integer hr = today.hour;
                Integer min = today.minute;
                Integer sec = today.second;
                //Time since test began
                if (sec<SEC_STARTED) {
                    min = min - 1;
                    sec = sec + 60;
                }
                if (min<MIN_STARTED) {
                    hr = hr - 1;
                    min = min + 60;
                }
                HRS_TAKEN = String.valueOf(hr - HOUR_STARTED);
                MIN_TAKEN = String.valueOf(min - MIN_STARTED);
                SEC_TAKEN = String.valueOf(sec - SEC_STARTED);
                // Runs after SCORE is set above. All results are stored before the prompt, so they
                // are ready whether the user confirms or the timer later expires.
                GradeAndRemarks();

                // The message changes only with whether every question has an option 1–4 stored.
                if (checkAnsweredQuestions() == NUMBER_OF_QUESTIONS) {
                    showDialog("Are you sure you want to end the exam?");
                } else {
                    showDialog("Some questions are unanswered and will be marked as incorrect.\nAre you sure you want to end the exam?");
                }

                break;
        }
    }

    // Store the option chosen in the page for the current question
    public void setSelection(final String choice){
        // The update is posted to the UI thread and reads questionNumber only when it runs, so it
        // applies to whichever question is current at that moment.
        this.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // A non-numeric choice throws NumberFormatException inside the runnable. A number
                // outside 0–4 matches no case and changes nothing.
                switch (Integer.parseInt(choice)) {
                    case 0:
                        questionOthers.get(questionNumber).setSelectedOption(0);
                        break;
                    case 1:
                        questionOthers.get(questionNumber).setSelectedOption(1);
                        break;
                    case 2:
                        questionOthers.get(questionNumber).setSelectedOption(2);
                        break;

                    case 3:
                        questionOthers.get(questionNumber).setSelectedOption(3);
                        break;

                    case 4:
                        questionOthers.get(questionNumber).setSelectedOption(4);
                        break;
                }
            }
        });
    }

    // Function for handling Calculating the count of correct questions
    private int calculateScore() {
        // Compares each stored option 1–4 with the answer letter A–D. Unanswered questions (0) add
        // nothing.
        int score = 0;
        for (int i = 0; i < NUMBER_OF_QUESTIONS; i++) {
            final int selected = questionOthers.get(i).getSelectedOption();
            switch (selected) {
                case 1:
                    if (questionOthers.get(i).getAnswer().equals("A")) {
                        score++;
                    }
                    break;
                case 2:
                    if (questionOthers.get(i).getAnswer().equals("B")) {
                        score++;
                    }
                    break;
                case 3:
                    if (questionOthers.get(i).getAnswer().equals("C")) {
                        score++;
                    }
                    break;
                case 4:
                    if (questionOthers.get(i).getAnswer().equals("D")) {
                        score++;
                    }
                    break;
            }
        }
        // The raw correct count is kept as a side effect for the incorrect-answer total.
        CORRECT_ANSWERS = score;
        // Integer percentage, rounded down: 7 correct out of 9 gives 700 / 9 = 77.
        // NUMBER_OF_QUESTIONS must be non-zero here.
        return (score * 100) / NUMBER_OF_QUESTIONS;
    }

    // Function for determining the grade and remarks based on the score calculated
    private void GradeAndRemarks(){
        // SCORE is a whole number, so the bands join without gaps: 80 and up is A, 75–79 A-, 70–74
        // B+, and so on in steps of five down to 30–34 D-, with below 30 E. The 77 above gives A-
        // with Very Good.
        if (SCORE >= 80) {
            GRADE = "A";
            REMARKS = "Excellent";
        } else if (SCORE > 74 && SCORE < 80) {
            GRADE = "A-";
            REMARKS = "Very Good";
        } else if (SCORE > 69 && SCORE < 75) {
            GRADE = "B+";
            REMARKS = "Good";
        } else if (SCORE > 64 && SCORE < 70) {
            GRADE = "B";
            REMARKS = "Good";
        } else if (SCORE > 59 && SCORE < 65) {
            GRADE = "B-";
            REMARKS = "Good";
        } else if (SCORE > 54 && SCORE < 60) {
            GRADE = "C+";
            REMARKS = "Fair";
        } else if (SCORE > 49 && SCORE < 55) {
            GRADE = "C";
            REMARKS = "Fair";
        } else if (SCORE > 44 && SCORE < 50) {
            GRADE = "C-";
            REMARKS = "Fair";
        } else if (SCORE > 39 && SCORE < 45) {
            GRADE = "D+";
            REMARKS = "Poor";
        } else if (SCORE > 34 && SCORE < 40) {
            GRADE = "D";
            REMARKS = "Poor";
        } else if (SCORE > 29 && SCORE < 35) {
            GRADE = "D-";
            REMARKS = "Poor";
        } else if (SCORE < 30) {
            GRADE = "E";
            REMARKS = "Very Poor";
        }
    }

    //Function for determining whether all the questions have been answered
    private int checkAnsweredQuestions() {
        // Counts questions whose stored option is 1–4. A 0 or any other value is not counted.
        int answered = 0;
        for (int i = 0; i < NUMBER_OF_QUESTIONS; i++) {
            final int selected = questionOthers.get(i).getSelectedOption();
            switch (selected) {
                case 1:
                    answered++;
                    break;
                case 2:
                    answered++;
                    break;
                case 3:
                    answered++;
                    break;
                case 4:
                    answered++;
                    break;
            }
        }
        return answered;
    }

    //reset selected option(s) to default value
    private void resetSelectedOptions() {
        for (int i = 0; i < NUMBER_OF_QUESTIONS; i++) {
            // Zero is the unanswered value that the counting methods and the page script expect.
            questionOthers.get(i).setSelectedOption(0);
        }
    }

    // Function for Displaying the alert dialog to the user to ensure all the questions have been attempted
    public void showDialog(String message) {
        // Confirms the end of the exam. The dialog can't be dismissed by Back or an outside touch,
        // so one of its two buttons must be chosen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set the alert dialog title
        builder.setTitle("Exam Session");
        // Display a message on the dialog box
        builder.setMessage(message);
        // Set cancelable false for the dialog box
        builder.setCancelable(false);
        // Set the positive button
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do something when user click the Ok button
                myTimer.cancel();
                // The timer is cancelled just before this, so a later onFinish cannot open a
                // second dialog. The result fields were already filled before the dialog opened.
                Intent i=new Intent(OtherExams.this, ResultsActivity.class);
                startActivity(i);
                finish();
            }
        });
        // Set the cancel button click listener
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Go to the first unanswered question, if there is one
                int firstUnanswered = checkUnansweredQuestions();
                // If question 3 is the first with no option, the helper returns 3 and the exam
                // reopens at index 2. If all are answered, the current question stays.
                if (firstUnanswered != 0) {
                    questionNumber = firstUnanswered - 1;
                }
                // The time ran out while this dialog was open, so the results dialog is shown
                // instead of resuming. Else the exam runs on, and onFinish must end it on time.
                if(TIME_UP == 2) {
                    showDialogTimeUp("Your time for completing the exam is over. You may now view the results.");
                } else {
                    TIME_UP = 0;
                }
                // Redraws because questionNumber may have changed. If the time-up dialog was just
                // shown, it stays on top of this page.
                displayCurrentQuestion();
                dialog.cancel();
            }
        });

        // Initialize the AlertDialog using builder object
        AlertDialog dialog = builder.create();
        // Finally, display the dialog box
        dialog.show();
    }

    // Function for Displaying the alert dialog when the exam time is over
    public void showDialogTimeUp(String message) {
        // Shown only once time is over. Its single button leads to the results, so the exam can't
        // be resumed from it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set the alert dialog title
        builder.setTitle("Exam Session");
        // Display a message on the dialog box
        builder.setMessage(message);
        // Set cancelable false for the dialog box
        builder.setCancelable(false);
        // Set the positive button
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do something when user click the Ok button
                Intent i=new Intent(OtherExams.this, ResultsActivity.class);
                startActivity(i);
                finish();
            }
        });

        // Initialize the AlertDialog using builder object
        AlertDialog dialog = builder.create();
        // Finally, display the dialog box
        dialog.show();
    }

    // Function for finding the 1-based position of the first unanswered question (0 if none)
    private int checkUnansweredQuestions() {
        // Scans from the start and stops at the first stored option of 0, returning its 1-based
        // position.
        int unanswered = 0;
        for (int i = 0; i < NUMBER_OF_QUESTIONS; i++) {
            final int selected = questionOthers.get(i).getSelectedOption();
            switch (selected) {
                case 0:
                    unanswered = i+1;
                    break;
            }
            if (unanswered != 0){
                break;
            }
        }
        return unanswered;
    }
}
