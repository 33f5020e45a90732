/*
 * Starts the app the way the launcher does and checks that the first screen hands over to
 * MainActivity with the four expected tab titles. The launch intent comes from the package
 * manager, the first activity is built from it, and the test then polls for the activity that
 * screen starts.
 */
package com.example.hhh.tabproject;

import static com.example.hhh.tabproject.Screens.activityOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the launcher's entry opens Splash, whose splash runs out into MainActivity
 * with its four tabs. It prints what opened, so it is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensSplashThenMainActivityWithFourTabs() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.hhh.tabproject");
        Activity splash = Robolectric.buildActivity(activityOf(launch), launch).setup().get();

        Intent next = null;
        // Polls in real time, 100 ms at a time, for at most about 10 seconds; if nothing starts,
        // next stays null and activityOf fails.
        for (int waited = 0; next == null && waited < 100; waited++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(activityOf(next), next).setup().get();

        // Robolectric's TabHost keeps the tab specs itself, so each tab is chosen to read its title.
        TabHost tabHost = main.findViewById(android.R.id.tabhost);
        StringBuilder titles = new StringBuilder();
        for (int tab = 0; tab < 4; tab++) {
            tabHost.setCurrentTab(tab);
            // Titles are joined with " | " after the first, giving one line that the last
            // assertion compares exactly.
            titles.append(tab == 0 ? "" : " | ").append(shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getIndicatorLabel());
        }
        System.out.println(splash.getClass().getSimpleName() + " opened " + main.getClass().getSimpleName() + ": " + titles);

        assertEquals(Splash.class, splash.getClass());
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("KCPE | Mocks | Class Revision | Reports", titles.toString());
    }
}
