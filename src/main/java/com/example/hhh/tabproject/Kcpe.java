/*
 * Runs one timed exam screen: it loads the question list from a database, shows one question at a
 * time as a generated HTML page in a WebView, and counts down the allowed time on screen. The
 * user's choices live in the inherited question list as option numbers 0–4, where 0 means
 * unanswered, and scoring, grading and the answered count all read that list. The Prev, Next and
 * Quit buttons and the Back key go through handleButtonClick. Quit or timer expiry stores the
 * score, grade, counts and time taken in inherited fields, then opens a dialog whose Ok button
 * starts ResultsActivity. The inherited TIME_UP flag keeps the Quit prompt and the time-up prompt
 * from opening on top of each other.
 */
package com.example.hhh.tabproject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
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
 * Questions, counters, the database helper and all result fields used here are not declared in
 * this class, so they come from VariableDefinations.
 */
public class Kcpe extends VariableDefinations {

    Button prevButton,nextButton, quitButton;
    private TextView mTimeText, mExam, mQuestionNumber;
    CountDownTimer myTimer;
    WebView mQuestionPage;

    String question, optionA, optionB, optionC, optionD;  //get question details from database and set
    /**
     * Holds the latest clock reading, taken at start, at Quit and at expiry, for the start stamp
     * and the time-taken sums.
     */
    Time today;
    int month;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kcpe);

        //initialize controls
        prevButton = findViewById(R.id.Button_Prev);
        nextButton = findViewById(R.id.Button_Next);
        quitButton = findViewById(R.id.Button_Quit);
        // Loaded from the app assets once per screen creation.
        typeface = Typeface.createFromAsset(getAssets(),"fonts/nunitolight.ttf");

       mExam = findViewById(R.id.kcpeTextView01);
        mTimeText = findViewById(R.id.kcpeTextView02);  //countdowntimer
        mQuestionNumber = findViewById(R.id.kcpeTextView03);
        mQuestionPage = findViewById(R.id.kcpe_web_view);
        mQuestionPage.getSettings().setFixedFontFamily(String.valueOf(typeface));
        mQuestionPage.getSettings().setSupportZoom(true);
        mQuestionPage.getSettings().setBuiltInZoomControls(true);
        // JavaScript is needed because the generated page reports radio clicks and restores the
        // saved choice in script, and the handler object is reachable from that script as
        // MyHandler.
        mQuestionPage.getSettings().setJavaScriptEnabled(true);
        mQuestionPage.addJavascriptInterface(new JavaScriptHandler(Kcpe.this), "MyHandler");


        // Reset on every creation so a new exam starts at the first question and in the running
        // state, whatever earlier screens left in these shared fields.
        questionNumber = 0; //first question to be set
        TIME_UP = 0;  //exam still in progress

        try {
            // The database is created before it is opened, so it exists on first launch.
            db.createDataBase();
            db.openDataBase();

            questions = db.getExamQuestions(); //get questions
            // Every loop over questions and the last-question check use this count, so it must
            // match the list size.
            NUMBER_OF_QUESTIONS = questions.size();
            if(SUBJECT == "Socialstudies") {
                SUBJECT = "Social Studies";
            }
            if(SUBJECT == "Cre" || SUBJECT == "Ire" || SUBJECT == "Hre") {
                SUBJECT = SUBJECT.toUpperCase();
            }
            mExam.setText(SUBJECT + " KCPE " + EXAM_YEAR);
            //set first question to be displayed
            displayCurrentQuestion();

            today = new Time(Time.getCurrentTimezone());
            today.setToNow();
            // Time.month counts from 0, so one is added for a human-readable date.
            month = today.month + 1;
            // Built as day-month-year with no zero padding.
            DATE_STARTED = today.monthDay + "-" + month + "-" + today.year;
            // The start hour, minute and second are kept separately for the borrow-based
            // time-taken sums at Quit or expiry.
            HOUR_STARTED = today.hour;
            MIN_STARTED = today.minute;
            SEC_STARTED = today.second;
            // Uses strftime codes, where %k is the 24-hour hour padded with a space.
            TIME_STARTED = today.format("%k:%M:%S");

        } catch(Exception e) {
            // A failure here is only printed, so the screen and the countdown below still run.
            e.printStackTrace();
        }

        //start countdown timer, ticking every second
        myTimer = new CountDownTimer(TIME_ALLOWED, 1000L) {
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into whole hours, minutes and seconds, e.g.
                // 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, shown as
                // "01:02:05".
                String timeLeft = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                mTimeText.setText("Time left: " + timeLeft + " ");

            }

            @SuppressWarnings("boxing")
            public void onFinish() {

                if (TIME_UP == 0) {
                    today = new Time(Time.getCurrentTimezone());
                    today.setToNow();

                    // calculateScore also sets CORRECT_ANSWERS, so it must run before
                    // INCORRECT_ANSWERS is computed.
                    SCORE = calculateScore();
                    QUESTIONS_ANSWERED = checkAnsweredQuestions();
                    UNANSWERED_QUESTIONS = questions.size() - QUESTIONS_ANSWERED;
                    // Unanswered questions count as incorrect, since only correct answers are
                    // subtracted from the total.
                    INCORRECT_ANSWERS = questions.size() - CORRECT_ANSWERS;

                    // Must follow the SCORE assignment, because the grade is read from SCORE.
                    GradeAndRemarks();

                /** Time taken **/

                    Integer hours = today.hour;
                    Integer minutes = today.minute;
                    Integer seconds = today.second;

                    // Borrows like hand subtraction, e.g. start 10:45:50 and end 11:20:10: 10 < 50
                    // gives 19 min and 70 s, then 19 < 45 gives 10 h and 79 min, so the time taken
                    // is 0 h 34 min 20 s.
                    if (seconds < SEC_STARTED) {
                        minutes = minutes - 1;
                        seconds = seconds + 60;
                    }

                    if (minutes < MIN_STARTED) {
                        hours = hours - 1;
                        minutes = minutes + 60;
                    }

                    // Stored as strings, in the same way the Quit path stores them.
                    HRS_TAKEN = String.valueOf(hours - HOUR_STARTED);
                    MIN_TAKEN = String.valueOf(minutes - MIN_STARTED);
                    SEC_TAKEN = String.valueOf(seconds - SEC_STARTED);

                    //show dialog to view results
                    showDialogTimeUp("Your time for completing the exam is over. You may now view the results.");
                }
                // TIME_UP is 0 while the exam runs, 1 while the Quit prompt is open, and 2 once the
                // timer has expired. It is set to 2 even when Quit suppressed the time-up dialog
                // above, so the Cancel button in showDialog can still show it.
                TIME_UP = 2;  //TIME_UP = 2 means the exam time has run out
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; like Quit, it works out the results and goes through the
        // confirmation dialog.
        handleButtonClick(3);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        myTimer.cancel(); //a destroyed screen's timer must not end the exam later
        super.onDestroy();
    }

    /**
     * Button click entry points that map to actions 1, 2 and 3 of handleButtonClick.
     */
    public void onPrevButton(View view) {
        handleButtonClick(1);
    }

    public void onNextButton(View view) {
        handleButtonClick(2);
    }

    public void onQuitButton(View view) {
        handleButtonClick(3);
    }

    public void displayCurrentQuestion() {
        try {
            //Activate or deactivate buttons depending on the position of the current question.
            if (questionNumber == 0) {
                prevButton.setEnabled(false);
            } else {
                prevButton.setEnabled(true);
            }

            // With a single question, both Prev and Next are disabled. These disabled states are
            // what keep questionNumber between 0 and NUMBER_OF_QUESTIONS − 1.
            if (questionNumber == NUMBER_OF_QUESTIONS - 1) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }

            // With an empty or missing list this call throws, the catch below prints it, and no
            // page is loaded.
            question = questions.get(questionNumber).getQuestion();
            optionA = questions.get(questionNumber).getChoice1();
            optionB = questions.get(questionNumber).getChoice2();
            optionC = questions.get(questionNumber).getChoice3();
            optionD = questions.get(questionNumber).getChoice4();
            mQuestionNumber.setText("Question " + String.valueOf(questionNumber + 1) + " of " + NUMBER_OF_QUESTIONS);

            // Question and option text are inserted directly into the markup. The hidden
            // selectedButton paragraph carries the stored option 0–4 so that onload can re-check
            // the matching radio. On each click, the script sends 1–4 for the checked radio, or 0
            // if none is checked, to MyHandler.
            String page = "<!doctype html>" +
                    "<html><head> <meta charset=\"utf-8\">" +
                    "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"bootstrap.min.css\"> </head><body>" +
                    " <form><p id=\"question\">" +  question + "</p>" +
                    "<p id = radiobtnA onclick=\"handleRadioButtonClick()\"> <strong>&nbsp;A</strong> " +
                    "<input type = \"radio\" name = \"choices\" id = \"optionA\" value=\"A\"/> " +
                    "<label for = \"optionA\">" + optionA + "</label> </p>" +
                    "<p id = radiobtnB onclick=\"handleRadioButtonClick()\"> <strong>&nbsp;B</strong> " +
                    "<input type = \"radio\" name = \"choices\" id = \"optionB\" value=\"B\"/> " +
                    "<label for = \"optionB\">" + optionB + "</label> </p>" +
                    "<p id = radiobtnC onclick=\"handleRadioButtonClick()\"> <strong>&nbsp;C</strong> " +
                    "<input type = \"radio\" name = \"choices\" id = \"optionC\" value=\"C\"/> " +
                    "<label for = \"optionC\">" + optionC + "</label></p>" +
                    "<p id = radiobtnD onclick=\"handleRadioButtonClick()\"> <strong>&nbsp;D</strong> " +
                    "<input type = \"radio\" name = \"choices\" id = \"optionD\" value=\"D\"/> " +
                    "<label for = \"optionD\">" + optionD + "</label> </p> " +
                    "<p id=\"selectedButton\" style=\"display:none\">" + questions.get(questionNumber).getSelectedOption() + "</p>" +
                    "<p><br><br><em>&copy; Kenya National Examinations Council, " + EXAM_YEAR +"</em></p> <script> " +
                    "function handleRadioButtonClick() { " +
                    "var radioButtons = document.getElementsByName(\"choices\");" +
                    "var choice = 0;" +
                    "if (radioButtons[0].checked){" +
                    "choice=1;" +
                    "}else if (radioButtons[1].checked){" +
                    "choice=2;" +
                    "}else if (radioButtons[2].checked){" +
                    "choice=3;" +
                    "}else if (radioButtons[3].checked){" +
                    "choice=4;" +
                    "} MyHandler.handleButtonClick(choice);} onload = function() {" +
                    "var radioButtons = document.getElementsByName(\"choices\");" +
                    "if (selectedButton.innerHTML == 1){" +
                    "radioButtons[0].checked = true;" +
                    "}else if (selectedButton.innerHTML == 2){" +
                    "radioButtons[1].checked = true;" +
                    "}else if (selectedButton.innerHTML == 3){" +
                    "radioButtons[2].checked = true;" +
                    "}else if (selectedButton.innerHTML == 4){" +
                    "radioButtons[3].checked = true;" +
                    "}}</script> </form></body></html>";

            // The asset base URL lets the relative bootstrap.min.css link resolve to a file in the
            // app assets.
            mQuestionPage.loadDataWithBaseURL("file:///android_asset/", page,  "text/html", "utf-8", null);
            mQuestionPage.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load the link itself instead of passing it
                    // to another app.
                    return false;
                }
            });
            mQuestionPage.requestLayout();

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Action 1 moves back, 2 moves forward and 3 ends the exam through a confirmation prompt. Any
     * other value does nothing.
     */
    public void handleButtonClick(int buttonAction) {

        switch (buttonAction) {
        case 1:
            //prev
            questionNumber--;
            // There is no bounds check here, so the disabled Prev button is what stops the index
            // from going below 0.
            displayCurrentQuestion();
            break;

        case 2:
            //next
            questionNumber++;
            // Likewise, the disabled Next button on the last question keeps the index inside the
            // list.
            displayCurrentQuestion();
            break;

        case 3:
            //quit

            TIME_UP = 1;  //not 0, so onFinish() won't trigger showDialogTimeUp() under the dialog
            // Takes a fresh clock reading so the time taken runs up to the moment Quit was
            // pressed.
            today = new Time(Time.getCurrentTimezone());
            today.setToNow();

            // The results are stored before the prompt opens, so its Ok button can leave at once
            // without recomputing anything.
            SCORE = calculateScore();
            QUESTIONS_ANSWERED = checkAnsweredQuestions();
            UNANSWERED_QUESTIONS = questions.size() - QUESTIONS_ANSWERED;
            INCORRECT_ANSWERS = questions.size() - CORRECT_ANSWERS;

            /** Time taken **/

            Integer hours = today.hour;
            Integer minutes = today.minute;
            Integer seconds = today.second;

            if (seconds < SEC_STARTED) {
                minutes = minutes - 1;
                seconds = seconds + 60;
            }

            if (minutes < MIN_STARTED) {
                hours = hours - 1;
                minutes = minutes + 60;
            }

            HRS_TAKEN = String.valueOf(hours - HOUR_STARTED);
            MIN_TAKEN = String.valueOf(minutes - MIN_STARTED);
            SEC_TAKEN = String.valueOf(seconds - SEC_STARTED);

            // Runs after calculateScore in this path as well, so GRADE matches the SCORE just
            // stored.
            GradeAndRemarks();

            //show dialog to view results
            if (checkAnsweredQuestions() == NUMBER_OF_QUESTIONS) {
                // The stronger warning is shown only when fewer than all questions have an option
                // from 1 to 4.
                showDialog("Are you sure you want to end the exam?");
            } else {
                showDialog("You have not answered all the questions. The unanswered ones will be marked as incorrect.\n" +
                        "Are you sure you want to end the exam?");
            }
            break;
        }
    }



    /**
     * Counts questions whose selected option 1–4 matches the answer letter A–D, stores that count
     * in CORRECT_ANSWERS, and returns it as a whole percentage of NUMBER_OF_QUESTIONS. An option
     * of 0 or any other value scores nothing.
     */
    private int calculateScore() {
        int score = 0;

        for (int i = 0; i < NUMBER_OF_QUESTIONS; i++) {
            int index = questions.get(i).getSelectedOption();

            switch(index) {

                case 1:
                    //Choice A of this question was selected
                    if (questions.get(i).getAnswer().equals("A")) {
                        score++;
                    }
                    break;

                case 2:
                    //Choice B of this question was selected
                    if (questions.get(i).getAnswer().equals("B")) {
                        score++;
                    }
                    break;

                case 3:
                    //Choice C of this question was selected
                    if (questions.get(i).getAnswer().equals("C")) {
                        score++;
                    }
                    break;

                case 4:
                    //Choice D of this question was selected
                    if (questions.get(i).getAnswer().equals("D")) {
                        score++;
                    }
                    break;
            }
        }
        // This count is a side effect that callers read right after this method returns.
        CORRECT_ANSWERS = score;
        // Multiplying before dividing keeps the integer precision, e.g. 7 correct of 9 gives 700 /
        // 9 = 77.
        score = score*100/NUMBER_OF_QUESTIONS;
        return score;
    }

    /**
     * Maps the integer SCORE to a grade and a remark in five-point bands, e.g. 70–74 is B+ and
     * 35–39 is D. Because the score is a whole number, the bands meet with no gaps: 80 and above
     * is A, and below 30 is E.
     */
    private void GradeAndRemarks() {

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

    /**
     * Counts the questions whose selected option is 1, 2, 3 or 4. An option of 0 or any other
     * value is treated as unanswered.
     */
    private int checkAnsweredQuestions() {
        int question_answered = 0;
        for (int i = 0; i < NUMBER_OF_QUESTIONS; i++) {
            int question_selected_option = questions.get(i).getSelectedOption();
            switch(question_selected_option) {
                case 1:
                    question_answered++;
                    break;

                case 2:
                    question_answered++;
                    break;

                case 3:
                    question_answered++;
                    break;

                case 4:
                    question_answered++;
                    break;
            }
        }
        return question_answered;
    }

    /**
     * Confirmation shown on Quit or Back. Ok cancels the timer and opens the results, while Cancel
     * keeps the exam going at the first unanswered question.
     */
    public void showDialog(String timeup_message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder (this, R.style.AlertDialogStyle);
        alertDialog.setTitle("Exam Session");
        alertDialog.setMessage(timeup_message);
        // Back and outside taps cannot close the prompt, so one of its two buttons always decides
        // what happens next.
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                myTimer.cancel(); //stops the countdown before leaving the exam
                // The results read by the next screen were already stored before this dialog was
                // shown.
                Intent intent = new Intent(Kcpe.this, ResultsActivity.class);
                startActivity(intent);
                finish();

            }
        });

        // Declining to quit goes back to the exam, unless the time ran out while the prompt was
        // open.
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                //jump to the first unanswered question, if any
                int firstUnanswered = checkUnansweredQuestions();
                // A result of 0 means every question is answered, so the current question stays as
                // it was.
                if (firstUnanswered > 0) {
                    questionNumber = firstUnanswered - 1;
                }

                // If the timer expired while this dialog was open, onFinish skipped its own dialog
                // because TIME_UP was 1. Show it now that the user has declined to quit. Else the
                // exam runs on, and onFinish must end it on time.
                if (TIME_UP == 2) {
                    showDialogTimeUp("You have been timed up. You may now view the results.");
                } else {
                    TIME_UP = 0;
                }

                // Reloads the page so any jump to an unanswered question is shown.
                displayCurrentQuestion();

                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Final prompt after the time runs out. It has only Ok, so the user can only go to the
     * results. The timer has already finished on every path that opens this prompt here, so Ok has
     * nothing to cancel.
     */
    public void showDialogTimeUp(String timeup_message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        alertDialog.setTitle("Exam Session");
        alertDialog.setMessage(timeup_message);
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Kcpe.this, ResultsActivity.class);
                startActivity(intent);
                finish();

            }
        });

        alertDialog.show();
    }

    /**
     * Returns the 1-based position of the first question with option 0, or 0 if there is none,
     * e.g. questions 1 and 2 answered and question 3 not gives 3.
     */
    private int checkUnansweredQuestions() {
        // This local shadows the inherited questionNumber, so the search never moves the current
        // question.
        int questionNumber = 0;
        for (int i = 0; i < NUMBER_OF_QUESTIONS; i++) {
            int question_selected_option = questions.get(i).getSelectedOption();
            if (question_selected_option == 0) {
                questionNumber = i + 1;
                break;
            }
        }
        return questionNumber;
    }

    /**
     * Stores the choice string, parsed to 0–4, as the selected option of the question on screen.
     * The update is posted to the UI thread, so it happens after the question list has been
     * changed in the same order as other UI work.
     */
    public void setSelection(final String choice) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A non-numeric string makes parseInt throw. Numbers outside 0–4 match no case and
                // leave the stored option as it was.
                switch (Integer.parseInt(choice)) {
                    case 0:
                        //reset
                        questions.get(questionNumber).setSelectedOption(0);
                        break;
                    case 1:
                        questions.get(questionNumber).setSelectedOption(1);
                        break;
                    case 2:
                        questions.get(questionNumber).setSelectedOption(2);
                        break;
                    case 3:
                        questions.get(questionNumber).setSelectedOption(3);
                        break;
                    case 4:
                        questions.get(questionNumber).setSelectedOption(4);
                        break;
                }
            }
        });
    }

    /**
     * Clears every stored choice back to 0, the unanswered value.
     */
    private void resetSelectedOptions() {
        for(int i= 0; i < NUMBER_OF_QUESTIONS; i++) {
            questions.get(i).setSelectedOption(0);
        }
    }

}
