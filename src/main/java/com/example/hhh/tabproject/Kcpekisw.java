/*
 * Runs one timed multiple-choice exam screen. onCreate loads the question list from the database,
 * records the start time and starts a countdown. displayCurrentQuestion renders the current
 * question as an HTML form in a WebView, whose script reports choices back through a JavaScript
 * interface. Prev, Next and Quit all go through handleButtonClick, which either moves
 * questionNumber or writes score, grade and time taken into shared fields before asking for
 * confirmation. The countdown's onFinish and the Quit prompt coordinate through TIME_UP so the
 * time-up dialog is not stacked on an open Quit prompt, and both paths end by opening
 * ResultsActivity and finishing this screen.
 */
package com.example.hhh.tabproject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

/**
 * Relies on inherited fields such as db, questions, questionNumber, TIME_UP and the score and time
 * fields, which this screen fills in as the exam ends.
 */
public class Kcpekisw extends VariableDefinations {
    private TextView mExam;
    private TextView mTimeText;
    private TextView mQuestionNumber;
    WebView mQuestionPage;

    /**
     * Kept in a field so it can be cancelled when the exam ends from the Quit prompt or when the
     * screen is destroyed.
     */
    CountDownTimer myTimer;
    Button prevButton, nextButton, quitButton;
    Time today;

    /**
     * Text of the current question and its four choices, refreshed on each displayCurrentQuestion
     * call.
     */
    String question, optionA, optionB, optionC, optionD;

    int month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kcpekisw);

        prevButton = findViewById(R.id.Button_Prev);
        nextButton = findViewById(R.id.Button_Next);
        quitButton = findViewById(R.id.Button_Quit);

        mExam = findViewById(R.id.kcpeTextView01);
        mTimeText = findViewById(R.id.kcpeTextView02);
        mQuestionNumber = findViewById(R.id.kcpeTextView03);
        mQuestionPage = findViewById(R.id.kcpe_web_view);

        // The question page's script reads the saved choice on load and reports clicks, so
        // JavaScript must be on and the handler must be registered under the name MyHandler that
        // the script calls.
        mQuestionPage.getSettings().setJavaScriptEnabled(true);
        mQuestionPage.addJavascriptInterface(new JavaScriptHandler(this), "MyHandler");

        // Reset on each creation so a new exam starts at the first question with the timer state
        // at 0, meaning running.
        questionNumber = 0;
        TIME_UP = 0;

        try {
            // The database must be created and opened before questions are read; any failure in
            // this block is only logged, and the timer below still starts.
            db.createDataBase();
            db.openDataBase();

            questions = db.getExamQuestions();

            // The cached count bounds every loop over questions and fixes the last position at
            // which Next is disabled.
            NUMBER_OF_QUESTIONS = questions.size();

            mExam.setText(SUBJECT + " KCPE " + EXAM_YEAR);

            displayCurrentQuestion();

            today = new Time(Time.getCurrentTimezone());
            today.setToNow();

            // Time.month counts from 0, so one is added for display.
            month = today.month + 1;

            // Stored as day-month-year with no zero padding.
            DATE_STARTED = today.monthDay + "-" + month + "-" + today.year;
            // Hour, minute and second are kept separately so the time taken can be worked out
            // later by borrowing from the larger unit.
            HOUR_STARTED = today.hour;
            MIN_STARTED = today.minute;
            SEC_STARTED = today.second;
            // %k gives a space-padded 24-hour hour.
            TIME_STARTED = today.format("%k:%M:%S");

        } catch (Exception e) {
            Log.e(DEBUG_TAG, "Reading questions failed.", e);
        }

        // Ticks once a second for TIME_ALLOWED milliseconds.
        myTimer = new CountDownTimer(TIME_ALLOWED, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Splits the remaining time by subtracting the larger units. For example,
                // 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, shown as
                // 01:02:05.
                String hms = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                                        .toHours(millisUntilFinished)), TimeUnit.MILLISECONDS
                                .toSeconds(millisUntilFinished)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                .toMinutes(millisUntilFinished)));
                mTimeText.setText("Muda uliosalia: " + hms + " ");
            }

            @Override
            public void onFinish() {

                // TIME_UP is 0 while the exam runs, 1 while the Quit prompt is open and 2 once the
                // timer has finished. Results and the time-up dialog come from here only if the
                // Quit prompt is not open.
                if (TIME_UP == 0){
                    today = new Time(Time.getCurrentTimezone());
                    today.setToNow();

                    // calculateScore also sets CORRECT_ANSWERS, so it must run before
                    // INCORRECT_ANSWERS is derived, and SCORE must be set before GradeAndRemarks
                    // reads it.
                    SCORE = calculateScore();
                    QUESTIONS_ANSWERED = checkAnsweredQuestions();
                    UNANSWERED_QUESTIONS = questions.size() - QUESTIONS_ANSWERED;
                    INCORRECT_ANSWERS = questions.size() - CORRECT_ANSWERS;
                    GradeAndRemarks();

                    Integer hr = today.hour;
                    Integer mi = today.minute;
                    Integer se = today.second;

                    // Borrow-style subtraction of the start time from the end time. Started
                    // 10:45:50 and now 11:02:15: seconds 15 < 50 gives mi 1 and se 75; minutes 1 <
                    // 45 gives hr 10 and mi 61; the time taken is 0 h, 16 min, 25 s.
                    if (se < SEC_STARTED) {
                        mi--;
                        se += 60;
                    }

                    if (mi < MIN_STARTED) {
                        hr--;
                        mi += 60;
                    }

                    HRS_TAKEN = String.valueOf(hr - HOUR_STARTED);
                    MIN_TAKEN = String.valueOf(mi - MIN_STARTED);
                    SEC_TAKEN = String.valueOf(se - SEC_STARTED);

                    showDialogTimeUp("Muda wako wa kumaliza mtihani umekwisha. Sasa unaweza kutazama matokeo.");
                }
                // Set even while the Quit prompt is open, so its La button can tell that time has
                // already run out.
                TIME_UP = 2;

            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back works as Quit: it works out the results and asks for
        // confirmation instead of closing the exam.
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
        // A destroyed screen's timer must not end the exam later.
        myTimer.cancel();
        super.onDestroy();
    }

    /**
     * These take a View so they can serve as click targets; each forwards one code to
     * handleButtonClick.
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

    /**
     * Rebuilds the whole page for the question at questionNumber on every call. questionNumber
     * must lie within 0 to NUMBER_OF_QUESTIONS - 1; otherwise questions.get throws, and that
     * exception is only logged.
     */
    public void displayCurrentQuestion() {
        try {

            // Enabling the buttons by position is what keeps handleButtonClick's Prev and Next
            // inside the list; with a single question, both are disabled.
            if(questionNumber == 0) {
                prevButton.setEnabled(false);
            }else{
                prevButton.setEnabled(true);
            }

            if(questionNumber == (NUMBER_OF_QUESTIONS - 1)) {
                nextButton.setEnabled(false);
            }else{
                nextButton.setEnabled(true);
            }

            question = questions.get(questionNumber).getQuestion();

            optionA = questions.get(questionNumber).getChoice1();
            optionB = questions.get(questionNumber).getChoice2();
            optionC = questions.get(questionNumber).getChoice3();
            optionD = questions.get(questionNumber).getChoice4();


            mQuestionNumber.setText("Swali la " + String.valueOf(questionNumber + 1) + " kati ya " + NUMBER_OF_QUESTIONS);

            StringBuilder HTMLquestion = new StringBuilder();

            HTMLquestion.append("<!doctype html>");
            HTMLquestion.append("<html>");
            HTMLquestion.append("<head>");
            HTMLquestion.append(" <meta charset=\"utf-8\">");
            HTMLquestion.append("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">");
            HTMLquestion.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">");
            HTMLquestion.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"bootstrap.min.css\">");
            HTMLquestion.append("</head>");
            HTMLquestion.append("<body>");
            HTMLquestion.append("<form>");
            HTMLquestion.append("<p id=\"question\">" + question + "</p>");
            HTMLquestion.append("<p id = radiobtnA onclick=\"handleRadioButtonClick()\"> <strong>&nbsp;A</strong> <input type = \"radio\" name = \"choices\" id = \"optionA\" value=\"A\"/> <label for = \"optionA\">" + optionA + "</label> </p>");
            HTMLquestion.append("<p id = radiobtnB onclick=\"handleRadioButtonClick()\"> <strong>&nbsp;B</strong> <input type = \"radio\" name = \"choices\" id = \"optionB\" value=\"B\"/> <label for = \"optionB\">" + optionB + "</label> </p>");
            HTMLquestion.append("<p id = radiobtnC onclick=\"handleRadioButtonClick()\"> <strong>&nbsp;C</strong> <input type = \"radio\" name = \"choices\" id = \"optionC\" value=\"C\"/> <label for = \"optionC\">" + optionC + "</label></p>");
            HTMLquestion.append("<p id = radiobtnD onclick=\"handleRadioButtonClick()\"> <strong>&nbsp;D</strong> <input type = \"radio\" name = \"choices\" id = \"optionD\" value=\"D\"/> <label for = \"optionD\">" + optionD + "</label> </p>");
            // The saved choice (0 for none, 1 to 4 for A to D) is hidden in the page so the
            // script's onload can re-check the matching radio button when the user comes back to a
            // question.
            HTMLquestion.append(" <p id=\"selectedButton\" style=\"display:none\">" + questions.get(questionNumber).getSelectedOption() + "</p>");

            HTMLquestion.append("<p><br><br><em>&copy; Kenya National Examinations Council, " + EXAM_YEAR + "</em></p>");
            // On a click in any option paragraph, the script sends 1 to 4 for the checked button,
            // or 0 if none is checked, to handleButtonClickKisw on the MyHandler object.
            HTMLquestion.append(" <script> function handleRadioButtonClick() { var radioButtons = document.getElementsByName(\"choices\");var choice = 0;if (radioButtons[0].checked){choice=1;}else if (radioButtons[1].checked){choice=2;}else if (radioButtons[2].checked){choice=3;}else if (radioButtons[3].checked){choice=4;} MyHandler.handleButtonClickKisw(choice);} onload = function() {var radioButtons = document.getElementsByName(\"choices\");if (selectedButton.innerHTML == 1){radioButtons[0].checked = true;}else if (selectedButton.innerHTML == 2){radioButtons[1].checked = true;}else if (selectedButton.innerHTML == 3){radioButtons[2].checked = true;}else if (selectedButton.innerHTML == 4){radioButtons[3].checked = true;}}</script> ");
            HTMLquestion.append("</form>");
            HTMLquestion.append("</body>");
            HTMLquestion.append("</html>");

            // The asset base URL lets the relative stylesheet link load from the app's assets
            // folder.
            mQuestionPage.loadDataWithBaseURL("file:///android_asset/", HTMLquestion.toString(), "text/html", "utf-8", null);

            mQuestionPage.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load links itself rather than passing them
                    // to another app.
                    return false;
                }
            });

            mQuestionPage.requestLayout();

        } catch (Exception e) {
            Log.e(DEBUG_TAG, "Display question failed", e);
        }
    }

    /**
     * Codes are 1 for previous, 2 for next and 3 for quit. Prev and Next change questionNumber
     * with no bounds check here and rely on displayCurrentQuestion having disabled the button at
     * either end.
     */
    public void handleButtonClick(int buttonClicked) {
        switch (buttonClicked) {
            case 1: // Prev Button
                questionNumber--;
                displayCurrentQuestion();
                break;
            case 2: // Next Button
                questionNumber++;
                displayCurrentQuestion();
                break;
            case 3: //Quit Button
                // Exam over. Perform some operations
                TIME_UP = 1;
                today = new Time(Time.getCurrentTimezone());
                today.setToNow();

                // As in onFinish, calculateScore must come first because it fills CORRECT_ANSWERS
                // for INCORRECT_ANSWERS and SCORE for GradeAndRemarks further down.
                SCORE = calculateScore();
                QUESTIONS_ANSWERED = checkAnsweredQuestions();
                UNANSWERED_QUESTIONS = questions.size() - QUESTIONS_ANSWERED;

                INCORRECT_ANSWERS = questions.size() - CORRECT_ANSWERS;

                Integer hr = today.hour;
                Integer mi = today.minute;
                Integer se = today.second;

                if (se < SEC_STARTED){
                    mi--;
                    se += 60;
                }

                if (mi < MIN_STARTED){
                    hr--;
                    mi += 60;
                }


                HRS_TAKEN = String.valueOf(hr - HOUR_STARTED);
                MIN_TAKEN = String.valueOf(mi - MIN_STARTED);
                SEC_TAKEN = String.valueOf(se - SEC_STARTED);

                GradeAndRemarks();

                // Counts the answered questions again to pick a prompt that warns when some
                // questions have no answer.
                if(checkAnsweredQuestions() == NUMBER_OF_QUESTIONS)
                    showDialog("Ungependa kumaliza mtihani?");
                else
                    showDialog("Baadhi ya maswali hayajajibiwa.\nUngependa kumaliza mtihani?");
                break;

        }
    }

    /**
     * Counts questions whose selection 1 to 4 matches answer letter A to D, stores that count in
     * CORRECT_ANSWERS and returns a whole-number percentage. Integer division truncates, so 7
     * correct of 9 gives 700 / 9 = 77. A selection of 0, or any other value, scores nothing.
     */
    private int calculateScore() {
        int tempScore = 0;

        for (int i = 0; i < NUMBER_OF_QUESTIONS; i++) {
            int selectedAlternative = questions.get(i).getSelectedOption();
            switch (selectedAlternative) {
                case 1:
                    if (questions.get(i).getAnswer().equals("A"))
                        tempScore++;
                    break;
                case 2:
                    if (questions.get(i).getAnswer().equals("B"))
                        tempScore++;
                    break;
                case 3:
                    if (questions.get(i).getAnswer().equals("C"))
                        tempScore++;
                    break;
                case 4:
                    if (questions.get(i).getAnswer().equals("D"))
                        tempScore++;
                    break;
                default:
                    break;
            }
        }
        CORRECT_ANSWERS = tempScore;
        return tempScore * 100 / NUMBER_OF_QUESTIONS;
    }

    /**
     * Maps the percentage to a grade in five-point bands: 80 and above is A, 75 to 79 is A-, 70 to
     * 74 is B+, and so on down to 30 to 34 for D-, with anything below 30 giving E. For example,
     * 77 gives A- with its remark.
     */
    private void GradeAndRemarks() {
        if (SCORE >= 80){
            GRADE = "A";
            REMARKS = "Vizuri sana";
        }else if(SCORE > 74 && SCORE < 80){
            GRADE = "A-";
            REMARKS = "Vizuri sana";
        }else if(SCORE > 69 && SCORE < 75){
            GRADE = "B+";
            REMARKS = "Vizuri";
        }else if(SCORE > 64 && SCORE < 70){
            GRADE = "B";
            REMARKS = "Vizuri";
        }else if(SCORE > 59 && SCORE < 65){
            GRADE = "B-";
            REMARKS = "Vizuri";
        }else if(SCORE > 54 && SCORE < 60){
            GRADE = "C+";
            REMARKS = "Umejaribu";
        }else if(SCORE > 49 && SCORE < 55){
            GRADE = "C";
            REMARKS = "Umejaribu";
        }else if(SCORE > 44 && SCORE < 50){
            GRADE = "C-";
            REMARKS = "Umejaribu";
        }else if(SCORE > 39 && SCORE < 45){
            GRADE = "D+";
            REMARKS = "Hafifu";
        }else if(SCORE > 34 && SCORE < 40){
            GRADE = "D";
            REMARKS = "Hafifu";
        }else if(SCORE > 29 && SCORE < 35){
            GRADE = "D-";
            REMARKS = "Hafifu";
        }else if(SCORE < 30){
            GRADE = "E";
            REMARKS = "Hafifu sana";
        }

    }

    /**
     * Counts questions with a selection from 1 to 4; 0, meaning no choice, and any other value are
     * not counted.
     */
    private int checkAnsweredQuestions() {
        int answeredQuestions = 0;

        for (int i = 0; i < NUMBER_OF_QUESTIONS; i++) {
            int selectedAlternative = questions.get(i).getSelectedOption();
            switch (selectedAlternative) {
                case 1:
                    answeredQuestions++;
                    break;
                case 2:
                    answeredQuestions++;
                    break;
                case 3:
                    answeredQuestions++;
                    break;
                case 4:
                    answeredQuestions++;
                    break;
            }
        }
        return answeredQuestions;
    }

    /**
     * Confirmation prompt for Quit. It cannot be dismissed with Back or by tapping outside, so
     * TIME_UP stays 1 until one of its buttons runs.
     */
    public void showDialog(String dialogMessage) {
        //dialog box to handle prompts
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);

        builder.setTitle("Mtihani");
        builder.setMessage(dialogMessage);

        builder.setCancelable(false);

        // Yes ends the exam. Cancelling the timer stops onFinish from running later, and finish
        // removes this screen so Back from the results does not return to it.
        builder.setPositiveButton("Ndio", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                myTimer.cancel();
                startActivity(new Intent(Kcpekisw.this,
                        ResultsActivity.class));
                finish();
            }
        });

        builder.setNegativeButton("La", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Jump to the first unanswered question; stay put when all are answered
                int unanswered = checkUnansweredQuestions();
                if (unanswered > 0)
                    questionNumber = unanswered - 1;
                // Time ran out while this dialog was open, and onFinish skipped its own dialog
                // because TIME_UP was 1. Show it now so the user cannot keep answering. Else the
                // exam runs on, and onFinish must end it on time.
                if (TIME_UP == 2)
                    showDialogTimeUp("Muda wako wa kumaliza mtihani umekwisha. Sasa unaweza kutazama matokeo.");
                else
                    TIME_UP = 0;
                displayCurrentQuestion();
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Shown once time has run out. It cannot be dismissed either, and its only button opens the
     * results and closes this screen; by then the timer has already finished.
     */
    public void showDialogTimeUp(String message) {
        //dialog box to handle prompts
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);

        builder.setTitle("Mtihani");
        builder.setMessage(message);

        builder.setCancelable(false);

        builder.setPositiveButton("Sawa", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivity(new Intent(Kcpekisw.this,
                        ResultsActivity.class));
                finish();
            }
        });
        builder.show();
    }

    /**
     * Returns the 1-based position of the first question with selection 0, or 0 when every
     * question has a selection. Setting i to the count ends the loop after the first match. For
     * example, selections 2, 0, 0 return 2, which the La button turns into questionNumber 1.
     */
    private int checkUnansweredQuestions() {
        int questionLocation = 0;

        for (int i = 0; i < NUMBER_OF_QUESTIONS; i++) {
            int selectedAlternative = questions.get(i).getSelectedOption();
            switch (selectedAlternative) {
                case 0:
                    questionLocation = i + 1;
                    i = NUMBER_OF_QUESTIONS;
                    break;
            }
        }
        return questionLocation;
    }

    /**
     * Stores buttonID as the choice for whichever question is current when the runnable runs. The
     * write is posted to the UI thread, where the rest of this screen reads questions. parseInt
     * throws on non-numeric text, and numbers outside 0 to 4 leave the choice unchanged.
     */
    public void setSelection(final String buttonID) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int i = Integer.parseInt(buttonID);
                switch (i) {
                    case 0:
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
     * Marks every question as unanswered by setting its selection back to 0.
     */
    private void resetSelectedOptions() {
        for (int i = 0; i < NUMBER_OF_QUESTIONS; i++) {
            questions.get(i).setSelectedOption(0);
        }
    }
}
