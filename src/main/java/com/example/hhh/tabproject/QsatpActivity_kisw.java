/*
 * Shows answered multiple-choice questions one by one for revision, with all user-facing text in
 * Swahili. Each question is rendered as HTML in a WebView that marks the stored choice and the
 * correct answer, and adds an explanation for every exam year except 2014. The buttons send action
 * codes to handleAnswerAndShowNextQuestion, which shifts the inherited questionNumber and calls
 * displayCurrentQuestion to redraw. The inherited questions list, NUMBER_OF_QUESTIONS, SUBJECT and
 * EXAM_YEAR are shared state read on each redraw. Exiting needs confirmation in a dialog that
 * calls finish().
 */
package com.example.hhh.tabproject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class QsatpActivity_kisw extends VariableDefinations {

    String question;
    /**
     * Like question, these are refilled from the question at the current index on every redraw and
     * hold no state between questions.
     */
    String optionA;
    String optionB;
    String optionC;
    String optionD;
    /**
     * Holds the explanation HTML, concatenated raw into the page only when the exam year is not
     * 2014.
     */
    String QSATP;
    /**
     * These hold Swahili sentences built for display; SelectedAnswer is assigned inside
     * getSelectedAnswer too.
     */
    String CorrectAnswer;
    String SelectedAnswer;
    private TextView mExam;
    private WebView mQuestionPage;

    private TextView mQuestionNumber;

    Button prevButton;
    Button nextButton;
    Button quitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qsatp_kisw);
        prevButton = findViewById(R.id.Button_Prev);
        nextButton = findViewById(R.id.Button_Next);
        quitButton = findViewById(R.id.Button_Quit);
        mExam = findViewById(R.id.kcpeTextView01);
        mQuestionNumber = findViewById(R.id.kcpeTextView02);
        mQuestionPage = findViewById(R.id.kcpe_web_view);

        // Only JavaScript is enabled here, with no built-in zoom; the onload script needs it to
        // mark and lock the stored choice.
        mQuestionPage.getSettings().setJavaScriptEnabled(true);
        // Worked example: EXAM_YEAR "2015" with SUBJECT "Kiswahili" shows "Kiswahili KCPE 2015".
        mExam.setText(SUBJECT + " " + "KCPE" + " " + EXAM_YEAR);

        // Disable previous button as the first question is initially displayed
        prevButton.setEnabled(false);

        // Display the first question
        questionNumber = 0;
        // Resetting to 0 matters because the handlers move the index relative to its current
        // value.
        displayCurrentQuestion(questionNumber);
    }

    @Override
    public void onBackPressed() {
        // The back key opens the confirmation dialog instead of closing the screen.
        showDialog("Je, ungependa kumaliza kipindi hiki?");
    }

    /**
     * Each handler passes a fixed code: 1 for Prev, 2 for Next, 0 for Quit.
     */
    public void onPrevButton(View v) {
        handleAnswerAndShowNextQuestion(1);
    }

    public void onNextButton(View v) {
        handleAnswerAndShowNextQuestion(2);
    }

    public void onQuitButton(View v) {
        handleAnswerAndShowNextQuestion(0);
    }

    /**
     * Button states and page content depend only on this index argument, which shadows the
     * inherited field of the same name.
     */
    private void displayCurrentQuestion(int questionNumber) {

        if (questionNumber == 0) {
            prevButton.setEnabled(false);

        } else {
            prevButton.setEnabled(true);
        }

        // Worked example: with 20 questions, index 19 disables Next and index 0 disables Prev, so
        // the index cannot leave 0..19 through the buttons.
        if (questionNumber == NUMBER_OF_QUESTIONS - 1) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }

        question = questions.get(questionNumber).getQuestion();
        optionA = questions.get(questionNumber).getChoice1();
        optionB = questions.get(questionNumber).getChoice2();
        optionC = questions.get(questionNumber).getChoice3();
        optionD = questions.get(questionNumber).getChoice4();
        QSATP = questions.get(questionNumber).getExplanation();
        // A stored option of 0 produces the Swahili "not answered" sentence; 1 to 4 produce
        // sentences naming A to D.
        SelectedAnswer = getSelectedAnswer(questionNumber);
        CorrectAnswer = "Jibu sahihi ni :  " + questions.get(questionNumber).getAnswer();
        // The number is shown 1-based; index 4 displays question 5 out of NUMBER_OF_QUESTIONS.
        mQuestionNumber.setText("Swali la " + String.valueOf(questionNumber + 1) + " kati ya " + NUMBER_OF_QUESTIONS);
        String htmlCode;
        // The match is an exact comparison, since "2014" contains no regex metacharacters; that
        // year's page omits the explanation.
        if (EXAM_YEAR.matches("2014")) {
            // The hidden selectedButton element holds the stored option. The onload script,
            // reading it through the browser's id global, checks radio value-1 (for example, 1
            // checks A) and then disables all four radios.
            htmlCode = "<!doctype html><html><head>" +
                    " <meta charset=\"utf-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"bootstrap.min.css\">" +
                    "</head><body><form><p id=\"question\">" + question + "</p>" + "<p id = radiobtnA> <strong>&nbsp;A</strong>" +
                    " <input type = \"radio\" name = \"choices\" id = \"optionA\" " +
                    "value=\"A\"/> <label for = \"optionA\">" + optionA + "</label> </p>" +
                    "<p id = radiobtnB> <strong>&nbsp;B</strong> <input type = \"radio\" " +
                    "name = \"choices\" id = \"optionB\" value=\"B\"/> " +
                    "<label for = \"optionB\">" + optionB + "</label> </p>" +
                    "<p id = radiobtnC> <strong>&nbsp;C</strong> <input type = \"radio\" " +
                    "name = \"choices\" id = \"optionC\" value=\"C\"/> <label for = \"optionC\">" + optionC + "</label></p>" +
                    "<p id = radiobtnD> <strong>&nbsp;D</strong> <input type = \"radio\" " +
                    "name = \"choices\" id = \"optionD\" value=\"D\"/> <label for = \"optionD\">" + optionD + "</label> </p> " +
                    "<p>" + SelectedAnswer + "</p><p>" + CorrectAnswer + "</p><p id=\"selectedButton\" style=\"display:none\">"
                    + questions.get(questionNumber).getSelectedOption() + "</p> <script>onload = function() {var radioButtons" +
                    " = document.getElementsByName(\"choices\");if (selectedButton.innerHTML == 1){radioButtons[0].checked = true;}" +
                    "else if (selectedButton.innerHTML == 2){radioButtons[1]." +
                    "checked = true;}else if (selectedButton.innerHTML == 3){radioButtons[2].checked = true;}else if " +
                    "(selectedButton.innerHTML == 4){radioButtons[3].checked = " +
                    "true;} for (var i = 0; i < 4; i++) {radioButtons[i].disabled = true;} } </script> </form></body></html>";
        } else {
            // Adds a heading and the QSATP explanation HTML after the answer sentences; otherwise
            // the markup and script are the same as the 2014 page.
            htmlCode = "<!doctype html><html><head>" +
                    " <meta charset=\"utf-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"bootstrap.min.css\">" +
                    "</head><body><form><p id=\"question\">" + question + "</p>" + "<p id = radiobtnA>" +
                    " <strong>&nbsp;A</strong> <input type = \"radio\" name = \"choices\" id = \"optionA\" " +
                    "value=\"A\"/> <label for = \"optionA\">" + optionA + "</label> </p>" +
                    "<p id = radiobtnB> <strong>&nbsp;B</strong> <input type = \"radio\" " +
                    "name = \"choices\" id = \"optionB\" value=\"B\"/> <label for = \"optionB\">" + optionB + "</label> </p>" +
                    "<p id = radiobtnC> <strong>&nbsp;C</strong> <input type = \"radio\" " +
                    "name = \"choices\" id = \"optionC\" value=\"C\"/> <label for = \"optionC\">" + optionC + "</label></p>" +
                    "<p id = radiobtnD> <strong>&nbsp;D</strong> <input type = \"radio\" " +
                    "name = \"choices\" id = \"optionD\" value=\"D\"/> <label for = \"optionD\">" + optionD + "</label> </p> " +
                    "<p>" + SelectedAnswer + "</p><p>" + CorrectAnswer + "</p>" +
                    "<p></p><p>Maelezo ya jibu sahihi.</p>" + QSATP + "<p id=\"selectedButton\" style=\"display:none\">" +
                            questions.get(questionNumber).getSelectedOption() + "</p> <script>onload = function() {" +
                            "var radioButtons = document.getElementsByName(\"choices\");if " +
                            "(selectedButton.innerHTML == 1){radioButtons[0].checked = true;}else " +
                            "if (selectedButton.innerHTML == 2){radioButtons[1].checked = true;}" +
                            "else if (selectedButton.innerHTML == 3){radioButtons[2].checked = true;}" +
                            "else if (selectedButton.innerHTML == 4){radioButtons[3].checked = true;} " +
                            "for (var i = 0; i < 4; i++) {radioButtons[i].disabled = true;} } </script> " +
                            "</form></body></html>";
        }

        // The relative stylesheet link resolves against the asset base URL, so bootstrap.min.css
        // is loaded from the app's assets.
        mQuestionPage.loadDataWithBaseURL("file:///android_asset/", htmlCode, "text/html", "utf-8", null);

        // Returning false keeps link navigation inside this WebView; the client is replaced on
        // every redraw.
        mQuestionPage.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        mQuestionPage.requestLayout();
    }

    // action: 1 = previous, 2 = next, 0 = quit
    private void handleAnswerAndShowNextQuestion(int action) {
        // The index is never bounds-checked here; the enabled state of the buttons alone keeps it
        // valid for questions.get.
        switch (action) {
            case 1:
                questionNumber--;
                // These states are set again by displayCurrentQuestion from the same index, so any
                // change to the rule must be made in both places.
                if (questionNumber == 0) {
                    prevButton.setEnabled(false);
                } else {
                    prevButton.setEnabled(true);
                }
                nextButton.setEnabled(true);
                displayCurrentQuestion(questionNumber);
                break;
            case 2:
                questionNumber++;
                if (questionNumber == NUMBER_OF_QUESTIONS - 1) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
                prevButton.setEnabled(true);
                displayCurrentQuestion(questionNumber);
                break;
            case 0:
                // The index stays as it is; only confirming in the dialog ends the session.
                showDialog("Je, ungependa kumaliza kipindi hiki?");
                break;
        }
    }

    /**
     * Converts the stored option 0..4 into a Swahili sentence, for example 4 to the sentence
     * naming D. Other values return null. The result is also kept in the SelectedAnswer field.
     */
    private String getSelectedAnswer(Integer questionIndex) {
        int result = questions.get(questionIndex).getSelectedOption();

        switch (result) {
            case 0:
                SelectedAnswer = "Hukujibu swali hili.";
                break;
            case 1:
                SelectedAnswer = "Jibu lako lilikuwa :  A. ";
                break;
            case 2:
                SelectedAnswer = "Jibu lako lilikuwa :  B. ";
                break;
            case 3:
                SelectedAnswer = "Jibu lako lilikuwa :  C. ";
                break;
            case 4:
                SelectedAnswer = "Jibu lako lilikuwa :  D. ";
                break;
            default:
                SelectedAnswer = null;
        }

        return SelectedAnswer;
    }

    public void showDialog(String message) {

        // Applies the app's AlertDialogStyle theme to the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);

        alertDialogBuilder.setTitle("Uchambuzi wa mtihani");
        alertDialogBuilder.setMessage(message);
        // Because the dialog is not cancelable, back presses and outside taps cannot close it, so
        // one of the two buttons must be chosen.
        alertDialogBuilder.setCancelable(false);

        // The positive button dismisses the dialog and then calls finish() to close this activity.
        alertDialogBuilder.setPositiveButton("Ndio", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                finish();
            }
        });
        // The negative button only dismisses, leaving the current question displayed.
        alertDialogBuilder.setNegativeButton("La", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        alertDialogBuilder.show();
    }
}
