/*
 * Static helpers that let Robolectric tests act on the app's screens: build activities, switch
 * tabs, run the main looper, and read or tap dialogs, WebViews and views. Every helper that taps
 * something ends with idle(), so work posted by the tap has run before the test reads the screen.
 * follow and startedFrom both take the next started intent from the activity's shadow, so only one
 * of them sees a given start.
 */
package com.example.hhh.tabproject;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Drives the app's screens as a user would under Robolectric.
 */
final class Screens {

    private Screens() {
    }

    /** DatabaseHandler copies its asset only when no copy exists, so the old copy goes first. */
    static void freshQuestionBank() {
        // The boolean from delete is ignored, so a missing file is not an error.
        new File("/data/data/com.example.hhh.tabproject/databases/Enlightenment.sqlite").delete();
    }

    static MainActivity openMainOnTab(int tab) {
        // setup drives the activity through create, start, resume and visible before the tab is
        // switched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        // Runs what the tab switch posted to the main looper before the activity is handed back.
        idle();
        return main;
    }

    /** Builds the activity that the given one started last. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), next);
        // The started intent is passed to the built activity so it sees the same extras.
        return Robolectric.buildActivity(activityOf(next), next).setup().get();
    }

    static Class<? extends Activity> startedFrom(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Returns null when nothing was started, where follow fails the test instead.
        return next == null ? null : activityOf(next);
    }

    static Class<? extends Activity> activityOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void elapse(Duration time) {
        // Advances the looper clock by the given time, running delayed posts that fall due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static CharSequence message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static void choose(AlertDialog dialog, int item) {
        shadowOf(dialog).clickOnItem(item);
        idle();
    }

    static WebView webView(Activity screen, int id) {
        return screen.findViewById(id);
    }

    static String page(Activity screen, int id) {
        // The page is the HTML last passed to loadDataWithBaseURL, not a URL.
        return shadowOf(webView(screen, id)).getLastLoadDataWithBaseURL().data;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean enabled(Activity screen, int id) {
        return screen.findViewById(id).isEnabled();
    }

    /** Taps option 1 to 4 (0 clears) on the question page, calling "MyHandler" as the page's script does. */
    static void answer(Activity exam, int option) throws Exception {
        String page = page(exam, R.id.kcpe_web_view);
        // The method name is read from the page, so a page calling MyHandler.foo(choice) gives
        // group 1 "foo", invoked here with "3" for option 3.
        Matcher call = Pattern.compile("MyHandler\\.(\\w+)\\(choice\\)").matcher(page);
        call.find();
        Object handler = shadowOf(webView(exam, R.id.kcpe_web_view)).getJavascriptInterface("MyHandler");
        Method method = handler.getClass().getMethod(call.group(1), String.class);
        method.invoke(handler, String.valueOf(option));
        idle();
    }

    /** Taps the results page's Ok button through "MyHandler". */
    static void resultsOk(Activity results) {
        ((JavaScriptHandler) shadowOf(webView(results, R.id.results_web_view)).getJavascriptInterface("MyHandler"))
                .handleResultsButtonClick();
        idle();
    }

    /** The option (1 to 4) that holds the correct answer letter. */
    static int correct(Exam question) {
        // For example an answer of "C" gives indexOf 2 and option 3; a letter outside ABCD gives
        // 0.
        return "ABCD".indexOf(question.getAnswer()) + 1;
    }
}
