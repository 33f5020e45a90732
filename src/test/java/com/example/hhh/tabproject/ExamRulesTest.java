/*
 * Checks the arithmetic the four exam screens share: it loads made-up question lists into
 * VariableDefinations, presses Quit, then reads SCORE, GRADE, REMARKS and the time-taken fields
 * back. setUp resets the bank and sets a year, class, exam number and a two-hour limit, so no
 * timer fires during a test.
 */
package com.example.hhh.tabproject;

import static com.example.hhh.tabproject.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The rules the exam screens rest on: the score, its grade band, the time taken, and the review
 * page of the 2014 KCPE papers.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamRulesTest {

    private static final List<Class<? extends Activity>> EXAMS =
            Arrays.asList(Kcpe.class, Kcpekisw.class, OtherExams.class, KiswahiliExams.class);

    @Before
    public void setUp() {
        freshQuestionBank();
        VariableDefinations.EXAM_YEAR = "2015";
        VariableDefinations.CLASSNUMBER = 8;
        VariableDefinations.EXAMNUMBER = "Exam 1";
        VariableDefinations.TIME_ALLOWED = 7200000L;
    }

    @Test
    public void scoreTruncatesAndFallsInItsGradeBand() {
        // Scores come in pairs at the top and bottom of each band, so every boundary is checked
        // from both sides: 80 is A and 79 is A-, down to 30 as D- and 29 as E.
        int[] scores = {100, 80, 79, 75, 74, 70, 69, 65, 64, 60, 59, 55, 54, 50, 49, 45, 44, 40, 39, 35, 34, 30, 29, 0};
        String[] grades = {"A", "A", "A-", "A-", "B+", "B+", "B", "B", "B-", "B-", "C+", "C+", "C", "C", "C-", "C-",
                "D+", "D+", "D", "D", "D-", "D-", "E", "E"};
        for (Class<? extends Activity> screen : EXAMS) {
            VariableDefinations.SUBJECT = "Kiswahili";
            Activity exam = Robolectric.buildActivity(screen).setup().get();
            String name = screen.getSimpleName();

            // 2 right of 3 is 66.67, which must truncate to 66 rather than round to 67.
            quitWith(exam, 3, 2);
            assertEquals(name, 66, VariableDefinations.SCORE);
            assertEquals(name, 2, VariableDefinations.CORRECT_ANSWERS);
            assertEquals(name, 1, VariableDefinations.INCORRECT_ANSWERS);

            for (int i = 0; i < scores.length; i++) {
                // With 100 questions the percentage equals the number right, so each score lands
                // exactly where it should.
                quitWith(exam, 100, scores[i]);
                assertEquals(name + " " + scores[i], scores[i], VariableDefinations.SCORE);
                assertEquals(name + " " + scores[i], grades[i], VariableDefinations.GRADE);
            }
        }
        // The loop ends on a score of 0 with the subject Kiswahili, so the remarks are in Swahili;
        // Science at 80 gives English remarks.
        assertEquals("Hafifu sana", VariableDefinations.REMARKS);
        VariableDefinations.SUBJECT = "Science";
        quitWith(Robolectric.buildActivity(Kcpe.class).setup().get(), 100, 80);
        assertEquals("Excellent", VariableDefinations.REMARKS);
    }

    @Test
    public void timeTakenBorrowsAMinuteAndAnHour() {
        int day = 2;
        for (Class<? extends Activity> screen : EXAMS) {
            // The clock only moves forward, so each screen starts at 10:58:50 a day later.
            Calendar start = Calendar.getInstance();
            start.set(2026, Calendar.MARCH, day, 10, 58, 50);
            // Milliseconds are dropped so that the start time is a whole second.
            long startMillis = start.getTimeInMillis() / 1000 * 1000;
            VariableDefinations.SUBJECT = "Science";
            SystemClock.setCurrentTimeMillis(startMillis);
            Activity exam = Robolectric.buildActivity(screen).setup().get();
            assertEquals(screen.getSimpleName(), day + "-3-2026", VariableDefinations.DATE_STARTED);

            // 200 s later the clock reads 11:02:10. Subtracting 10:58:50 field by field borrows a
            // minute for the seconds (70 - 50 = 20), then an hour for the minutes (61 - 58 = 3),
            // leaving 0 hours.
            SystemClock.setCurrentTimeMillis(startMillis + 200000L); // 11:02:10
            exam.findViewById(R.id.Button_Quit).performClick();
            // The fields are not zero-padded, so three minutes reads 3, not 03.
            assertEquals(screen.getSimpleName(), "0:3:20",
                    VariableDefinations.HRS_TAKEN + ":" + VariableDefinations.MIN_TAKEN + ":" + VariableDefinations.SEC_TAKEN);
            day++;
        }
    }

    @Test
    public void kcpeReviewLeavesTheExplanationOutFor2014Only() {
        List<Exam> questions = new ArrayList<>();
        // The right answer is A and the question is left unanswered.
        questions.add(question(Exam.class, 1, 0));
        VariableDefinations.questions = questions;
        VariableDefinations.NUMBER_OF_QUESTIONS = 1;
        for (Class<? extends Activity> review : Arrays.asList(QsatpActivity.class, QsatpActivity_kisw.class)) {
            VariableDefinations.EXAM_YEAR = "2014";
            String page = page(Robolectric.buildActivity(review).setup().get(), R.id.kcpe_web_view);
            // For 2014 the review shows the answer letter but not the explanation; for 2015 the
            // explanation appears too.
            assertFalse(review.getSimpleName(), page.contains("<p>Why A</p>"));
            assertTrue(review.getSimpleName(), page.contains(":  A</p>"));

            VariableDefinations.EXAM_YEAR = "2015";
            page = page(Robolectric.buildActivity(review).setup().get(), R.id.kcpe_web_view);
            assertTrue(review.getSimpleName(), page.contains("<p>Why A</p>"));
        }
    }

    /** Replaces the screen's questions with made-up ones, answers them with `correct` right, and quits. */
    private static void quitWith(Activity exam, int count, int correct) {
        // KCPE screens read VariableDefinations.questions and revision screens read
        // questionOthers, so only the matching list gets rows and the other is set empty.
        boolean kcpe = exam instanceof Kcpe || exam instanceof Kcpekisw;
        List<Exam> questions = new ArrayList<>();
        List<ExamOthers> questionOthers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (kcpe) {
                // Every answer is A; the first `correct` rows pick option 1 and the rest option 2,
                // so count 3 with correct 2 gives two right and one wrong.
                questions.add(question(Exam.class, 1, i < correct ? 1 : 2));
            } else {
                questionOthers.add(question(ExamOthers.class, 1, i < correct ? 1 : 2));
            }
        }
        VariableDefinations.questions = questions;
        VariableDefinations.questionOthers = questionOthers;
        VariableDefinations.NUMBER_OF_QUESTIONS = count;
        exam.findViewById(R.id.Button_Quit).performClick();
    }

    /**
     * Builds either row type through its no-argument constructor; answer 1 to 4 becomes the letter
     * A to D through a one-character substring, and a reflection failure becomes an AssertionError
     * that fails the test.
     */
    private static <T extends Exam> T question(Class<T> type, int answer, int selected) {
        try {
            T question = type.getDeclaredConstructor().newInstance();
            question.setQuestion("Question");
            question.setAnswer("ABCD".substring(answer - 1, answer));
            question.setSelectedOption(selected);
            question.setExplanation("<p>Why A</p>");
            return question;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
