/*
 * Fills the scores table through ReportDatabaseHandler.addScore, opens the Reports tab and checks
 * the three report kinds it offers. List row 0 opens a subject picker built from the saved
 * subjects, row 1 opens a date picker and row 2 lists every score. The rows helper counts the
 * table rows in the report's web view, so each check on it counts the saved scores shown.
 */
package com.example.hhh.tabproject;

import static com.example.hhh.tabproject.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Reports tab: reports by subject, by date and all, from the saved scores, 20 rows a page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Test
    public void reportsBySubjectShowThatSubjectOnly() {
        // Three subjects are saved, two rows of them Mathematics; the picker sorts them, so
        // Mathematics is item 1, after Kiswahili.
        save("5-3-2026", "Mathematics", "KCPE 2014", 2);
        save("5-3-2026", "Science", "KCPE 2015", 1);
        save("6-3-2026", "Kiswahili", "KCPE 2015", 1);
        MainActivity main = openMainOnTab(3);

        AlertDialog subjects = tapReport(main, 0);
        assertEquals("Please select subject", shadowOf(subjects).getTitle());
        assertEquals(3, subjects.getListView().getAdapter().getCount());
        assertEquals("Mathematics", subjects.getListView().getAdapter().getItem(1));
        choose(subjects, 1);
        Activity report = follow(main);
        assertEquals("Reports for Mathematics", text(report, R.id.reportAllTextView01));
        assertEquals(2, rows(report));
        // The KCPE 2015 rows belong to other subjects, so none may appear.
        assertFalse(page(report, R.id.reportAll_web_view).contains("KCPE 2015"));

        // Index 0 is Kiswahili, whose report screen uses a Swahili title, heading, page counter
        // and column names.
        choose(tapReport(main, 0), 0);
        Activity ripoti = follow(main);
        assertEquals("Enlightenment - Ripoti", ripoti.getTitle().toString());
        assertEquals("Ripoti za Kiswahili", text(ripoti, R.id.reportAllTextView01));
        assertEquals("Ukurasa wa 1 kati ya 1", text(ripoti, R.id.reportAllTextView02));
        assertTrue(page(ripoti, R.id.reportAll_web_view).contains("Mwaka wa KCPE"));
        assertEquals(1, rows(ripoti));
    }

    @Test
    public void reportsByDateShowThatDayOrSaySorry() {
        save("5-3-2026", "Mathematics", "KCPE 2014", 1);
        save("5-3-2026", "Science", "KCPE 2015", 1);
        save("15-3-2026", "English", "KCPE 2015", 1);
        MainActivity main = openMainOnTab(3);

        // DatePicker counts months from 0, so month 2 shows as 3 in the report heading.
        pickDate(main, 2026, 2, 5);
        Activity report = follow(main);
        assertEquals("Reports for 5-3-2026", text(report, R.id.reportAllTextView01));
        String page = page(report, R.id.reportAll_web_view);
        // Exactly 2 rows: the other saved date ends in the same text as the one picked but must be
        // left out.
        assertEquals(2, rows(report));
        assertTrue(page.contains("Subject") && page.contains("Mathematics") && page.contains("Science"));

        // Nothing was saved on the day picked, so no report opens and a message dialog says so.
        pickDate(main, 2026, 2, 7);
        assertEquals(null, startedFrom(main));
        assertEquals("Sorry, there are no reports for the selected date.", message(dialog()));
    }

    @Test
    public void allReportsShowEveryRowWithDateAndSubject() {
        save("5-3-2026", "Mathematics", "KCPE 2014", 1);
        save("6-3-2026", "Kiswahili", "KCPE 2015", 1);
        MainActivity main = openMainOnTab(3);

        tapReport(main, 2);
        Activity report = follow(main);
        assertEquals("All Reports", text(report, R.id.reportAllTextView01));
        String page = page(report, R.id.reportAll_web_view);
        assertEquals(2, rows(report));
        // Each row leads with its date cell and then its subject cell, matched here with their
        // exact markup.
        assertTrue(page.contains("<td align=\"center\">5-3-2026</td><td align=\"left\">Mathematics</td>"));
        assertTrue(page.contains("<td align=\"center\">6-3-2026</td><td align=\"left\">Kiswahili</td>"));
    }

    @Test
    public void pagesHoldTwentyRowsAndStopAtTheEnds() {
        // 45 rows at 20 a page give 3 pages, the last holding 5.
        save("5-3-2026", "Mathematics", "KCPE 2014", 45);
        Activity report = allReports();
        assertEquals("Page 1 of 3", text(report, R.id.reportAllTextView02));
        assertEquals(20, rows(report));
        assertFalse(enabled(report, R.id.Button_Prev));
        assertTrue(enabled(report, R.id.Button_Next));

        report.findViewById(R.id.Button_Next).performClick();
        assertEquals("Page 2 of 3", text(report, R.id.reportAllTextView02));
        assertTrue(enabled(report, R.id.Button_Prev) && enabled(report, R.id.Button_Next));
        report.findViewById(R.id.Button_Next).performClick();
        assertEquals("Page 3 of 3", text(report, R.id.reportAllTextView02));
        assertEquals(5, rows(report));
        assertFalse(enabled(report, R.id.Button_Next));
        // Two Prev clicks from page 3 return to page 1, where Prev turns off.
        report.findViewById(R.id.Button_Prev).performClick();
        report.findViewById(R.id.Button_Prev).performClick();
        assertEquals("Page 1 of 3", text(report, R.id.reportAllTextView02));
        assertFalse(enabled(report, R.id.Button_Prev));
    }

    @Test
    public void pageCountRoundsUpAndNoScoresGiveOneEmptyPageAndNoSubjects() {
        MainActivity main = openMainOnTab(3);
        // With no scores the subject picker is empty, and All Reports still shows page 1 of 1 with
        // both buttons off.
        assertEquals(0, tapReport(main, 0).getListView().getAdapter().getCount());
        Activity empty = allReports();
        assertEquals("Page 1 of 1", text(empty, R.id.reportAllTextView02));
        assertEquals(0, rows(empty));
        assertFalse(enabled(empty, R.id.Button_Prev) || enabled(empty, R.id.Button_Next));

        // Exactly 20 rows fill one page and a 21st starts a second, so the page count rounds up.
        save("5-3-2026", "Mathematics", "KCPE 2014", 20);
        Activity twenty = allReports();
        assertEquals("Page 1 of 1", text(twenty, R.id.reportAllTextView02));
        assertFalse(enabled(twenty, R.id.Button_Next));

        save("5-3-2026", "Mathematics", "KCPE 2014", 1);
        assertEquals("Page 1 of 2", text(allReports(), R.id.reportAllTextView02));
    }

    /** Saves rows as ResultsActivity does. */
    private static void save(String date, String subject, String exam, int count) {
        // Uses the application context, so the rows go into the same database the screens read.
        ReportDatabaseHandler scores = new ReportDatabaseHandler(RuntimeEnvironment.getApplication());
        for (int i = 0; i < count; i++) {
            // Percentages run 50%, 51% and up so the rows differ; this Score constructor takes no
            // id, leaving it to the table.
            scores.addScore(new Score(date, subject, exam, (50 + i) + "%", "10:00:00", "0:40:0", "C", "Fair"));
        }
    }

    private static AlertDialog tapReport(MainActivity main, int position) {
        shadowOf((ListView) main.findViewById(R.id.list)).performItemClick(position);
        idle();
        return dialog();
    }

    private static Activity allReports() {
        MainActivity main = openMainOnTab(3);
        tapReport(main, 2);
        return follow(main);
    }

    private static void pickDate(MainActivity main, int year, int month, int day) {
        tapReport(main, 1);
        // Row 1 opens a DatePickerDialog, which is set and then confirmed as a pupil would.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    private static int rows(Activity report) {
        // Each data row starts with "<tr> <td", so the number of pieces minus one is the row
        // count; the -1 limit keeps a trailing empty piece, so a match at the very end still
        // counts.
        return page(report, R.id.reportAll_web_view).split("<tr> <td", -1).length - 1;
    }
}
