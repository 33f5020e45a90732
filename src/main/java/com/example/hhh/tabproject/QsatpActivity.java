/*
 * Lets the user review multiple-choice questions one at a time. Each question is shown in a
 * WebView as a read-only HTML page that marks the stored choice and states the correct answer;
 * every exam year except 2014 also adds an explanation. onCreate binds the views and shows index
 * 0. The Prev, Next and Quit handlers all go through handleAnswerAndShowNextQuestion, which moves
 * the inherited questionNumber index and calls displayCurrentQuestion to rebuild the page. The
 * inherited questions list, NUMBER_OF_QUESTIONS, SUBJECT and EXAM_YEAR are read on every display.
 * Leaving always goes through a confirmation dialog that can call finish().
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

public class QsatpActivity extends VariableDefinations {

    /*variable definitions*/
    String question;
    /**
     * The option texts, like question above, are overwritten on each displayCurrentQuestion call
     * and spliced into the page, so they carry nothing from one question to the next.
     */
    String optionA;
    String optionB;
    String optionC;
    String optionD;
    /**
     * Holds the current question's explanation, inserted as raw HTML; only the non-2014 page uses
     * it.
     */
    String QSATP;
    /**
     * Both hold finished display sentences, not option numbers; getSelectedAnswer also writes
     * SelectedAnswer itself.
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

        setContentView(R.layout.activity_qsatp);
        prevButton = findViewById(R.id.Button_Prev);
        nextButton = findViewById(R.id.Button_Next);
        quitButton = findViewById(R.id.Button_Quit);
        mExam = findViewById(R.id.kcpeTextView01);
        mQuestionNumber = findViewById(R.id.kcpeTextView02);
        mQuestionPage = findViewById(R.id.kcpe_web_view);

        // JavaScript must stay enabled, or the page's onload script that ticks and locks the radio
        // buttons never runs.
        mQuestionPage.getSettings().setBuiltInZoomControls(true);
        mQuestionPage.getSettings().setJavaScriptEnabled(true);
        // Worked example: SUBJECT "Science" and EXAM_YEAR "2014" give the heading "Science KCPE
        // 2014".
        mExam.setText(SUBJECT + " " + "KCPE" + " " + EXAM_YEAR);

        // Disable previous button as the first question is initially displayed
        prevButton.setEnabled(false);

        // Display the first question
        questionNumber = 0;
        // The index is reset here because the handlers only step it relative to its current value.
        displayCurrentQuestion(questionNumber);
    }

    @Override
    public void onBackPressed() {
        // The back key does not leave directly; it shows the same confirmation as the Quit button.
        showDialog("Are you sure that you want to end the session for revision?");
    }

    /**
     * Each button handler only forwards a fixed action code, using the mapping noted on
     * handleAnswerAndShowNextQuestion.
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
     * Derives the button states and the whole page from the given index alone, so it works for any
     * position. The parameter shadows the inherited questionNumber field.
     */
    private void displayCurrentQuestion(int questionNumber) {

        if (questionNumber == 0) {
            prevButton.setEnabled(false);

        } else {
            prevButton.setEnabled(true);
        }

        // Worked example: with NUMBER_OF_QUESTIONS 10, index 9 disables Next and index 0 disables
        // Prev, which keeps navigation inside 0..9.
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
        // A stored option of 0 yields the "did not answer" sentence; 1 to 4 name the letters A to
        // D.
        SelectedAnswer = getSelectedAnswer(questionNumber);
        CorrectAnswer = "The correct answer is :  " + questions.get(questionNumber).getAnswer();
        // The display is 1-based, so index 0 prints "Question 1 of N".
        mQuestionNumber.setText("Question " + String.valueOf(questionNumber + 1) + " of " + NUMBER_OF_QUESTIONS);
        String htmlCode;
        // String.matches needs the whole string to match the pattern, and "2014" has no regex
        // metacharacters, so this is an exact comparison. The 2014 page has no explanation block.
        if (EXAM_YEAR.matches("2014")) {
            // A hidden selectedButton paragraph carries the stored option number. The onload
            // script reads it through the element-id global that browsers expose and checks radio
            // index value-1; for example, 3 checks option C and 0 checks none. It then disables
            // all four radios so the shown choice cannot be changed.
            htmlCode = "<!doctype html><html><head>" +
                    " <meta charset=\"utf-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                    " <link rel=\"stylesheet\" type=\"text/css\" href=\"bootstrap.min.css\">" +
                    "</head><body> <form><p id=\"question\">" + question + "</p>" + "<p id = radiobtnA> <strong>&nbsp;A</strong>" +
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
            // This is the same page plus an explanation heading and the QSATP HTML, placed before
            // the hidden marker paragraph.
            htmlCode = "<!doctype html><html><head>" +
                    " <meta charset=\"utf-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"> <link rel=\"stylesheet\"" +
                    " type=\"text/css\" href=\"bootstrap.min.css\"></head><body> <form><p id=\"question\">" + question + "</p><p id = radiobtnA> <strong>&nbsp;A</strong> " +
                    "<input type = \"radio\" name = \"choices\" id = \"optionA\" value=\"A\"/> <label for = \"optionA\">" +
                    "" + optionA + "</label> </p><p id = radiobtnB> <strong>&nbsp;B</strong> " +
                    "<input type = \"radio\" name = \"choices\" id = \"optionB\" value=\"B\"/> <label for = \"optionB\">" +
                    "" + optionB + "</label> </p><p id = radiobtnC> <strong>&nbsp;C</strong> " +
                    "<input type = \"radio\" name = \"choices\" id = \"optionC\" value=\"C\"/> <label for = \"optionC\">" +
                    "" + optionC + "</label></p><p id = radiobtnD> <strong>&nbsp;D</strong> " +
                    "<input type = \"radio\" name = \"choices\" id = \"optionD\" value=\"D\"/> <label for = \"optionD\">" +
                    "" + optionD + "</label> </p> <p>" + SelectedAnswer + "</p><p>" + CorrectAnswer + "</p><p></p>" +
                    "<p>Here is the explanation for the correct answer</p>" + QSATP + "<p id=\"selectedButton\" style=\"display:none\">" +
                    questions.get(questionNumber).getSelectedOption() + "</p> <script>onload = function() {" +
                    "var radioButtons = document.getElementsByName(\"choices\");if (selectedButton.innerHTML ==" +
                    " 1){radioButtons[0].checked = true;}else if (selectedButton.innerHTML == 2)" +
                    "{radioButtons[1].checked = true;}else if (selectedButton.innerHTML ==" +
                    " 3){radioButtons[2].checked = true;}else if (selectedButton.innerHTML == 4){radioButtons[3]." +
                    "checked = true;} for (var i = 0; i < 4; i++) {radioButtons[i]" +
                    ".disabled = true;} } </script> </form></body></html>";
        }

        // With the asset base URL, the relative href "bootstrap.min.css" resolves to the app's
        // assets folder.
        mQuestionPage.loadDataWithBaseURL("file:///android_asset/", htmlCode, "text/html", "utf-8", null);

        // Returning false makes the WebView load any navigation itself instead of handing the URL
        // to another app. A new client is installed on every display.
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
        // Codes other than 0, 1 and 2 match no case and do nothing.
        switch (action) {
            case 1:
                questionNumber--;
                // displayCurrentQuestion recomputes these same enable states from the new index,
                // so the two must agree.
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
                // Quit leaves the index unchanged; the session ends only if the user confirms.
                showDialog("Are you sure that you want to end the session for revision?");
                break;
        }
    }

    /**
     * Maps the stored option 0..4 to a feedback sentence, for example 2 to "Your answer was :  B.
     * ". Any other value gives null. The field is assigned as well as returned.
     */
    private String getSelectedAnswer(Integer questionIndex) {
        int result = questions.get(questionIndex).getSelectedOption();

        switch (result) {
            case 0:
                SelectedAnswer = "You did not answer this question.";
                break;
            case 1:
                SelectedAnswer = "Your answer was :  A. ";
                break;
            case 2:
                SelectedAnswer = "Your answer was :  B. ";
                break;
            case 3:
                SelectedAnswer = "Your answer was :  C. ";
                break;
            case 4:
                SelectedAnswer = "Your answer was :  D. ";
                break;
            default:
                SelectedAnswer = null;
        }

        return SelectedAnswer;
    }

    public void showDialog(String message) {

        // The builder uses the app's AlertDialogStyle theme.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);

        alertDialogBuilder.setTitle("Revision Session");
        alertDialogBuilder.setMessage(message);
        // Because the dialog is not cancelable, neither the back key nor an outside tap dismisses
        // it, so the user must pick a button.
        alertDialogBuilder.setCancelable(false);

        // Ok dismisses the dialog and then calls finish(), ending this activity.
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                finish();
            }
        });
        // Cancel only dismisses the dialog; the index and the page stay as they were.
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        alertDialogBuilder.show();
    }
}
