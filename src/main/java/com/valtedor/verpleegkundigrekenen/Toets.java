/*
 * Runs one exam session from start to score. onCreate gathers the questions from six category
 * lists into one shuffled list, inserts an exam row and keeps its id in exam_id and in shared
 * preferences, then lays out the first question. Each press of the floating button goes through
 * onClick, which checks the fields the question's category needs; saveAnswers then writes one row
 * keyed by exam_id and the question id, and nextQuestion moves on. After the last question,
 * showResult reads the saved rows back with getResults(exam_id), counts correct answers per
 * category rule and shows a percentage with the list of answers.
 */
package com.valtedor.verpleegkundigrekenen;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;

public class Toets extends BaseActivity implements View.OnClickListener {

    /**
     * Only questions is used after onCreate; the other five lists are fetched only so they can be
     * appended to it.
     */
    private ArrayList<QuestionsData> questions, questions2, questions3, questions4, questions5, questions6;
    DatabaseHelper db;

    TextView qnumber;
    private TextView question;

    FloatingActionButton check_answer;

    private EditText et_answer1, et_answer2;
    private TextView tv_answer1, tv_answer2;
    LinearLayout ll_yes_no, ll_numbers;
    LinearLayout  ll_top, ll_result;
    /**
     * Holds the text of R.string.yes or R.string.no from the last checked radio button. It is
     * saved as my_answer1 and later compared case-insensitively with answer1 ("ja" or "nee"), so
     * it only scores when that resource text equals the stored answer.
     */
    private String yes_no;
    /**
     * Row id of the exam inserted in onCreate; every saved answer and the result query in
     * showResult are keyed by it.
     */
    private int exam_id;

    /**
     * Score built in showResult, ending as a whole-number percentage.
     */
    BigDecimal myResult;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Zero-based index into questions of the question on screen; the label shows it plus one.
     */
    private int question_number=0;

    /**
     * On Create
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        db = DatabaseHelper.getInstance(this);
        this.setTitle(getResources().getString(R.string.exam));
        sharedPreferences = getSharedPreferences("myPreferences", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        /**
         * Get the questions for this exam
         * */
        questions = db.getQuestionsLimit(1);
        // getQuestionsLimit is called with 1 through 6, the same numbers that the category
        // switches below handle.
        questions2 = db.getQuestionsLimit(2);
        questions3 = db.getQuestionsLimit(3);
        questions4 = db.getQuestionsLimit(4);
        questions5 = db.getQuestionsLimit(5);
        questions6 = db.getQuestionsLimit(6);

        // addAll grows the list returned for 1 in place, so questions ends up holding all six
        // lists back to back before the shuffle.
        questions.addAll(questions2);
        questions.addAll(questions3);
        questions.addAll(questions4);
        questions.addAll(questions5);
        questions.addAll(questions6);

        /**
         * Shuffle the questions
         * */
        Collections.shuffle(questions);
        System.out.println("questions exam? " + questions.size());

        /**
         * Make an entry for the exam
         * */
        ContentValues values = new ContentValues();
        values.put("score", 0);

        long exam_id2 = db.insertExam(values);
        // The long row id goes through a String into an int; an id above Integer.MAX_VALUE would
        // make parseInt throw NumberFormatException here.
        this.exam_id = Integer.parseInt(String.valueOf(exam_id2));
        // commit writes the id synchronously, so it is stored before any question is shown.
        editor.putInt("exam_id", exam_id);
        editor.commit();

        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        ll_result = (LinearLayout) findViewById(R.id.ll_result);

        qnumber = (TextView) findViewById(R.id.qnumber);
        question = (TextView) findViewById(R.id.question);

        tv_answer1 = (TextView) findViewById(R.id.tv_answer1);
        tv_answer2 = (TextView) findViewById(R.id.tv_answer2);

        et_answer1 = (EditText) findViewById(R.id.et_answer1);
        et_answer2 = (EditText) findViewById(R.id.et_answer2);

        ll_numbers = (LinearLayout) findViewById(R.id.ll_numbers);
        ll_yes_no = (LinearLayout) findViewById(R.id.ll_yes_no);

        check_answer = (FloatingActionButton) findViewById(R.id.check_answer);
        check_answer.setOnClickListener(this);

        // With an empty list nothing is filled in here, and onClick returns early, so no answer
        // rows are ever written.
        if(questions.size() > 0) {
            // For example, with 30 questions this shows "Vraag 1 van 30".
            qnumber.setText("Vraag " + (question_number+1) + " van " + questions.size());
            // Question text is stored as HTML and rendered through Html.fromHtml.
            question.setText(Html.fromHtml(questions.get(question_number).getQuestion()));

            // An answer1 of "ja" or "nee" in any letter case selects the yes/no buttons whatever
            // the category; all other questions go through the category switch.
            if(questions.get(question_number).getAnswer1().equalsIgnoreCase("ja") ||
               questions.get(question_number).getAnswer1().equalsIgnoreCase("nee")) {
                    ll_yes_no.setVisibility(View.VISIBLE);
                    ll_numbers.setVisibility(View.GONE);
            } else {
                // The category decides which number fields and unit labels appear; a category
                // outside 1 to 6 leaves the layout as it was inflated.
                switch (questions.get(question_number).getCategoryId()) {
                    case 1:
                        if (questions.get(question_number).getAnswer1().equalsIgnoreCase("ja") ||
                                questions.get(question_number).getAnswer1().equalsIgnoreCase("nee")) {
                            ll_yes_no.setVisibility(View.VISIBLE);
                            ll_numbers.setVisibility(View.GONE);
                        } else {
                            ll_yes_no.setVisibility(View.GONE);
                            ll_numbers.setVisibility(View.VISIBLE);
                            tv_answer1.setText(" " + getResources().getString(R.string.hour));
                            try {
                                // The minutes field appears only when the question has a non-empty
                                // answer2. For example, answer1 "2" with answer2 "30" shows both
                                // fields, and answer2 null or "" shows only the hours field.
                                if (questions.get(question_number).getAnswer2() != null && !questions.get(question_number).getAnswer2().isEmpty()) {
                                    tv_answer2.setVisibility(View.VISIBLE);
                                    et_answer2.setVisibility(View.VISIBLE);
                                    tv_answer2.setText(" " + getResources().getString(R.string.minutes));
                                } else {
                                    tv_answer2.setVisibility(View.GONE);
                                    et_answer2.setVisibility(View.GONE);
                                }
                            } catch(Exception ex) {
                                tv_answer2.setVisibility(View.VISIBLE);
                                et_answer2.setVisibility(View.VISIBLE);
                                tv_answer2.setText(" " + getResources().getString(R.string.minutes));
                            }
                        }
                        break;

                    case 2:
                        ll_yes_no.setVisibility(View.GONE);
                        ll_numbers.setVisibility(View.VISIBLE);
                        tv_answer2.setVisibility(View.GONE);
                        et_answer2.setVisibility(View.GONE);
                        tv_answer1.setText(" ml");
                        break;

                    case 3:
                        ll_yes_no.setVisibility(View.GONE);
                        ll_numbers.setVisibility(View.VISIBLE);
                        tv_answer2.setVisibility(View.GONE);
                        et_answer2.setVisibility(View.GONE);
                        // Category 3 hides both unit labels, which leaves a single unlabelled
                        // number field.
                        tv_answer1.setVisibility(View.GONE);
                        break;

                    case 4:
                        ll_yes_no.setVisibility(View.GONE);
                        ll_numbers.setVisibility(View.VISIBLE);
                        tv_answer2.setVisibility(View.VISIBLE);
                        et_answer2.setVisibility(View.VISIBLE);
                        // Categories 4 and 5 use two number fields, labelled with the
                        // werkzame_stof and basisvloeistof strings.
                        tv_answer1.setText(" " + getResources().getString(R.string.werkzame_stof));
                        tv_answer2.setText(" " + getResources().getString(R.string.basisvloeistof));
                        break;

                    case 5:
                        ll_yes_no.setVisibility(View.GONE);
                        ll_numbers.setVisibility(View.VISIBLE);
                        tv_answer2.setVisibility(View.VISIBLE);
                        et_answer2.setVisibility(View.VISIBLE);
                        tv_answer1.setText(" " + getResources().getString(R.string.werkzame_stof));
                        tv_answer2.setText(" " + getResources().getString(R.string.basisvloeistof));
                        break;

                    case 6:
                        ll_yes_no.setVisibility(View.GONE);
                        ll_numbers.setVisibility(View.VISIBLE);
                        tv_answer2.setVisibility(View.GONE);
                        et_answer2.setVisibility(View.GONE);
                        tv_answer1.setText(" ml");
                        break;
                }
            }
        }

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.exam;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home button behaves like the back key; the item is still passed on to the
        // superclass afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * On Click for the floating button
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_answer:
                // With no questions in the bank there is nothing to answer.
                if(questions.isEmpty()) {
                    break;
                }
                // Set to true only when every field the category needs is filled. Otherwise the
                // click does nothing and the same question stays on screen, with no message.
                boolean switching = false;

                switch (questions.get(question_number).getCategoryId()) {
                    case 1:
                        if (questions.get(question_number).getAnswer1().equalsIgnoreCase("ja") ||
                                questions.get(question_number).getAnswer1().equalsIgnoreCase("nee")) {

                            // A yes/no question needs a radio choice. yes_no is not cleared
                            // between questions, so a choice made on an earlier question also
                            // counts here.
                            if(yes_no != null && !yes_no.isEmpty()) {
                                switching = true;
                            } else {
                                switching = false;
                            }

                        } else {
                            // A timed answer needs both the hour and the minute field filled, or
                            // only the hours when the question has no minutes field.
                            if (!et_answer1.getText().toString().isEmpty() && (et_answer2.getVisibility() == View.GONE || !et_answer2.getText().toString().isEmpty())) {
                                switching = true;
                            } else {
                                switching = false;
                            }
                        }
                        break;

                    case 2:
                        // Categories 2, 3 and 6 need only the first field.
                        if (!et_answer1.getText().toString().isEmpty()) {
                            switching = true;
                        } else {
                            switching = false;
                        }
                        break;

                    case 3:
                        if (!et_answer1.getText().toString().isEmpty()) {
                            switching = true;
                        } else {
                            switching = false;
                        }
                        break;

                    case 4:
                        // Categories 4 and 5 need both fields.
                        if (!et_answer1.getText().toString().isEmpty() && !et_answer2.getText().toString().isEmpty()) {
                            switching = true;
                        } else {
                            switching = false;
                        }
                        break;

                    case 5:
                        if (!et_answer1.getText().toString().isEmpty() && !et_answer2.getText().toString().isEmpty()) {
                            switching = true;
                        } else {
                            switching = false;
                        }
                        break;

                    case 6:
                        if (!et_answer1.getText().toString().isEmpty()) {
                            switching = true;
                        } else {
                            switching = false;
                        }
                        break;
                }

                // Saving also advances to the next question, so an answer can only move forward
                // after it passes the check above.
                if(switching) {
                    saveAnswers();
                }

                break;
        }

    }

    /**
     * On Click for the Yes/No questions
     * */
    public void onRadioButtonClicked(View view) {
        // Only a checked button changes yes_no; a view with any other id is ignored.
        boolean checked = ((RadioButton) view).isChecked();

        switch(view.getId()) {
            case R.id.radio_no:
                if (checked) {
                    yes_no = getResources().getString(R.string.no);
                }
                break;
            case R.id.radio_yes:
                if (checked) {
                    yes_no = getResources().getString(R.string.yes);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one answer row for the current question. An empty field is left out of the
     * ContentValues, so no my_answer key is written for it.
     */
    private void saveAnswers() {
        /**
         * Save answers in the database
         * */
        ContentValues values = new ContentValues();
        values.put("exam_id", exam_id);
        values.put("question_id", questions.get(question_number).getId());

        // A category 1 yes/no question saves the radio choice. Every other question saves
        // whichever of the two text fields are non-empty.
        if(questions.get(question_number).getCategoryId() == 1) {
            if(questions.get(question_number).getAnswer1().equalsIgnoreCase("ja") ||
                    questions.get(question_number).getAnswer1().equalsIgnoreCase("nee")) {
                values.put("my_answer1", yes_no);
            } else {
                if (!et_answer1.getText().toString().isEmpty()) {
                    values.put("my_answer1",  et_answer1.getText().toString());
                }

                if (!et_answer2.getText().toString().isEmpty()) {
                    values.put("my_answer2",  et_answer2.getText().toString());
                }
            }
        } else {
            if (!et_answer1.getText().toString().isEmpty()) {
                values.put("my_answer1", et_answer1.getText().toString());
            }

            if (!et_answer2.getText().toString().isEmpty()) {
                values.put("my_answer2", et_answer2.getText().toString());
            }
        }

        // The row is inserted before nextQuestion, so the last answer is already stored when
        // showResult queries the results.
        db.insertExamQuestions(values);

        /**
         * Fetch the next question
         * */
        nextQuestion();
    }

    private void nextQuestion() {
        // The question just answered was the last one when its index plus one equals the size. For
        // example, with 30 questions an index of 29 gives 30, so the result is shown instead of
        // advancing.
        if((question_number+1) == questions.size()) {
            showResult();
        } else {
            question_number++;
            qnumber.setText("Vraag " + (question_number + 1) + " van " + questions.size());
            check_answer.setVisibility(View.VISIBLE);
            // Both fields are cleared so the previous answer does not carry into the next
            // question.
            et_answer1.setText("");
            et_answer2.setText("");
            question.setText(Html.fromHtml(questions.get(question_number).getQuestion()));

            // The same category layout rules as in onCreate. Here tv_answer1 is made visible again
            // for every category but 3.
            switch(questions.get(question_number).getCategoryId()) {
                // Here the "ja"/"nee" test runs only inside category 1, so a question in another
                // category gets its numeric layout even if its answer1 is "ja" or "nee".
                case 1:
                    if (questions.get(question_number).getAnswer1().equalsIgnoreCase("ja") ||
                            questions.get(question_number).getAnswer1().equalsIgnoreCase("nee")) {
                        ll_yes_no.setVisibility(View.VISIBLE);
                        ll_numbers.setVisibility(View.GONE);
                    } else {
                        ll_yes_no.setVisibility(View.GONE);
                        ll_numbers.setVisibility(View.VISIBLE);
                        // Restores the hour label, which a category 3 question may have hidden.
                        tv_answer1.setVisibility(View.VISIBLE);
                        tv_answer1.setText(" " + getResources().getString(R.string.hour));
                        try {
                            if (questions.get(question_number).getAnswer2() != null && !questions.get(question_number).getAnswer2().isEmpty()) {
                                tv_answer2.setVisibility(View.VISIBLE);
                                et_answer2.setVisibility(View.VISIBLE);
                                tv_answer2.setText(" " + getResources().getString(R.string.minutes));
                            } else {
                                tv_answer2.setVisibility(View.GONE);
                                et_answer2.setVisibility(View.GONE);
                            }
                        } catch(Exception ex) {
                            tv_answer2.setVisibility(View.VISIBLE);
                            et_answer2.setVisibility(View.VISIBLE);
                            tv_answer2.setText(" " + getResources().getString(R.string.minutes));
                        }
                    }
                    break;

                case 2:
                    ll_yes_no.setVisibility(View.GONE);
                    ll_numbers.setVisibility(View.VISIBLE);
                    tv_answer2.setVisibility(View.GONE);
                    et_answer2.setVisibility(View.GONE);
                    tv_answer1.setVisibility(View.VISIBLE);
                    tv_answer1.setText(" ml");
                    break;

                case 3:
                    ll_yes_no.setVisibility(View.GONE);
                    ll_numbers.setVisibility(View.VISIBLE);
                    tv_answer2.setVisibility(View.GONE);
                    et_answer2.setVisibility(View.GONE);
                    tv_answer1.setVisibility(View.GONE);
                    break;

                case 4:
                    ll_yes_no.setVisibility(View.GONE);
                    ll_numbers.setVisibility(View.VISIBLE);
                    tv_answer1.setVisibility(View.VISIBLE);
                    tv_answer2.setVisibility(View.VISIBLE);
                    et_answer2.setVisibility(View.VISIBLE);
                    tv_answer1.setText(" " + getResources().getString(R.string.werkzame_stof));
                    tv_answer2.setText(" " + getResources().getString(R.string.basisvloeistof));
                    break;

                case 5:
                    ll_yes_no.setVisibility(View.GONE);
                    ll_numbers.setVisibility(View.VISIBLE);
                    tv_answer1.setVisibility(View.VISIBLE);
                    tv_answer2.setVisibility(View.VISIBLE);
                    et_answer2.setVisibility(View.VISIBLE);
                    tv_answer1.setText(" " + getResources().getString(R.string.werkzame_stof));
                    tv_answer2.setText(" " + getResources().getString(R.string.basisvloeistof));
                    break;

                case 6:
                    ll_yes_no.setVisibility(View.GONE);
                    ll_numbers.setVisibility(View.VISIBLE);
                    tv_answer2.setVisibility(View.GONE);
                    et_answer2.setVisibility(View.GONE);
                    tv_answer1.setVisibility(View.VISIBLE);
                    tv_answer1.setText(" ml");
                    break;
            }
        }
    }

    /**
     * Swaps the question area and button for the result area, then scores every saved row of this
     * exam.
     */
    private void showResult() {
        ll_top.setVisibility(View.GONE);
        ll_result.setVisibility(View.VISIBLE);
        qnumber.setVisibility(View.GONE);
        check_answer.setVisibility(View.GONE);

        int total_good = 0;

        ArrayList<QuestionsData> my_results = db.getResults(exam_id);
        System.out.println("EXAMEN ID ? = " + exam_id);

        System.out.println("MY RESULTS ?? " + my_results.size());

        // The rules mirror the input layouts: yes/no and single-field answers must match answer1,
        // and two-field answers must match both. equalsIgnoreCase returns false for a null
        // my_answer, so an unsaved field counts as wrong.
        for(int i=0; i<my_results.size(); i++) {
            if(my_results.get(i).getCategoryId() == 1) {
                if (my_results.get(i).getAnswer1().equalsIgnoreCase("ja") ||
                        my_results.get(i).getAnswer1().equalsIgnoreCase("nee")) {
                    // The match ignores letter case, so "Ja" and "ja" both count.
                    if(my_results.get(i).getAnswer1().equalsIgnoreCase(my_results.get(i).getMyAnswer1())) {
                        total_good++;
                    } else {
                        System.out.println("FOUT ANTW = " + my_results.get(i).getAnswer1() + " != " + my_results.get(i).getMyAnswer1());
                    }
                } else {
                    // A timed answer is right only when both hours and minutes match, or the hours
                    // alone when the question has no minutes.
                    if(my_results.get(i).getAnswer1().equalsIgnoreCase(my_results.get(i).getMyAnswer1()) &&
                            (my_results.get(i).getAnswer2().isEmpty() || my_results.get(i).getAnswer2().equalsIgnoreCase(my_results.get(i).getMyAnswer2()))) {
                        total_good++;
                    } else {
                        System.out.println("FOUT ANTW = " + my_results.get(i).getAnswer1() + " != " + my_results.get(i).getMyAnswer1()
                                + " en " + my_results.get(i).getAnswer2() + " != " + my_results.get(i).getMyAnswer2());
                    }
                }
            } else if(my_results.get(i).getCategoryId() == 2 ||
                    my_results.get(i).getCategoryId() == 3 ||
                    my_results.get(i).getCategoryId() == 6) {
                // This is a text comparison, not a numeric one, so an answer of "5.0" does not
                // match a stored "5".
                if(my_results.get(i).getAnswer1().equalsIgnoreCase(my_results.get(i).getMyAnswer1())) {
                    total_good++;
                } else {
                    System.out.println("FOUT ANTW = " + my_results.get(i).getAnswer1() + " != " + my_results.get(i).getMyAnswer1());
                }
            } else {
                // Categories 4, 5 and any other number need both answers to match.
                if(my_results.get(i).getAnswer1().equalsIgnoreCase(my_results.get(i).getMyAnswer1()) &&
                        my_results.get(i).getAnswer2().equalsIgnoreCase(my_results.get(i).getMyAnswer2())) {
                    total_good++;
                } else {
                    System.out.println("FOUT ANTW = " + my_results.get(i).getAnswer1() + " != " + my_results.get(i).getMyAnswer1()
                            + " en " + my_results.get(i).getAnswer2() + " != " + my_results.get(i).getMyAnswer2());
                }
            }

            System.out.println("TOTAL GOOD FOREACH = " + total_good);
        }

        System.out.println("AANTAL GOED? " + total_good);
        // Worked example: 7 correct out of 9 rows gives 7 / 9 = 0.7778 at four decimals with
        // HALF_UP, then 77.7800 after multiplying by 100, then 78 after rounding to scale 0.
        myResult = new BigDecimal(String.valueOf(total_good));
        System.out.println("MY RESULT 1 = " + myResult);

        // The divisor is the number of saved result rows, not the number of questions. If
        // getResults returns no rows, the divisor is zero and divide throws ArithmeticException.
        myResult = myResult.divide(new BigDecimal(String.valueOf(my_results.size())), 4, RoundingMode.HALF_UP);
        System.out.println("MY RESULT 2 = " + myResult);
        myResult = myResult.multiply(new BigDecimal("100"));
        System.out.println("MY RESULT 3 = " + myResult);

        // Rounds to a whole percent; ROUND_HALF_UP rounds the same way as RoundingMode.HALF_UP, so
        // 77.50 would become 78.
        myResult = myResult.setScale(0, BigDecimal.ROUND_HALF_UP);
        System.out.println("MY RESULT 4 = " + myResult);

        TextView tv_result = (TextView) findViewById(R.id.tv_result);
        tv_result.setText(myResult + "%");

        ListView lv_answers = (ListView) findViewById(R.id.lv_answers);
        // Lists each saved row with its answers through QuestionsAdapter.
        QuestionsAdapter questionsAdapter = new QuestionsAdapter(this, my_results);
        lv_answers.setAdapter(questionsAdapter);
    }


}
