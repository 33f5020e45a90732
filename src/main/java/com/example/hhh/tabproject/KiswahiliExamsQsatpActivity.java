/*
 * Shows a read-only review of a Swahili-language exam, one question at a time, in a WebView. For
 * each question it builds an HTML page as a string, holding the question, its four choices, the
 * learner's stored choice, the correct answer and an explanation. The Previous, Next and Quit
 * handlers all pass an action code to handleAnswerAndShowNextQuestion, which moves the inherited
 * questionNumber index and calls displayCurrentQuestion to rebuild the page. The question list,
 * its count, the subject and the exam number come from the VariableDefinations superclass, so they
 * must be filled in before this activity starts.
 */
package com.example.hhh.tabproject;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class KiswahiliExamsQsatpActivity extends VariableDefinations {

    /**
     * mExam holds the subject and exam heading, and mQuestionNumber holds the "question n of
     * total" line.
     */
    private TextView
            mExam,
            mQuestionNumber;
    Button prevButton,nextButton,quitButton;
    String question,optionA,optionB ,optionC,optionD,QSATP, SelectedAnswer,CorrectAnswer; //variables that will be used in displaying question and options on screen
    private WebView mQuestionPage; //a webview component for displaying an html page

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qsatp_kisw); // show new layout

        prevButton = findViewById(R.id.Button_Prev);
        nextButton = findViewById(R.id.Button_Next);
        quitButton = findViewById(R.id.Button_Quit);
        mExam = findViewById(R.id.kcpeTextView01);
        mQuestionNumber = findViewById(R.id.kcpeTextView02);
        mQuestionPage = findViewById(R.id.kcpe_web_view);
        mQuestionPage.getSettings().setJavaScriptEnabled(true); //enable JavaScript, so that it can be used in html page

        mExam.setText(SUBJECT + " Revision " + EXAMNUMBER); // show subject and exam

        prevButton.setEnabled(false); //the user cannot go back at first question
        // The review always opens at index 0. The button handlers then move this inherited field
        // up or down by one.
        questionNumber=0;
        displayCurrentQuestion(questionNumber);

    } // end onCreate method

    //method to display dialog when Back button is pressed
    @Override
    public void onBackPressed()
    {
            // The Back key does not leave directly. It opens the same confirmation as Quit, and
            // only the yes button finishes the activity.
            showDialog("Je, ungependa kumaliza kipindi hiki?");
    }

    /**
     * Each handler takes a View, which is the signature of a click handler. The codes 0, 1 and 2
     * pick the quit, previous and next branches.
     */
    public void onPrevButton(View view) { handleAnswerAndShowNextQuestion(1); }

    public void onNextButton(View view) {handleAnswerAndShowNextQuestion(2); }

    public void onQuitButton(View view) {handleAnswerAndShowNextQuestion(0); }


    //method for displaying questions and options
    private void displayCurrentQuestion(int QuestionNumber) {

        // The button states are set from the index itself, so they are right however this question
        // was reached. For example, with 10 questions, index 0 disables Previous and index 9
        // disables Next.
        if (QuestionNumber == 0)
            prevButton.setEnabled(false);
        else
            prevButton.setEnabled(true);

        if (QuestionNumber == (NUMBER_OF_QUESTIONS - 1))
            nextButton.setEnabled(false);
        else
            nextButton.setEnabled(true);

        //get question and answer from our ArrayList
        question = questionOthers.get(QuestionNumber).getQuestion();
        // Every field is read from the same list entry. An index outside 0 to size minus one makes
        // get throw.
        optionA = questionOthers.get(QuestionNumber).getChoice1();
        optionB = questionOthers.get(QuestionNumber).getChoice2();
        optionC = questionOthers.get(QuestionNumber).getChoice3();
        optionD = questionOthers.get(QuestionNumber).getChoice4();
        QSATP = questionOthers.get(QuestionNumber).getExplanation();
        // Turns the stored option code into the "your answer" sentence shown on the page.
        SelectedAnswer = getSelectedAnswer(QuestionNumber);
        CorrectAnswer = "Jibu sahihi ni :  " + questionOthers.get(QuestionNumber).getAnswer();
        // The shown number is 1-based, so index 0 displays as question 1 of the total.
        mQuestionNumber.setText("Swali la " + String.valueOf(QuestionNumber + 1) + " kati ya " + NUMBER_OF_QUESTIONS);

        //Created html page to show one question and options at a time
        String questionPage = "<!doctype html><html><head> <meta charset=\"utf-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><link rel=\"stylesheet\" type=\"text/css\" href=\"bootstrap.min.css\"></head>" +
                "<body><form><p id=\"question\">" + question + "</p>" +
                "<p id = radiobtnA> <strong>&nbsp;A</strong> <input type = \"radio\" name = \"choices\" id = \"optionA\" value=\"A\"/> <label for = \"optionA\">" + optionA + "</label> </p>" +
                "<p id = radiobtnB> <strong>&nbsp;B</strong> <input type = \"radio\" name = \"choices\" id = \"optionB\" value=\"B\"/> <label for = \"optionB\">" + optionB + "</label> </p>" +
                "<p id = radiobtnC> <strong>&nbsp;C</strong> <input type = \"radio\" name = \"choices\" id = \"optionC\" value=\"C\"/> <label for = \"optionC\">" + optionC + "</label></p>" +
                "<p id = radiobtnD> <strong>&nbsp;D</strong> <input type = \"radio\" name = \"choices\" id = \"optionD\" value=\"D\"/> <label for = \"optionD\">" + optionD + "</label> </p>" +
                " <p>" + SelectedAnswer + "</p><p>" + CorrectAnswer + "</p><p></p><p>Maelezo ya jibu sahihi.</p>" + QSATP +
                "<p id=\"selectedButton\" style=\"display:none\">" + questionOthers.get(QuestionNumber).getSelectedOption() + "</p>" +
                " <script>onload = function() {var radioButtons = document.getElementsByName(\"choices\");" +
                "if (selectedButton.innerHTML == 1){radioButtons[0].checked = true;}" +
                "else if (selectedButton.innerHTML == 2){radioButtons[1].checked = true;}" +
                "else if (selectedButton.innerHTML == 3){radioButtons[2].checked = true;}" +
                "else if (selectedButton.innerHTML == 4){radioButtons[3].checked = true;}" +
                " for (var i = 0; i < 4; i++) {radioButtons[i].disabled = true;} } </script> </form></body></html>";
        // The question, options and explanation go into the HTML unescaped, so they may carry
        // their own markup. The asset base URL lets the relative bootstrap.min.css link load from
        // the app's assets. The hidden selectedButton paragraph carries the stored option code.
        // The onload script ticks the radio button for 1 to 4, leaves all of them unticked for 0,
        // and then disables all four so the choice cannot be changed.
        mQuestionPage.loadDataWithBaseURL("file:///android_asset/",questionPage, "text/html", "utf-8", null);
        // Returning false keeps any link followed from the page inside this WebView. A new client
        // is set on every display.
        mQuestionPage.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Do not override URL, load in the WebView
                return false;
            }
        });
        mQuestionPage.requestLayout();
    } // end displayCurrentQuestion method

    /**
     * Action 0 asks to quit, 1 steps back one question and 2 steps forward, and any other value
     * does nothing. The index is not checked here, so Previous and Next must be disabled at the
     * ends, which displayCurrentQuestion also enforces.
     */
    private void handleAnswerAndShowNextQuestion(int Action) {

        switch (Action) {
            case 0: //Quit button
                showDialog("Je, ungependa kumaliza kipindi hiki?");
                break;

            case 1: //Previous button
                // From index 1 this gives 0, so Previous is disabled before the page is rebuilt.
                questionNumber--;
                if (questionNumber == 0)
                    prevButton.setEnabled(false);
                else
                    prevButton.setEnabled(true);

                nextButton.setEnabled(true);

                displayCurrentQuestion(questionNumber);

                break;

            case 2: //Next button
                // With 10 questions, moving from 8 to 9 reaches the last index and disables Next.
                questionNumber++;
                if (questionNumber == (NUMBER_OF_QUESTIONS - 1))
                    nextButton.setEnabled(false);
                else
                    nextButton.setEnabled(true);

                prevButton.setEnabled(true);

                displayCurrentQuestion(questionNumber);
                break;

        }
    }


    // this method will return text to display about selected answer.
    private String getSelectedAnswer(Integer questionIndex) {

        String selectedAnswer = null;
        // The code is 0 for an unattempted question and 1 to 4 for options A to D. These are the
        // same codes the page script uses to tick a radio button.
        int selectedOption = questionOthers.get(questionIndex).getSelectedOption();

        switch (selectedOption) {
            case 0: //If the question is unattempted
                selectedAnswer = "Hukujibu swali hili.";
                break;
            case 1:
                selectedAnswer = "Jibu lako lilikuwa :  A. ";
                break;
            case 2:
                selectedAnswer = "Jibu lako lilikuwa :  B. ";
                break;
            case 3:
                selectedAnswer = "Jibu lako lilikuwa :  C. ";
                break;
            case 4:
                selectedAnswer = "Jibu lako lilikuwa :  D. ";
        }

        return selectedAnswer;

    } // end getSelectedAnswer method


    // this method is for showing a confirmation dialog before leaving the session
    public void showDialog(String msg) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Uchambuzi wa mtihani");
        alertDialogBuilder.setMessage(msg);

        // The dialog cannot be dismissed by touching outside it or by pressing Back; only the Ndio
        // or La button closes it.
        alertDialogBuilder.setCancelable(false);
        //this is the Yes button, which will finish the activity.
        alertDialogBuilder.setPositiveButton("Ndio", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Closes this activity after the dialog is dismissed.
                finish();
            }
        });
        //this is the No button, which will simply cancel the dialog box, to continue exam
        alertDialogBuilder.setNegativeButton("La", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialogBuilder.show();
    } // end showDialog method


}
