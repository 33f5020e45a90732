/*
 * Builds the main screen's four tabs in a FragmentTabHost, each tied to its own fragment class and
 * added in the order KCPE, Mocks, Class Revision, Reports, which gives the tab indices 0 to 3 that
 * the tests open.
 */
package com.example.hhh.tabproject;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;

/**
 * The main screen, opened by Splash: the KCPE, Mocks, Class Revision and Reports tabs. The tab
 * host builds a tab's view when that tab is chosen, so the chosen tab sets EXAM_TYPE.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FragmentTabHost tabHost = findViewById(android.R.id.tabhost);
        // setup must run before any addTab, because the host needs the fragment manager and the
        // realtabcontent container to place each tab's fragment.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.addTab(tabHost.newTabSpec("kcpe").setIndicator("KCPE"), Tab1KCPE.class, null);
        tabHost.addTab(tabHost.newTabSpec("mocks").setIndicator("Mocks"), Tab2Mocks.class, null);
        tabHost.addTab(tabHost.newTabSpec("revision").setIndicator("Class Revision"), Tab3ClassRevision.class, null);
        tabHost.addTab(tabHost.newTabSpec("reports").setIndicator("Reports"), Tab4Reports.class, null);
    }
}
