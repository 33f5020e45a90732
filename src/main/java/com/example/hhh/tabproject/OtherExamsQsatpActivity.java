/*
 * Shows a finished exam for review, one question at a time, with the user's stored choice, the
 * correct answer and the explanation. It reads the shared questionOthers, NUMBER_OF_QUESTIONS and
 * questionNumber and changes only the current position. Prev and Next step the position and redraw
 * the page. Quit and Back both open a confirmation dialog that closes the screen. The page's own
 * script checks the radio that matches the stored option and then disables all four. No JavaScript
 * interface is registered, so the page cannot send choices back.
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

public class OtherExamsQsatpActivity extends VariableDefinations {

    private TextView mExam;
    private TextView mQuestionNumber;
    private WebView mQuestionPage;
    Button prevButton;
    Button nextButton;
    Button quitButton;
    String question;
    String optionA;
    String optionB;
    String optionC;
    String optionD;
    /**
     * Explanation text for the current question, placed after the correct answer in the page.
     */
    String QSATP;
    /**
     * Sentence describing the stored choice, built by getSelectedAnswer.
     */
    String SelectedAnswer;
    String CorrectAnswer;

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
        mQuestionPage.getSettings().setBuiltInZoomControls(true);
        // JavaScript is needed only for the onload script that checks and disables the radios.
        mQuestionPage.getSettings().setJavaScriptEnabled(true);
        mExam.setText(SUBJECT + " Revision " + EXAMNUMBER);
        // Prev starts disabled because the review opens at the first question.
        prevButton.setEnabled(false);

        // The review restarts at the first question, overwriting the position the shared field
        // held.
        questionNumber = 0;

        displayCurrentQuestion(questionNumber);
    }

    @Override
    public void onBackPressed() {
        // Back asks for the same confirmation as Quit instead of closing at once.
        showDialog("Are you sure that you want to end the revision session?");
    }

    public void onPrevButton(View view){
        handleAnswerAndShowNextQuestion(1);
    }

    public void onNextButton(View view){
        handleAnswerAndShowNextQuestion(2);
    }

    public void onQuitButton(View view){
        handleAnswerAndShowNextQuestion(0);
    }

    /**
     * The parameter hides the field of the same name, and callers pass the field, so both hold the
     * same index. It must be between 0 and NUMBER_OF_QUESTIONS - 1, because questionOthers.get is
     * called with it.
     */
    private void displayCurrentQuestion(int questionNumber){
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
        QSATP = questionOthers.get(questionNumber).getExplanation();
        SelectedAnswer = getSelectedAnswer(questionNumber);
        // The scoring in OtherExams compares this same value with the letters A–D, so it matches
        // the option labels shown here.
        CorrectAnswer = "The correct answer is :  " + questionOthers.get(questionNumber).getAnswer();
        mQuestionNumber.setText("Question " + String.valueOf(questionNumber + 1) + " of " + NUMBER_OF_QUESTIONS);

        // ************* LOAD HTML AND DISPLAY HTML ************* //
        String page1 = "<!doctype html><html><head> <meta charset=\"utf-8\">" +
                "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"> </head><body> <form>" +
                "<p id=\"question\">";
        String page2 = "</p><p id = radiobtnA> <strong>&nbsp;A</strong> " +
                "<input type = \"radio\" name = \"choices\" id = \"optionA\" value=\"A\"/> " +
                "<label for = \"optionA\">";
        String page3 = "</label> </p><p id = radiobtnB> <strong>&nbsp;B</strong> " +
                "<input type = \"radio\" name = \"choices\" id = \"optionB\" value=\"B\"/> " +
                "<label for = \"optionB\">";
        String page4 = "</label> </p><p id = radiobtnC> <strong>&nbsp;C</strong> " +
                "<input type = \"radio\" name = \"choices\" id = \"optionC\" value=\"C\"/> " +
                "<label for = \"optionC\">";
        String page5 = "</label></p><p id = radiobtnD> <strong>&nbsp;D</strong> " +
                "<input type = \"radio\" name = \"choices\" id = \"optionD\" value=\"D\"/> " +
                "<label for = \"optionD\">";
        String page6 = "</label> </p> <p>";
        String page7 = "</p><p>";
        String page8 = "</p><p></p><p>Here is the explanation for the correct answer</p>";
        // Hidden paragraph that carries the stored option 0–4 to the onload script below.
        String page9 = "<p id=\"selectedButton\" style=\"display:none\">";
        // On load, the script checks the radio that matches the stored option, then disables all
        // four so the shown choice can't be changed.
        String page10 = "</p> " +
                "<script>onload = function() {var radioButtons = document.getElementsByName(\"choices\");" +
                "if (selectedButton.innerHTML == 1){radioButtons[0].checked = true;}" +
                "else if (selectedButton.innerHTML == 2){radioButtons[1].checked = true;}" +
                "else if (selectedButton.innerHTML == 3){radioButtons[2].checked = true;}" +
                "else if (selectedButton.innerHTML == 4){radioButtons[3].checked = true;} " +
                "for (var i = 0; i < 4; i++) {radioButtons[i].disabled = true;} } </script> </form></body></html>";

        int selectedOption = questionOthers.get(questionNumber).getSelectedOption();
        String QuestionPage = page1 + question + page2 + optionA + page3 + optionB + page4 + optionC + page5 + optionD +
                page6 + SelectedAnswer + page7 + CorrectAnswer + page8 + QSATP + page9 + selectedOption + page10;

        mQuestionPage.loadDataWithBaseURL("file:///android_asset/", QuestionPage, "text/html", "utf-8", null);

        // Returning false lets followed links load inside the WebView.
        mQuestionPage.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return false;
            }
        });

        mQuestionPage.requestLayout();
    }

    /**
     * Action codes: 0 quit, 1 previous, 2 next. The index stays in range through the button
     * states, and displayCurrentQuestion sets those states again after each move.
     */
    private void handleAnswerAndShowNextQuestion(int action) {
        switch (action){
            case 0: // Quit the test
                showDialog("Are you sure that you want to end the revision session?");
                break;
            case 1:// Previous Question
                questionNumber = questionNumber - 1;
                if (questionNumber == 0 ) {
                    prevButton.setEnabled(false);
                } else {
                    prevButton.setEnabled(true);
                }
                nextButton.setEnabled(true);
                displayCurrentQuestion(questionNumber);
                break;
            case 2: // Next Question
                questionNumber = questionNumber + 1;
                if (questionNumber == NUMBER_OF_QUESTIONS - 1) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
                prevButton.setEnabled(true);
                displayCurrentQuestion(questionNumber);
                break;
        }
    }

    /**
     * Maps the stored option 0–4 to a sentence for the page. Any other value returns null.
     */
    private String getSelectedAnswer(Integer questionNumber){
        String selectedStringValue = null;
        int selectedIntValue = questionOthers.get(questionNumber).getSelectedOption();
        switch (selectedIntValue) {
            case 0:
                selectedStringValue = "You did not answer this question.";
                break;
            case 1:
                selectedStringValue = "Your answer was :  A. ";
                break;
            case 2:
                selectedStringValue = "Your answer was :  B. ";
                break;
            case 3:
                selectedStringValue = "Your answer was :  C. ";
                break;
            case 4:
                selectedStringValue = "Your answer was :  D. ";
                break;
        }
        return selectedStringValue;
    }

    // Function for Displaying the alert dialog to confirm ending the revision session
    public void showDialog(String message) {
        // The dialog can't be dismissed by Back or an outside touch. Ok closes this screen, and
        // Cancel keeps the review open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set the alert dialog title
        builder.setTitle("Revision Session");
        // Display a message on the dialog box
        builder.setMessage(message);
        // Set cancelable false for the dialog box
        builder.setCancelable(false);
        // Set the positive button
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do something when user click the Ok button
                dialog.cancel();
                finish();
            }
        });
        // Set the cancel button click listener
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do something when click the cancel button
                dialog.cancel();
            }
        });

        // Initialize the AlertDialog using builder object
        AlertDialog dialog = builder.create();
        // Finally, display the dialog box
        dialog.show();
    }
}
