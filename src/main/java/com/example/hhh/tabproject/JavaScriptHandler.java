/*
 * Bridges JavaScript in a WebView page to one of five activities, forwarding a button press to
 * that activity's setSelection or okButton.
 */
package com.example.hhh.tabproject;

import android.util.Log;
import android.webkit.JavascriptInterface;

class JavaScriptHandler {
    Kcpe parentActivity;
    Kcpekisw parentActivityKisw;
    KiswahiliExams parentKiswahiliExamsActivity;
    OtherExams parentOtherExamsActivity;
    ResultsActivity parentResultsActivity;


    /**
     * Each constructor sets only its own parent field and leaves the other four null. An instance
     * therefore serves only the handle method for its activity, and calling any other one throws a
     * NullPointerException.
     */
    public JavaScriptHandler(Kcpe main) {
        this.parentActivity = main;

    }
    public JavaScriptHandler(KiswahiliExams main) {
        this.parentKiswahiliExamsActivity = main;

    }
    public JavaScriptHandler(Kcpekisw main) {
        this.parentActivityKisw = main;

    }

    public JavaScriptHandler(OtherExams main) {
        this.parentOtherExamsActivity = main;

    }

    public JavaScriptHandler(ResultsActivity main) {
        this.parentResultsActivity = main;

    }

    @JavascriptInterface
    public void handleButtonClick(String id) {
        parentActivity.setSelection(id);
    }

    @JavascriptInterface
    public void handleButtonClickOtherExams(String id) {
        parentOtherExamsActivity.setSelection(id);
    }

    @JavascriptInterface
    public void handleButtonClickKiswExams(String id) {
        parentKiswahiliExamsActivity.setSelection(id);
    }

    @JavascriptInterface
    public void handleButtonClickKisw(final String id) {
        parentActivityKisw.setSelection(id);
    }

    @JavascriptInterface
    public void handleResultsButtonClick() {
        Log.e("Inside handeler", "Inside handler");
        parentResultsActivity.okButton();
    }




}
