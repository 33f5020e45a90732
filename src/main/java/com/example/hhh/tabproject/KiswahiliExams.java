/*
 * Runs a timed multiple-choice exam screen. Questions loaded from the database into questionOthers
 * are shown one at a time in a WebView page built from HTML, and clicks on its radio buttons call
 * into the JavaScript interface registered as MyHandler. The shared questionNumber indexes the
 * current question, and each question object keeps its selected option (0 for none, 1–4 for A–D);
 * scoring, answered counts and the restored radio button all read that value. A CountDownTimer
 * shows the remaining time and, on expiry, records results and forces the time-up dialog, while
 * Quit and Back ask before ending. TIME_UP coordinates the two paths: 0 while running, 1 while the
 * quit dialog is pending, 2 once the timer has finished.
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

public class KiswahiliExams extends VariableDefinations {
	WebView mQuestionPage;
	Button nextButton;
	Button quitButton;
	Button prevButton;

	private TextView mExam;
	private TextView mQuestionNumber;
	private TextView mTimeText;
	
	/**
	 * Text of the current question and its four choices, refreshed by displayCurrentQuestion just
	 * before the page HTML is built from them.
	 */
	String question;
	String optionA;
	String optionB;
	String optionC;
	String optionD;
	
	/**
	 * Started once in onCreate with TIME_ALLOWED; cancelled when the user confirms finishing or
	 * when the activity is destroyed.
	 */
	CountDownTimer myTimer;
	/**
	 * Shared by start and finish timestamps; each use replaces it with a fresh Time set to now, so
	 * it holds whichever was taken last.
	 */
	Time today;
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
        // JavaScript must be enabled for the page's onload and click handlers to run at all.
        mQuestionPage.getSettings().setJavaScriptEnabled(true);       
        mQuestionPage.addJavascriptInterface(new JavaScriptHandler(this),"MyHandler"); // Enable javascript interface.
 
        // Each exam starts at the first question with TIME_UP at 0, so the timer's onFinish will
        // record results unless Quit intervenes.
        questionNumber = 0;
        TIME_UP = 0;
        
        try{
        	// The database is created before it is opened; the size of the returned list becomes
        	// NUMBER_OF_QUESTIONS, which bounds navigation, scoring and the counting loops.
        	db.createDataBase();
        	db.openDataBase();
        	questionOthers = db.getClassExamQuestions();
        	NUMBER_OF_QUESTIONS = questionOthers.size();

        	mExam.setText("" + SUBJECT + " Revision " + EXAMNUMBER);
        	displayCurrentQuestion();       	
        	
    		today = new Time(Time.getCurrentTimezone());
    		today.setToNow();
    		// Time.month counts from 0, so 1 is added; the date string is day-month-year without
    		// zero padding.
    		month = today.month + 1;
    		DATE_STARTED = today.monthDay + "-" + month + "-" + today.year;
    		// Hour, minute and second are kept separately so elapsed time can later be found by
    		// subtracting field by field.
    		HOUR_STARTED = today.hour;
       		MIN_STARTED = today.minute;
       		SEC_STARTED = today.second;
    		TIME_STARTED = today.format("%k:%M:%S"); 	
        } catch(Exception e){
        	Log.e(DEBUG_TAG, "Reading questions failed.", e);
        }
        
        // Ticks every second; for 3,725,000 ms left, hours is 1, minutes 62 − 60 = 2 and seconds
        // 3725 − 3720 = 5, shown as 01:02:05.
        myTimer = new CountDownTimer(TIME_ALLOWED, 1000) {
        	public void onTick(long millisUntilFinished) {
    	       String hms = String.format("%02d:%02d:%02d",
    	    		   TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
    	    		   TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
    	    		   TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
    	    		   TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
    	    		   TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
    	       mTimeText.setText("Muda uliosalia: " + hms + " ");
        	}

    	   public void onFinish() {
    		   // Results are recorded here only while the exam is running; if the quit dialog is
    		   // pending (TIME_UP 1), nothing is recorded, TIME_UP still becomes 2, and pressing
    		   // La in that dialog then shows the time-up dialog.
    		   if(TIME_UP == 0){
    				// record finish time and results
    				today = new Time(Time.getCurrentTimezone());
    				today.setToNow();
    				SCORE = calculateScore();
    				QUESTIONS_ANSWERED = checkAnsweredQuestions();
    				UNANSWERED_QUESTIONS = questionOthers.size() - QUESTIONS_ANSWERED;
    				// Counts unanswered questions as incorrect too: 10 questions, 6 answered, 4
    				// right gives 6 incorrect.
    				INCORRECT_ANSWERS = questionOthers.size() -  CORRECT_ANSWERS;
    				GradeAndRemarks();
    				
        			// calculating time taken
    				Integer h = today.hour;
    				Integer m = today.minute;
    				Integer s = today.second;
    				if (s < SEC_STARTED) {
    					m -= 1;
    					s += 60;
    				}
    				if (m < MIN_STARTED) {
    					h -= 1;
    					m += 60;
    				}
    				HRS_TAKEN = String.valueOf(h - HOUR_STARTED);
    				MIN_TAKEN = String.valueOf(m - MIN_STARTED);
    				SEC_TAKEN = String.valueOf(s - SEC_STARTED);

    				//show dialog box
        			showDialogTimeUp("Muda wako wa kumaliza mtihani umekwisha. Sasa unaweza kutazama matokeo.");
    		   }
    		   TIME_UP = 2; // no further action after dialog box for this exam displayed.
		   }
    	}.start();
        
    }
    	
    @Override
    public void onBackPressed() { // as Quit: work out the results, ask whether to finish the exam
		handleButtonClickKiswExams(3);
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
    	myTimer.cancel(); // a destroyed screen's timer must not end the exam later
    	super.onDestroy();
    }

    public void onPrevButton(View v){handleButtonClickKiswExams(1);}
    public void onNextButton(View v){handleButtonClickKiswExams(2);}
    public void onQuitButton(View v){handleButtonClickKiswExams(3);}
    
	public void displayCurrentQuestion(){
		try{
        	// Prev is disabled on the first question and Next on the last, which keeps the
        	// unguarded ++ and -- in handleButtonClickKiswExams inside the list; with a single
        	// question both are disabled.
        	if(questionNumber == 0)
        		prevButton.setEnabled(false);
        	else
        		prevButton.setEnabled(true);
        	if(questionNumber == NUMBER_OF_QUESTIONS - 1)
        		nextButton.setEnabled(false);
        	else
        		nextButton.setEnabled(true);
    		
    		question = questionOthers.get(questionNumber).getQuestion();
    		optionA = questionOthers.get(questionNumber).getChoice1();
    		optionB = questionOthers.get(questionNumber).getChoice2();
    		optionC = questionOthers.get(questionNumber).getChoice3();
    		optionD = questionOthers.get(questionNumber).getChoice4();
            mQuestionNumber.setText("Swali la " + String.valueOf(questionNumber + 1) + " kati ya " + NUMBER_OF_QUESTIONS);
    		// The question and choices go into the markup as they are; the hidden selectedButton
    		// paragraph carries the stored option so onload re-checks that radio when the user
    		// returns, and handleRadioButtonClick turns the checked radio into 1–4 (0 if none)
    		// before handing it to MyHandler.
    		String myHtmlString =
    		"<!doctype html><html><head> <meta charset=\"utf-8\">" +
    		"<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
    		"<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
    		"<link rel=\"stylesheet\" type=\"text/css\" href=\"bootstrap.min.css\">" + 
    		"</head><body bgcolor=\"#fcb23a\">" +
    		"<form><p id=\"question\">" + question +
    		"</p><p id = radiobtnA onclick=\"handleRadioButtonClick()\"> <strong>&nbsp;A</strong> <input type = \"radio\" name = \"choices\" id = \"optionA\" value=\"A\"/> <label for = \"optionA\">" + optionA + "</label> </p>" +
    		"<p id = radiobtnB onclick=\"handleRadioButtonClick()\"> <strong>&nbsp;B</strong> <input type = \"radio\" name = \"choices\" id = \"optionB\" value=\"B\"/> <label for = \"optionB\">" + optionB + "</label> </p>" +
    		"<p id = radiobtnC onclick=\"handleRadioButtonClick()\"> <strong>&nbsp;C</strong> <input type = \"radio\" name = \"choices\" id = \"optionC\" value=\"C\"/> <label for = \"optionC\">" + optionC + "</label></p>" +
    		"<p id = radiobtnD onclick=\"handleRadioButtonClick()\"> <strong>&nbsp;D</strong> <input type = \"radio\" name = \"choices\" id = \"optionD\" value=\"D\"/> <label for = \"optionD\">" + optionD + "</label> </p>" +
    		" <p id=\"selectedButton\" style=\"display:none\">" + questionOthers.get(questionNumber).getSelectedOption() + "</p>" +
    		"<p><br><br><em>&copy; <a href=\"https://exam-portal.example\">Enlightenment</a>, "+ EXAMNUMBER +"</em></p>" +
    		" <script>" +
    		" function handleRadioButtonClick() { " +
            "var radioButtons = document.getElementsByName(\"choices\");" + 
            "var choice = 0;" +
            "if (radioButtons[0].checked){choice=1;}" + 
            "else if (radioButtons[1].checked){choice=2;}" +
            "else if (radioButtons[2].checked){choice=3;}" +
            "else if (radioButtons[3].checked){choice=4;}" + 
            " MyHandler.handleButtonClickKiswExams(choice);" + "}" + 
            " onload = function() {" + 
            "var radioButtons = document.getElementsByName(\"choices\");" +
            "if (selectedButton.innerHTML == 1){radioButtons[0].checked = true;}" + 
            "else if (selectedButton.innerHTML == 2){radioButtons[1].checked = true;}" + 
            "else if (selectedButton.innerHTML == 3){radioButtons[2].checked = true;}" + 
            "else if (selectedButton.innerHTML == 4){radioButtons[3].checked = true;}" + 
            "}</script>" +
    		" </form>" +
    		"</body></html>";
    		
    		
    		// The asset base URL lets the relative bootstrap.min.css link load from the app's
    		// assets.
    		mQuestionPage.loadDataWithBaseURL("file:///android_asset/",myHtmlString, "text/html", "utf-8", null); 
    		
    		// ensure that clicking on this webview does not open native web browser for this mobile phone
    		mQuestionPage.setWebViewClient(new WebViewClient(){
    			@Override
    			public boolean shouldOverrideUrlLoading(WebView view, String url){
    				return false;
    			}
    		});
    		mQuestionPage.requestLayout();

    	}catch(Exception e){
    		Log.e(DEBUG_TAG, "Display question failed", e);
    	}	
	}
	
	/**
	 * 1 moves back, 2 moves forward, 3 quits; any other value does nothing.
	 */
	public void handleButtonClickKiswExams(int option){
		switch (option) {
		case 1: //previous
			questionNumber--;
			displayCurrentQuestion();
			break;
		case 2: //next
			questionNumber++;
			displayCurrentQuestion();
			break;
		case 3: //exit
			TIME_UP = 1;  // keeps the timer from showing its time-up dialog

			// record finish time and results
			today = new Time(Time.getCurrentTimezone());
			today.setToNow();
			// calculateScore must run first: it sets CORRECT_ANSWERS, which INCORRECT_ANSWERS
			// reads, and SCORE, which GradeAndRemarks reads.
			SCORE = calculateScore();
			QUESTIONS_ANSWERED = checkAnsweredQuestions();
			UNANSWERED_QUESTIONS = questionOthers.size() - QUESTIONS_ANSWERED;
			INCORRECT_ANSWERS = questionOthers.size() -  CORRECT_ANSWERS;

			// calculating time taken
			Integer h = today.hour;
			Integer m = today.minute;
			Integer s = today.second;
			if (s < SEC_STARTED) {
				m -= 1;
				s += 60;
			}
			if (m < MIN_STARTED) {
				h -= 1;
				m += 60;
			}
			HRS_TAKEN = String.valueOf(h - HOUR_STARTED);
			MIN_TAKEN = String.valueOf(m - MIN_STARTED);
			SEC_TAKEN = String.valueOf(s - SEC_STARTED);
			GradeAndRemarks();
			// The wording depends on whether every question holds an option from 1 to 4.
			if(checkAnsweredQuestions() == NUMBER_OF_QUESTIONS )
				showDialog("Ungependa kumaliza mtihani?");
			else
    			showDialog("Baadhi ya maswali hayajashughukiliwa.\nUngependa kumaliza mtihani?");
			break;
		default: break;
		}
	}

    /**
     * Maps options 1–4 to answers A–D and counts matches; a 0 or any other value scores nothing.
     * Example: 7 right out of 9 gives 700 / 9 = 77.
     */
    private int calculateScore(){
        int userScore = 0 ;
        int score;		
    	int selectedOption;
    	for (int i = 0; i < NUMBER_OF_QUESTIONS; i++){
    		selectedOption = questionOthers.get(i).getSelectedOption();
    		switch (selectedOption){
    		case 1:
    			if(questionOthers.get(i).getAnswer().equals("A")) {
    				userScore += 1;
    			}
    			break;
    		case 2:
    			if(questionOthers.get(i).getAnswer().equals("B")) {
    				userScore += 1;
    			}
    			break;
    		case 3:
    			if(questionOthers.get(i).getAnswer().equals("C")){
    				userScore += 1;
    			}
    			break;
    		case 4:
    			if(questionOthers.get(i).getAnswer().equals("D")){
    				userScore += 1;
    			}
    			break;
    		default:
    			break;
    		}
    	}
    	CORRECT_ANSWERS = userScore;
    	// Integer division truncates, so the percentage rounds down.
    	score = userScore * 100 / NUMBER_OF_QUESTIONS;
        return score;
    }
	
    /**
     * Every integer score from 0 to 100 falls into exactly one band; 77 lands in the 75–79 band
     * and gets A-.
     */
    private void GradeAndRemarks(){
    	if(SCORE >= 80){
    		GRADE = "A";
    		REMARKS = "Vizuri sana";
    	} else if (SCORE > 74 && SCORE < 80){
    		GRADE = "A-";
    		REMARKS = "Vizuri sana";
    	} else if (SCORE > 69 && SCORE < 75){
    		GRADE = "B+";
    		REMARKS = "Vizuri";
    	} else if (SCORE > 64 && SCORE < 70){
    		GRADE = "B";
    		REMARKS = "Vizuri";
    	} else if (SCORE > 59 && SCORE < 65){
    		GRADE = "B-";
    		REMARKS = "Vizuri";
    	} else if (SCORE > 54 && SCORE < 60){
    		GRADE = "C+";
    		REMARKS = "Umejaribu";
    	} else if (SCORE > 49 && SCORE < 55){
    		GRADE = "C";
    		REMARKS = "Umejaribu";
    	} else if (SCORE > 44 && SCORE < 50){
    		GRADE = "C-";
    		REMARKS = "Umejaribu";
    	} else if (SCORE > 39 && SCORE < 45){
    		GRADE = "D+";
    		REMARKS = "Hafifu";
    	} else if (SCORE > 34 && SCORE < 40){
    		GRADE = "D";
    		REMARKS = "Hafifu";
    	} else if (SCORE > 29 && SCORE < 35){
    		GRADE = "D-";
    		REMARKS = "Hafifu";
    	} else if (SCORE < 30){
    		GRADE = "E";
    		REMARKS = "Hafifu sana";
    	}	
    }
    
    /**
     * Only options 1–4 count as answered; anything else, including 0, does not.
     */
    private int checkAnsweredQuestions(){
    	int answeredQuestions = 0;
    	int selectedOption;
    	for(int i=0; i < NUMBER_OF_QUESTIONS; i++){
    		selectedOption = questionOthers.get(i).getSelectedOption();
        	if(selectedOption == 1 || selectedOption == 2 || selectedOption == 3 || selectedOption == 4)
        		answeredQuestions += 1;	
    	}
    	return answeredQuestions;
    }
    
	/**
	 * Not cancelable, so only Ndio or La can close it, and each of them decides what happens to
	 * the exam.
	 */
	public void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Mtihani");
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton("Ndio",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {	
    			// The timer is stopped first so its onFinish cannot raise the time-up dialog after
    			// the results screen opens.
    			myTimer.cancel();
        		Intent resultsheetIntent = new Intent(KiswahiliExams.this,ResultsActivity.class);       		
        		startActivity(resultsheetIntent);
        		finish();
			}
		})
		.setNegativeButton("La",new DialogInterface.OnClickListener() {
			// checkUnansweredQuestions returns a 1-based position, so subtracting 1 gives the
			// index: question 3 unanswered gives index 2, and 0 (all answered) is clamped to index
			// 0.
			@Override
			public void onClick(DialogInterface dialog,int id) {
				// show first unattended question, or the first question if all are answered
				questionNumber = Math.max(checkUnansweredQuestions() - 1, 0);
				// TIME_UP 2 means the timer ran out while this dialog was open, so the exam must
				// still end through the time-up dialog.
				if(TIME_UP == 2) // i.e user got here from timer
					showDialogTimeUp("Muda wako wa kumaliza mtihani umekwisha. Sasa unaweza kutazama matokeo.");
				else // the exam runs on, so the timer's onFinish must end it on time
					TIME_UP = 0;
				displayCurrentQuestion();
				dialog.cancel();
        	}
		});
		builder.show();
	}
    
    /**
     * Reached only after onFinish has run, so there is no running timer to cancel before opening
     * the results.
     */
    public void showDialogTimeUp(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Mtihani");
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton("Sawa",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {	
        		Intent resultsheetIntent = new Intent(KiswahiliExams.this,ResultsActivity.class);       		
        		startActivity(resultsheetIntent);
        		finish();
			}
		});
		builder.show();
	}
    
    /**
     * Returns the 1-based position of the first question whose option is 0, or 0 when there is
     * none.
     */
    private int checkUnansweredQuestions(){
    	int unattendedQuestion = 0; // by default first question
    	int i, selectedOption;
    	for(i=0; i < NUMBER_OF_QUESTIONS; i++){
    		selectedOption = questionOthers.get(i).getSelectedOption();
    		if (selectedOption == 0){
    			unattendedQuestion = (i + 1);
    			break;
    		}
    	}
    	return unattendedQuestion;
    }
    
	/**
	 * The work is posted to the UI thread, so this may be called from another thread. Choices 0–4
	 * are stored on the current question; other numbers leave it unchanged.
	 */
	public void setSelection(final String choice) {
	    this.runOnUiThread(new Runnable() {
	      public void run() {
	    	int userChoice = Integer.parseInt(choice); 
	    	switch(userChoice){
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
	    	case 0:
	    		questionOthers.get(questionNumber).setSelectedOption(0);
	    		break;
	    	default:
	    		break;
	    	}
	      }
	    });
	}
	
	/**
	 * Sets every question back to 0, which both the answered and unanswered checks treat as not
	 * attempted.
	 */
	private void resetSelectedOptions(){
    	int i;
    	for(i=0; i < NUMBER_OF_QUESTIONS; i++)
    		questionOthers.get(i).setSelectedOption(0);
	}

}
