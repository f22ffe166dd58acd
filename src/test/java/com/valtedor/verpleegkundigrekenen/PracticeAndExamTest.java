/*
 * Tests the purchase gate on ToetsFragment and the Oefenen and Toets activities it starts. start
 * builds MainActivity, swaps in a new DatabaseHelper through SyncTest.freshDatabase and opens
 * ToetsFragment from the drawer. practice and exam mark "exams" as purchased, click a category
 * cell or the exam button, take the Intent the fragment started and build that activity from it,
 * so each test stores its questions before calling them. Answers are typed into fields and checked
 * through the screens' buttons, and results are read from displayed text, the stored results and
 * shared preferences.
 */
package com.valtedor.verpleegkundigrekenen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The purchase gate on ToetsFragment and the practice and exam screens behind it, with questions
 * stored through the app's own DatabaseHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeAndExamTest {

    private MainActivity main;
    private DatabaseHelper db;

    @Before
    public void start() throws Exception {
        main = Robolectric.setupActivity(MainActivity.class);
        db = SyncTest.freshDatabase(main);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_toets, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void purchaseGateBothWays() {
        // Without the purchase, neither a category cell nor the exam button starts an activity.
        category(2).performClick();
        main.findViewById(R.id.do_exam).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(MainActivity.bp.isPurchased("exams"));

        MainActivity.bp.setPurchasedForTest("exams");
        category(2).performClick();
        assertEquals(Oefenen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences preferences = main.getSharedPreferences("myPreferences", Activity.MODE_PRIVATE);
        // The cell at grid position 2 stores category id 3, one more than its position, together
        // with the category name.
        assertEquals(3, preferences.getInt("category_id", 0));
        assertEquals("Druppelsnelheid", preferences.getString("category_name", ""));
        main.findViewById(R.id.do_exam).performClick();
        assertEquals(Toets.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void practiceRightThenWrongThenLeave() {
        // Both questions sit in category 2, which is grid position 1.
        store(q(201, 2, "Vraag A", "2", ""), q(202, 2, "Vraag B", "3", ""));
        Oefenen practice = practice(1);
        String first = text(practice, R.id.question);
        // The test handles either question coming first, so it does not depend on their order.
        String right = first.equals("Vraag A") ? "2" : "3";
        String wrongAnswer = first.equals("Vraag A") ? "3" : "2";

        type(practice, R.id.et_answer1, right);
        practice.findViewById(R.id.check_answer).performClick();
        assertEquals("Goed!", text(practice, R.id.result));
        assertEquals(View.GONE, practice.findViewById(R.id.check_answer).getVisibility());

        practice.findViewById(R.id.next_question).performClick();
        assertEquals("", text(practice, R.id.et_answer1));
        assertEquals(View.GONE, practice.findViewById(R.id.result).getVisibility());
        // The first question's answer is typed again, which is wrong for the second question.
        type(practice, R.id.et_answer1, right);
        practice.findViewById(R.id.check_answer).performClick();
        assertEquals("Fout!", text(practice, R.id.result));
        // For this category the correct answer is shown with " ml" after it.
        assertEquals("Het juiste antwoord is: " + wrongAnswer + " ml", text(practice, R.id.result2));

        practice.findViewById(R.id.next_question).performClick();
        // Next after the last question finishes the activity.
        assertTrue(practice.isFinishing());
    }

    @Test
    public void practiceYesNoQuestionAndUp() {
        // An answer of "ja" makes the screen show yes and no buttons instead of a number field.
        store(q(103, 1, "Genoeg?", "ja", ""));
        Oefenen practice = practice(0);
        assertEquals(View.VISIBLE, practice.findViewById(R.id.ll_yes_no).getVisibility());
        practice.findViewById(R.id.radio_yes).performClick();
        practice.findViewById(R.id.check_answer).performClick();
        assertEquals("Goed!", text(practice, R.id.result));
        // The Up button, android.R.id.home, finishes the practice screen.
        shadowOf(practice).clickMenuItem(android.R.id.home);
        assertTrue(practice.isFinishing());
    }

    @Test
    public void examShowsScoreAndAnswers() {
        // The exam takes questions from every category, here three of them.
        store(q(201, 2, "Vraag ml", "2", ""), q(301, 3, "Vraag druppels", "50", ""), q(601, 6, "Vraag IE", "0,5", ""));
        Toets exam = exam();
        String[] typed = new String[3];
        for (int i = 0; i < 3; i++) {
            assertEquals("Vraag " + (i + 1) + " van 3", text(exam, R.id.qnumber));
            String question = text(exam, R.id.question);
            // The ml and IE questions get their correct answers, while the drip question gets 49
            // instead of 50, so 2 of 3 are right.
            typed[i] = question.equals("Vraag ml") ? "2" : question.equals("Vraag IE") ? "0,5" : "49";
            type(exam, R.id.et_answer1, typed[i]);
            exam.findViewById(R.id.check_answer).performClick();
        }
        int examId = exam.getSharedPreferences("myPreferences", Activity.MODE_PRIVATE).getInt("exam_id", -1);
        ArrayList<QuestionsData> stored = db.getResults(examId);
        assertEquals(3, stored.size());
        // getResults returns the answers in the order they were given, so the third stored answer
        // is the one typed last.
        assertEquals(typed[2], stored.get(2).getMyAnswer1());

        // 2 of 3 is 66.7 percent, shown rounded as 67%.
        assertEquals("67%", text(exam, R.id.tv_result));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.ll_result).getVisibility());
        ListView answers = (ListView) exam.findViewById(R.id.lv_answers);
        assertEquals(3, answers.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View row = answers.getAdapter().getView(i, null, answers);
            if (text(row, R.id.question).equals("Vraag druppels")) {
                assertEquals("49", text(row, R.id.my_answer));
                assertEquals("50", text(row, R.id.answer));
            }
        }
    }

    @Test
    public void timeQuestionWithoutMinutesChecksTheHours() {
        // An empty answer2 marks a time question that has hours only.
        store(q(105, 1, "Hoe lang?", "3", ""));
        Oefenen practice = practice(0);
        assertEquals(View.GONE, practice.findViewById(R.id.et_answer2).getVisibility());
        type(practice, R.id.et_answer1, "3");
        practice.findViewById(R.id.check_answer).performClick();
        assertEquals("Goed!", text(practice, R.id.result));

        Toets exam = exam();
        assertEquals(View.GONE, exam.findViewById(R.id.et_answer2).getVisibility());
        type(exam, R.id.et_answer1, "3");
        exam.findViewById(R.id.check_answer).performClick();
        assertEquals("100%", text(exam, R.id.tv_result));
        ListView answers = (ListView) exam.findViewById(R.id.lv_answers);
        // The correct-answer column shows just the hours when there is no minutes part.
        assertEquals("3", text(answers.getAdapter().getView(0, null, answers), R.id.answer));
    }

    @Test
    public void checkRules() {
        // With no questions in the bank, check does nothing.
        Oefenen empty = practice(0);
        empty.findViewById(R.id.check_answer).performClick();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.check_answer).getVisibility());
        // The exam's check button is clicked with no questions, and nothing is asserted beyond the
        // click returning.
        exam().findViewById(R.id.check_answer).performClick();

        // A check with an empty field does nothing.
        store(q(101, 1, "Hoe lang A?", "16", "40"), q(102, 1, "Hoe lang B?", "3", "7"));
        Oefenen practice = practice(0);
        type(practice, R.id.et_answer1, "16");
        practice.findViewById(R.id.check_answer).performClick();
        assertEquals(View.GONE, practice.findViewById(R.id.result).getVisibility());
        assertEquals(View.VISIBLE, practice.findViewById(R.id.check_answer).getVisibility());

        // The exam's time answer needs both hours and minutes to count.
        Toets exam = exam();
        for (int i = 0; i < 2; i++) {
            boolean a = text(exam, R.id.question).equals("Hoe lang A?");
            type(exam, R.id.et_answer1, a ? "16" : "3");
            exam.findViewById(R.id.check_answer).performClick();
            // The check with minutes still empty keeps the exam on the same question number.
            assertEquals("Vraag " + (i + 1) + " van 2", text(exam, R.id.qnumber));
            // Question A gets 45 minutes against a stored 40, so only B counts and the score is 1
            // of 2.
            type(exam, R.id.et_answer2, a ? "45" : "7");
            exam.findViewById(R.id.check_answer).performClick();
        }
        assertEquals("50%", text(exam, R.id.tv_result));
    }

    private View category(int position) {
        GridView grid = (GridView) main.findViewById(R.id.gv_practise);
        // Builds the cell through the adapter, so a click reaches the listener that view carries.
        return grid.getAdapter().getView(position, null, grid);
    }

    private Oefenen practice(int position) {
        MainActivity.bp.setPurchasedForTest("exams");
        category(position).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The Intent the fragment started, with any extras it holds, is used to build the
        // activity.
        return Robolectric.buildActivity(Oefenen.class, started).setup().get();
    }

    private Toets exam() {
        MainActivity.bp.setPurchasedForTest("exams");
        main.findViewById(R.id.do_exam).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Built the same way as the practice screen, from the Intent the exam button started.
        return Robolectric.buildActivity(Toets.class, started).setup().get();
    }

    private void store(QuestionsData... questions) {
        ArrayList<QuestionsData> list = new ArrayList<QuestionsData>();
        for (QuestionsData question : questions) {
            list.add(question);
        }
        // Writes the questions through the app's own insert path, the same one the sync uses.
        db.insertQuestions(list);
    }

    /**
     * Builds a question as the database expects it; pass "" as answer2 for a question with no
     * second part.
     */
    private static QuestionsData q(int id, int category, String question, String answer1, String answer2) {
        QuestionsData data = new QuestionsData();
        data.setId(id);
        data.setCategoryId(category);
        data.setQuestion(question);
        data.setAnswer1(answer1);
        data.setAnswer2(answer2);
        return data;
    }

    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        // Looks the view up from the window's decor view, so it is found anywhere in the
        // activity's layout.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
