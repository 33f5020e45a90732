/*
 * Drives the exam screens end to end under Robolectric, using the static helpers from Screens to
 * open tabs, answer, press dialog buttons and read what the screens show. Each test starts from
 * freshQuestionBank, then sets the VariableDefinations fields the screens read, such as SUBJECT,
 * EXAM_YEAR and TIME_ALLOWED, before building a screen, so those assignments must come before the
 * build. The checks assume a bank of three questions: one right answer reads as 33, and the
 * counters read "of 3".
 */
package com.example.hhh.tabproject;

import static com.example.hhh.tabproject.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The exam jobs from MainActivity's tabs: KCPE papers and class revision, taking an exam, its
 * results and the answer review.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

    @Before
    public void setUp() {
        // Runs before every test because the VariableDefinations fields are static, so answers and
        // settings from one test would otherwise carry into the next.
        freshQuestionBank();
    }

    @Test
    public void kcpeTabOpensTheChosenYearOfASubject() {
        // Tab 0 is KCPE; list row 0 is expected to be Mathematics and row 2 Kiswahili, as the
        // titles checked below show.
        MainActivity main = openMainOnTab(0);
        ListView subjects = main.findViewById(R.id.list);

        shadowOf(subjects).performItemClick(0);
        // The year picker lists the newest year first, so index 1 picks 2014.
        AlertDialog years = dialog();
        assertEquals("Please select KCPE year", shadowOf(years).getTitle());
        assertEquals("2015", years.getListView().getAdapter().getItem(0));
        assertEquals("2014", years.getListView().getAdapter().getItem(1));
        choose(years, 1);
        Activity kcpe = follow(main);
        // One second on the clock should take the countdown from two hours down to "01:59:5x",
        // which shows that the timer started.
        elapse(Duration.ofSeconds(1));
        assertEquals(Kcpe.class, kcpe.getClass());
        assertEquals("Mathematics KCPE 2014", text(kcpe, R.id.kcpeTextView01));
        assertTrue(text(kcpe, R.id.kcpeTextView02).startsWith("Time left: 01:59:5"));
        assertEquals("Question 1 of 3", text(kcpe, R.id.kcpeTextView03));
        assertTrue(page(kcpe, R.id.kcpe_web_view).contains(VariableDefinations.questions.get(0).getQuestion()));

        // Kiswahili opens its own screen, with Swahili wording in the title and in the question
        // counter.
        shadowOf(subjects).performItemClick(2);
        AlertDialog miaka = dialog();
        assertEquals("Tafadhali chagua mwaka wa KCPE", shadowOf(miaka).getTitle());
        choose(miaka, 0);
        Activity kcpekisw = follow(main);
        assertEquals(Kcpekisw.class, kcpekisw.getClass());
        assertEquals("Kiswahili KCPE 2015", text(kcpekisw, R.id.kcpeTextView01));
        assertEquals("Swali la 1 kati ya 3", text(kcpekisw, R.id.kcpeTextView03));
    }

    @Test
    public void eachExamScreenMovesKeepsAnswersConfirmsQuitAndEndsOnTime() throws Exception {
        // Runs one scenario over all four exam screens; they share button and text ids, so the
        // same clicks drive each of them.
        List<Class<? extends Activity>> screens = new ArrayList<>();
        screens.add(Kcpe.class);
        screens.add(Kcpekisw.class);
        screens.add(OtherExams.class);
        screens.add(KiswahiliExams.class);
        for (Class<? extends Activity> screen : screens) {
            boolean kiswahili = screen == Kcpekisw.class || screen == KiswahiliExams.class;
            // Each screen gets a subject it serves: the Kiswahili screens take Kiswahili and the
            // rest take Science.
            VariableDefinations.SUBJECT = kiswahili ? "Kiswahili" : "Science";
            VariableDefinations.EXAM_YEAR = "2015";
            VariableDefinations.CLASSNUMBER = 8;
            VariableDefinations.EXAMNUMBER = "Exam 2";
            // 60000 ms is a one-minute exam, so the 61-second elapse below passes the limit.
            VariableDefinations.TIME_ALLOWED = 60000L;

            Activity exam = Robolectric.buildActivity(screen).setup().get();
            String name = screen.getSimpleName();
            assertFalse(name, enabled(exam, R.id.Button_Prev));
            assertTrue(name, enabled(exam, R.id.Button_Next));
            answer(exam, 2);
            exam.findViewById(R.id.Button_Next).performClick();
            assertTrue(name, enabled(exam, R.id.Button_Prev));
            exam.findViewById(R.id.Button_Prev).performClick();
            // The page keeps the saved choice in a hidden paragraph, so after going back to
            // question 1 it must still show option 2.
            assertTrue(name, page(exam, R.id.kcpe_web_view).contains("display:none\">2</p>"));
            exam.findViewById(R.id.Button_Next).performClick();
            exam.findViewById(R.id.Button_Next).performClick();
            // Two Next clicks reach question 3 of 3, where Next turns off.
            assertFalse(name, enabled(exam, R.id.Button_Next));
            answer(exam, 1);

            // Quit with question 2 unanswered warns, and Cancel goes back to question 2.
            exam.findViewById(R.id.Button_Quit).performClick();
            // The first warning is kept so it can be compared with the message shown once every
            // question has been answered.
            String warning = message(dialog()).toString();
            press(dialog(), DialogInterface.BUTTON_NEGATIVE);
            // The regex accepts either language's wording of "question 2 of 3".
            assertTrue(name, text(exam, R.id.kcpeTextView03).matches("\\D+ 2 \\D+ 3"));
            answer(exam, 3);
            exam.findViewById(R.id.Button_Quit).performClick();
            // Once every question is answered the message changes, yet the earlier warning ends
            // with it, so the unanswered note goes in front of the same confirm text.
            assertNotEquals(name, warning, message(dialog()).toString());
            assertTrue(name, warning.endsWith(message(dialog()).toString()));
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
            assertEquals(name, ResultsActivity.class, startedFrom(exam));
            // Quitting must finish the exam screen so that Back cannot return to it.
            assertTrue(name, exam.isFinishing());

            // Quit, then Cancel, leaves the exam on the clock: it still ends on time.
            Activity timed = Robolectric.buildActivity(screen).setup().get();
            timed.findViewById(R.id.Button_Quit).performClick();
            press(dialog(), DialogInterface.BUTTON_NEGATIVE);
            // Passing the one-minute limit must still bring up a dialog, even though the earlier
            // Quit dialog was cancelled.
            elapse(Duration.ofSeconds(61));
            assertTrue(name, dialog().isShowing());
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
            assertEquals(name, ResultsActivity.class, startedFrom(timed));

            // Back ends the exam as Quit does, with this exam's score.
            Activity back = Robolectric.buildActivity(screen).setup().get();
            boolean kcpe = screen == Kcpe.class || screen == Kcpekisw.class;
            // Only question 1 is answered right, so 1 of 3 gives 33.33, which the screen truncates
            // to 33.
            answer(back, correct(kcpe ? VariableDefinations.questions.get(0) : VariableDefinations.questionOthers.get(0)));
            back.onBackPressed();
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
            assertEquals(name, 33, VariableDefinations.SCORE);
            assertEquals(name, ResultsActivity.class, startedFrom(back));

            // A screen destroyed mid-exam, as on a turn, leaves no timer to end it later.
            AlertDialog last = dialog();
            // Taken through pause, stop and destroy, so the screen's teardown runs while its exam
            // is still on the clock.
            Robolectric.buildActivity(screen).setup().pause().stop().destroy();
            elapse(Duration.ofSeconds(61));
            assertSame(name, last, dialog());
        }
    }

    @Test
    public void resultsShowTheAnswersGivenSaveAScoreAndLeadToTheReview() throws Exception {
        VariableDefinations.SUBJECT = "Mathematics";
        VariableDefinations.EXAM_TYPE = "KCPE_EXAM";
        VariableDefinations.EXAM_YEAR = "2015";
        // 7200000 ms is two hours, far more than the test ever lets pass, so the timer never
        // fires.
        VariableDefinations.TIME_ALLOWED = 7200000L;
        Activity kcpe = Robolectric.buildActivity(Kcpe.class).setup().get();
        List<Exam> questions = VariableDefinations.questions;
        answer(kcpe, correct(questions.get(0)));
        kcpe.findViewById(R.id.Button_Next).performClick();
        // Choosing 3 and then 0 leaves question 2 unanswered, so selecting 0 clears the choice.
        answer(kcpe, 3);
        answer(kcpe, 0);
        kcpe.findViewById(R.id.Button_Next).performClick();
        // correct % 4 + 1 moves one option on from the right one, wrapping round: a right answer
        // of 4 gives 1 and a right answer of 2 gives 3, so question 3 is always wrong.
        answer(kcpe, correct(questions.get(2)) % 4 + 1);
        kcpe.findViewById(R.id.Button_Quit).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        Activity results = follow(kcpe);
        String page = page(results, R.id.results_web_view);
        // 1 right of 3 gives 33%, D- and Poor; incorrect is 2 because the unanswered question
        // counts with the wrong one; Time Taken is 0:0:0 because the clock is never moved.
        for (String row : new String[] {"Mathematics KCPE 2015", "Percentage Score</td><td align=\"center\">33%",
                "Grade</td><td align=\"center\">D-", "Remarks</td><td align=\"center\">Poor",
                "Number of Questions</td><td align=\"center\">3", "Questions Answered</td><td align=\"center\">2",
                "Unanswered Questions</td><td align=\"center\">1", "Correct Answers</td><td align=\"center\">1",
                "Incorrect Answers</td><td align=\"center\">2", "Time Taken</td><td align=\"center\">0:0:0"}) {
            assertTrue(row, page.contains(row));
        }
        // The list is replaced rather than reused before the read, because getSelectedScores only
        // appends to it.
        VariableDefinations.scoresList = new ArrayList<Score>();
        new ReportDatabaseHandler(results).getAllScores();
        assertEquals(1, VariableDefinations.scoresList.size());
        Score saved = VariableDefinations.scoresList.get(0);
        assertEquals("Mathematics", saved.getSubject());
        // The examYear column stores the exam type and the year together.
        assertEquals("KCPE 2015", saved.getExamYear());
        assertEquals("33%", saved.getPercentage_score());
        assertEquals("D-", saved.getGrade());

        // OK on the results screen leads to the KCPE answer review.
        resultsOk(results);
        assertEquals(QsatpActivity.class, startedFrom(results));
        // A second results screen saves its row; turning it saves none.
        Activity again = Robolectric.buildActivity(ResultsActivity.class).setup().recreate().get();
        VariableDefinations.scoresList = new ArrayList<Score>();
        new ReportDatabaseHandler(results).getAllScores();
        assertEquals(2, VariableDefinations.scoresList.size());
        // Back on the results screen also leads to the review, the same as OK.
        again.onBackPressed();
        assertEquals(QsatpActivity.class, startedFrom(again));
    }

    @Test
    public void eachReviewScreenShowsAnswersAndExplanationsAndConfirmsLeaving() throws Exception {
        VariableDefinations.EXAM_YEAR = "2015";
        VariableDefinations.CLASSNUMBER = 8;
        VariableDefinations.EXAMNUMBER = "Exam 1";
        VariableDefinations.TIME_ALLOWED = 60000L;
        // Each row holds the subject, the exam screen, its review screen, the review title, the
        // wording for the pupil's answer (option 2 reads B), and the prefix placed before the
        // correct answer.
        Object[][] reviews = {
                {"Mathematics", Kcpe.class, QsatpActivity.class, "Mathematics KCPE 2015", "Your answer was :  B.", "The correct answer is :  "},
                {"Kiswahili", Kcpekisw.class, QsatpActivity_kisw.class, "Kiswahili KCPE 2015", "Jibu lako lilikuwa :  B.", "Jibu sahihi ni :  "},
                {"English", OtherExams.class, OtherExamsQsatpActivity.class, "English Revision Exam 1", "Your answer was :  B.", "The correct answer is :  "},
                {"Kiswahili", KiswahiliExams.class, KiswahiliExamsQsatpActivity.class, "Kiswahili Revision Exam 1", "Jibu lako lilikuwa :  B.", "Jibu sahihi ni :  "},
        };
        for (Object[] review : reviews) {
            VariableDefinations.SUBJECT = (String) review[0];
            Activity exam = Robolectric.buildActivity((Class<? extends Activity>) review[1]).setup().get();
            // Option 2 on question 1 is what the review must report as B.
            answer(exam, 2);
            Exam first = review[1] == Kcpe.class || review[1] == Kcpekisw.class
                    ? VariableDefinations.questions.get(0) : VariableDefinations.questionOthers.get(0);

            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) review[2]).setup().get();
            String name = screen.getClass().getSimpleName();
            assertEquals(name, review[3], text(screen, R.id.kcpeTextView01));
            String page = page(screen, R.id.kcpe_web_view);
            assertTrue(name, page.contains((String) review[4]));
            assertTrue(name, page.contains(review[5] + first.getAnswer()));
            assertTrue(name, page.contains(first.getExplanation()));
            assertFalse(name, enabled(screen, R.id.Button_Prev));
            screen.findViewById(R.id.Button_Next).performClick();
            assertTrue(name, enabled(screen, R.id.Button_Prev));
            // Review screens show their counter in kcpeTextView02, while exam screens use
            // kcpeTextView03.
            assertTrue(name, text(screen, R.id.kcpeTextView02).matches("\\D+ 2 \\D+ 3"));
            screen.findViewById(R.id.Button_Prev).performClick();
            assertTrue(name, text(screen, R.id.kcpeTextView02).matches("\\D+ 1 \\D+ 3"));

            // Back asks for confirmation: Cancel keeps the review open, while Quit followed by OK
            // closes it.
            screen.onBackPressed();
            press(dialog(), DialogInterface.BUTTON_NEGATIVE);
            assertFalse(name, screen.isFinishing());
            screen.findViewById(R.id.Button_Quit).performClick();
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
            assertTrue(name, screen.isFinishing());
        }
    }

    @Test
    public void revisionTabOpensAClassExamOrSaysThereIsNone() throws Exception {
        // Tab 2 is Class Revision; opening it sets EXAM_TYPE to RevisionExam before any row is
        // tapped.
        MainActivity main = openMainOnTab(2);
        assertEquals("RevisionExam", VariableDefinations.EXAM_TYPE);
        ExpandableListView classes = main.findViewById(R.id.elvMyListView);

        // A class with no exams for that subject shows a toast and opens no dialog.
        tapSubject(classes, 4, 3); // Class 4 Science
        assertEquals("There is no exams to show", ShadowToast.getTextOfLatestToast());

        tapSubject(classes, 0, 2); // Class 8 Kiswahili
        AlertDialog mitihani = dialog();
        assertEquals("Tafadhali chagua mtihani", shadowOf(mitihani).getTitle());
        // Class 8 Kiswahili is expected to have two exams, and index 1 opens Exam 2.
        assertEquals(2, mitihani.getListView().getAdapter().getCount());
        choose(mitihani, 1);
        Activity kiswahili = follow(main);
        assertEquals(KiswahiliExams.class, kiswahili.getClass());
        assertEquals("Kiswahili Revision Exam 2", text(kiswahili, R.id.kcpeTextView01));
        assertEquals("Swali la 1 kati ya 3", text(kiswahili, R.id.kcpeTextView03));

        // IRE, like every revision subject, ends on a results page that leads to its review.
        tapSubject(classes, 1, 6); // Class 7 IRE
        AlertDialog exams = dialog();
        assertEquals("Please select an examination", shadowOf(exams).getTitle());
        choose(exams, 0);
        Activity ire = follow(main);
        assertEquals(OtherExams.class, ire.getClass());
        assertEquals("IRE Revision Exam 1", text(ire, R.id.kcpeTextView01));
        // Quitting straight away with nothing answered still ends on the results screen.
        ire.findViewById(R.id.Button_Quit).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        Activity results = follow(ire);
        assertTrue(page(results, R.id.results_web_view).contains("IRE Revision Exam 1"));
        VariableDefinations.scoresList = new ArrayList<Score>();
        new ReportDatabaseHandler(results).getAllScores();
        // Revision rows store the exam name in the examYear column where a KCPE row has its year.
        assertEquals("Revision Exam 1", VariableDefinations.scoresList.get(0).getExamYear());
        resultsOk(results);
        assertEquals(OtherExamsQsatpActivity.class, startedFrom(results));
    }

    private static void tapSubject(ExpandableListView classes, int group, int child) {
        // The group is expanded first, because a child has a flat list position only while its
        // group is open; the click then passes the child index as the id.
        classes.expandGroup(group);
        int position = classes.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        classes.performItemClick(null, position, child);
        idle();
    }
}
