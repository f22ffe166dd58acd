/*
 * Runs a practice round for the category stored in the "myPreferences" preferences under
 * "category_id" (default 1). onCreate loads that category's questions from DatabaseHelper,
 * shuffles them, shows the first one and picks which input widgets and unit labels apply. A click
 * on check_answer compares the typed or chosen answer with the stored answers as text, shows a
 * correct or wrong message, and then swaps check_answer for next_question. A click on
 * next_question calls nextQuestion, which clears the result and inputs and shows the next
 * question, or leaves the screen after the last one. The shuffled list and question_number are the
 * state all these steps share.
 */
package com.valtedor.verpleegkundigrekenen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class Oefenen extends BaseActivity implements View.OnClickListener {

    TextView question;
    FloatingActionButton check_answer;
    FloatingActionButton next_question;
    LinearLayout ll_numbers;
    LinearLayout ll_yes_no;
    /**
     * result shows the correct or wrong verdict; result2 is made visible only on a wrong answer,
     * to show the expected answer, and nextQuestion hides both again.
     */
    private TextView result,result2;
    /**
     * Text of the radio button last checked, set by onRadioButtonClicked; it stays null until one
     * is checked, and while it is null or empty check_answer does nothing for a yes/no question.
     */
    private String yes_no;
    private EditText et_answer1, et_answer2;
    private TextView tv_answer1, tv_answer2;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    DatabaseHelper db;
    /**
     * Questions of the current category in shuffled order; the order is fixed once onCreate has
     * run, and question_number indexes into it.
     */
    private ArrayList<QuestionsData> questions;
    /**
     * Index of the shown question in questions; it starts at 0 and only nextQuestion increments
     * it.
     */
    private int question_number = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.practise;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DatabaseHelper.getInstance(this);

        setTitle(this.getResources().getString(R.string.practise));


        sharedPreferences = this.getSharedPreferences("myPreferences", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        question = (TextView) findViewById(R.id.question);

        tv_answer1 = (TextView) findViewById(R.id.tv_answer1);
        tv_answer2 = (TextView) findViewById(R.id.tv_answer2);

        et_answer1 = (EditText) findViewById(R.id.et_answer1);
        et_answer2 = (EditText) findViewById(R.id.et_answer2);

        ll_numbers = (LinearLayout) findViewById(R.id.ll_numbers);
        ll_yes_no = (LinearLayout) findViewById(R.id.ll_yes_no);

        result = (TextView) findViewById(R.id.result);
        result2 = (TextView) findViewById(R.id.result2);


        // The same category_id key with default 1 is read again in onClick and nextQuestion to
        // choose the answer format, so all three reads must agree on the key and default.
        questions = db.getQuestions(sharedPreferences.getInt("category_id", 1));

        // Shuffling happens once here, so each opening of the screen gets a new order, while
        // nextQuestion walks the shuffled list from front to back.
        Collections.shuffle(questions);


        getSupportActionBar().setSubtitle(sharedPreferences.getString("category_name", ""));

        check_answer = (FloatingActionButton) findViewById(R.id.check_answer);
        next_question = (FloatingActionButton) findViewById(R.id.next_question);

        check_answer.setOnClickListener(this);
        next_question.setOnClickListener(this);

        // With an empty list no question is shown and the input widgets keep their layout-file
        // state; onClick guards the same case.
        if(questions.size() > 0) {
            question.setText(Html.fromHtml(questions.get(question_number).getQuestion()));

            // The category decides the input layout: 1 is yes/no or hours and minutes, 2 and 6 one
            // field labelled ml, 3 one field with no unit label, 4 and 5 two fields labelled with
            // the active-substance and base-liquid strings. nextQuestion redoes only the category
            // 1 branch, since only there does the layout depend on the question.
            switch (sharedPreferences.getInt("category_id", 1)){
                case 1:
                    // A first answer of "ja" or "nee", in any letter case, marks a yes/no
                    // question, which shows the radio group instead of the number fields.
                    if(questions.get(question_number).getAnswer1().equalsIgnoreCase("ja") || questions.get(question_number).getAnswer1().equalsIgnoreCase("nee")){
                        ll_yes_no.setVisibility(View.VISIBLE);
                        ll_numbers.setVisibility(View.GONE);

                    } else {
                        ll_yes_no.setVisibility(View.GONE);
                        ll_numbers.setVisibility(View.VISIBLE);

                        // Numeric category 1 questions are times: et_answer1 takes the hours.
                        tv_answer1.setText(" " + getResources().getString(R.string.hour));
                        try {
                            // answer2 decides whether the minutes field is shown. A null or empty
                            // answer2 hides it, and onClick then checks the hours alone.
                            if (questions.get(question_number).getAnswer2() != null && !questions.get(question_number).getAnswer2().isEmpty()) {
                                tv_answer2.setVisibility(View.VISIBLE);
                                et_answer2.setVisibility(View.VISIBLE);
                                tv_answer2.setText(" " + getResources().getString(R.string.minutes));
                            } else {
                                tv_answer2.setVisibility(View.GONE);
                                et_answer2.setVisibility(View.GONE);

                            }
                        } catch (Exception e) {
                            // If reading answer2 throws, the minutes field is shown as the
                            // fallback.
                            tv_answer2.setVisibility(View.VISIBLE);
                            et_answer2.setVisibility(View.VISIBLE);
                            tv_answer2.setText(" " + getResources().getString(R.string.minutes));
                        }
                    }
                    break;
                case 2:
                    // Categories 2 and 6 lay out alike: a single field with an ml label, and
                    // answer2 is never asked for.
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
                    // Category 3 also hides the unit label, so the bare number is the whole
                    // answer.
                    tv_answer1.setVisibility(View.GONE);
                    break;
                case 4:
                    ll_yes_no.setVisibility(View.GONE);
                    ll_numbers.setVisibility(View.VISIBLE);
                    // Categories 4 and 5 ask for two numbers; onClick requires both and compares
                    // them with answer1 and answer2 respectively.
                    tv_answer2.setVisibility(View.VISIBLE);
                    et_answer2.setVisibility(View.VISIBLE);
                    tv_answer1.setText(" "+Oefenen.this.getResources().getString(R.string.werkzame_stof));
                    tv_answer2.setText(" "+Oefenen.this.getResources().getString(R.string.basisvloeistof));
                    break;
                case 5:
                    ll_yes_no.setVisibility(View.GONE);
                    ll_numbers.setVisibility(View.VISIBLE);
                    tv_answer2.setVisibility(View.VISIBLE);
                    et_answer2.setVisibility(View.VISIBLE);
                    tv_answer1.setText(" "+Oefenen.this.getResources().getString(R.string.werkzame_stof));
                    tv_answer2.setText(" "+Oefenen.this.getResources().getString(R.string.basisvloeistof));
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

    /**
     * Keeps the text of the checked yes or no radio button in yes_no, which the check_answer
     * branch compares with the stored answer1, ignoring case. An event for an unchecked button or
     * for any other view id leaves yes_no unchanged.
     */
    public void onRadioButtonClicked(View view) {

        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radio_no:
                if (checked) {
                    yes_no = Oefenen.this.getResources().getString(R.string.no);
                }
                break;
            case R.id.radio_yes:
                if (checked) {
                    yes_no = Oefenen.this.getResources().getString(R.string.yes);
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // onCreate registers this listener only on check_answer and next_question.
        switch (view.getId()){
            case R.id.check_answer:
                // With no questions in the category there is nothing to check.
                if(questions.isEmpty()) {
                    break;
                }

                // Set only when the required inputs were filled and a verdict was shown; with a
                // blank field the click does nothing and check_answer stays visible.
                boolean switching = false;

                switch (sharedPreferences.getInt("category_id", 1)){
                    case 1:
                        // Same yes/no test as in onCreate, so the branch taken matches the widgets
                        // that were shown.
                        if(questions.get(question_number).getAnswer1().equalsIgnoreCase("ja") || questions.get(question_number).getAnswer1().equalsIgnoreCase("nee")){
                            if(yes_no != null && !yes_no.isEmpty()){
                                // Example: answer1 "nee" matches a yes_no of "NEE" because case is
                                // ignored; a mismatch shows the fout string in red and the stored
                                // answer1 in result2.
                                if(yes_no.equalsIgnoreCase(questions.get(question_number).getAnswer1())){
                                    result.setVisibility(View.VISIBLE);
                                    result.setText(Oefenen.this.getResources().getString(R.string.correct));
                                    result.setTextColor(getResources().getColor(R.color.correct));
                                } else {
                                    result.setVisibility(View.VISIBLE);
                                    result.setText(Oefenen.this.getResources().getString(R.string.fout));

                                    result2.setVisibility(View.VISIBLE);
                                    result.setTextColor(getResources().getColor(R.color.red));

                                    result2.setText(Oefenen.this.getResources().getString(R.string.correct_answer)+questions.get(question_number).getAnswer1());
                                }
                                switching = true;

                            }
                        } else {

                            // A hidden minutes field is neither required nor compared.
                            boolean no_minutes = et_answer2.getVisibility() == View.GONE;
                            // Hours must be filled, and minutes too unless their field is hidden.
                            // Example: with answer1 "2" and answer2 "30", inputs "2" and "30" are
                            // judged correct, while "2" with a blank visible minutes field is
                            // ignored.
                            if(!et_answer1.getText().toString().isEmpty() && (no_minutes || !et_answer2.getText().toString().isEmpty())) {
                                // Answers are compared as text, so "02" or "2.0" do not match a
                                // stored "2"; only letter case is ignored.
                                if(et_answer1.getText().toString().equalsIgnoreCase(questions.get(question_number).getAnswer1()) && (no_minutes || et_answer2.getText().toString().equalsIgnoreCase(questions.get(question_number).getAnswer2()))) {
                                    result.setVisibility(View.VISIBLE);
                                    result.setText(Oefenen.this.getResources().getString(R.string.correct));
                                    result.setTextColor(getResources().getColor(R.color.correct));

                                } else {
                                    result.setVisibility(View.VISIBLE);
                                    result2.setVisibility(View.VISIBLE);
                                    result.setText(Oefenen.this.getResources().getString(R.string.fout));
                                    result.setTextColor(getResources().getColor(R.color.red));

                                    result2.setText(Oefenen.this.getResources().getString(R.string.correct_answer)+questions.get(question_number).getAnswer1() + " "+Oefenen.this.getResources().getString(R.string.hour)+" & "+questions.get(question_number).getAnswer2()+" "+ Oefenen.this.getResources().getString(R.string.minutes));
                                }
                                switching = true;
                            }

                        }
                        break;
                    case 2:
                        // Categories 2 and 6 check the same way: one filled field compared as text
                        // with answer1, and the correction adds the ml unit.
                        if(!et_answer1.getText().toString().isEmpty()) {
                            if(et_answer1.getText().toString().equalsIgnoreCase(questions.get(question_number).getAnswer1())) {
                                result.setVisibility(View.VISIBLE);
                                result.setText(Oefenen.this.getResources().getString(R.string.correct));
                                result.setTextColor(getResources().getColor(R.color.correct));

                            } else {
                                result.setVisibility(View.VISIBLE);
                                result2.setVisibility(View.VISIBLE);
                                result.setText(Oefenen.this.getResources().getString(R.string.fout));
                                result.setTextColor(getResources().getColor(R.color.red));

                                result2.setText(Oefenen.this.getResources().getString(R.string.correct_answer)+questions.get(question_number).getAnswer1()+" "+Oefenen.this.getResources().getString(R.string.ml));
                            }
                            switching = true;
                        }
                        break;
                    case 3:
                        // Category 3 compares one field with answer1, and the correction shows
                        // answer1 with no unit.
                        if(!et_answer1.getText().toString().isEmpty()) {
                            if(et_answer1.getText().toString().equalsIgnoreCase(questions.get(question_number).getAnswer1())) {
                                result.setVisibility(View.VISIBLE);
                                result.setText(Oefenen.this.getResources().getString(R.string.correct));
                                result.setTextColor(getResources().getColor(R.color.correct));

                            } else {
                                result.setVisibility(View.VISIBLE);
                                result2.setVisibility(View.VISIBLE);
                                result.setText(Oefenen.this.getResources().getString(R.string.fout));
                                result.setTextColor(getResources().getColor(R.color.red));

                                result2.setText(Oefenen.this.getResources().getString(R.string.correct_answer)+questions.get(question_number).getAnswer1());
                            }
                            switching = true;
                        }
                        break;
                    case 4:
                        // Both fields must be filled; a correct verdict needs et_answer1 to equal
                        // answer1 and et_answer2 to equal answer2, and the correction names both
                        // with their labels. Category 5 repeats this check unchanged.
                        if(!et_answer1.getText().toString().isEmpty()&&!et_answer2.getText().toString().isEmpty()) {
                            if(et_answer1.getText().toString().equalsIgnoreCase(questions.get(question_number).getAnswer1()) && et_answer2.getText().toString().equalsIgnoreCase(questions.get(question_number).getAnswer2())) {
                                result.setVisibility(View.VISIBLE);
                                result.setText(Oefenen.this.getResources().getString(R.string.correct));
                                result.setTextColor(getResources().getColor(R.color.correct));

                            } else {
                                result.setVisibility(View.VISIBLE);
                                result2.setVisibility(View.VISIBLE);
                                result.setText(Oefenen.this.getResources().getString(R.string.fout));
                                result.setTextColor(getResources().getColor(R.color.red));


                                result2.setText(Oefenen.this.getResources().getString(R.string.correct_answer)+questions.get(question_number).getAnswer1()+" "+Oefenen.this.getResources().getString(R.string.werkzame_stof)+" & "+questions.get(question_number).getAnswer2()+" "+Oefenen.this.getResources().getString(R.string.basisvloeistof));
                            }
                            switching = true;
                        }
                        break;
                    case 5:
                        if(!et_answer1.getText().toString().isEmpty()&&!et_answer2.getText().toString().isEmpty()) {
                            if(et_answer1.getText().toString().equalsIgnoreCase(questions.get(question_number).getAnswer1()) && et_answer2.getText().toString().equalsIgnoreCase(questions.get(question_number).getAnswer2())) {
                                result.setVisibility(View.VISIBLE);
                                result.setText(Oefenen.this.getResources().getString(R.string.correct));
                                result.setTextColor(getResources().getColor(R.color.correct));

                            } else {
                                result.setVisibility(View.VISIBLE);
                                result2.setVisibility(View.VISIBLE);
                                result.setText(Oefenen.this.getResources().getString(R.string.fout));
                                result.setTextColor(getResources().getColor(R.color.red));

                                result2.setText(Oefenen.this.getResources().getString(R.string.correct_answer)+questions.get(question_number).getAnswer1()+" "+Oefenen.this.getResources().getString(R.string.werkzame_stof)+" & "+questions.get(question_number).getAnswer2()+" "+Oefenen.this.getResources().getString(R.string.basisvloeistof));
                            }
                            switching = true;
                        }
                        break;
                    case 6:
                        if(!et_answer1.getText().toString().isEmpty()) {
                            if(et_answer1.getText().toString().equalsIgnoreCase(questions.get(question_number).getAnswer1())) {
                                result.setVisibility(View.VISIBLE);
                                result.setText(Oefenen.this.getResources().getString(R.string.correct));
                                result.setTextColor(getResources().getColor(R.color.correct));

                            } else {
                                result.setVisibility(View.VISIBLE);
                                result2.setVisibility(View.VISIBLE);
                                result.setText(Oefenen.this.getResources().getString(R.string.fout));
                                result.setTextColor(getResources().getColor(R.color.red));

                                result2.setText(Oefenen.this.getResources().getString(R.string.correct_answer)+questions.get(question_number).getAnswer1()+" "+Oefenen.this.getResources().getString(R.string.ml));
                            }
                            switching = true;
                        }
                        break;
                }

                // Swapping the buttons prevents a second check of the same question; nextQuestion
                // swaps them back.
                if(switching){
                    check_answer.setVisibility(View.GONE);
                    next_question.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.next_question:
                System.out.println("NEXT QUESTION CLICKED!?");
                nextQuestion();
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The action bar's home arrow acts like the back key and closes the practice screen;
            // the event is still passed on to the superclass.
            Oefenen.this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Advances to the next shuffled question and returns the screen to its pre-check state: result
     * texts hidden, check_answer shown, next_question hidden, both fields emptied.
     */
    private void nextQuestion(){

        // On the last question the screen closes instead. Example: with 5 questions,
        // question_number 4 leads here, while 0 to 3 advance.
        if(question_number+1 == questions.size()){
            Oefenen.this.onBackPressed();
        } else {
            question_number = question_number + 1;

            result.setVisibility(View.GONE);
            result2.setVisibility(View.GONE);
            check_answer.setVisibility(View.VISIBLE);
            next_question.setVisibility(View.GONE);

            // Both fields are cleared even when one is hidden, so text from the previous question
            // does not reappear when a field becomes visible again.
            et_answer1.setText("");
            et_answer2.setText("");


            question.setText(Html.fromHtml(questions.get(question_number).getQuestion()));

        // Only category 1 needs a new layout per question (yes/no versus hours and minutes); the
        // other categories keep the layout set in onCreate.
        switch (sharedPreferences.getInt("category_id", 1)){
            case 1:
                if(questions.get(question_number).getAnswer1().equalsIgnoreCase("ja") || questions.get(question_number).getAnswer1().equalsIgnoreCase("nee")){
                    ll_yes_no.setVisibility(View.VISIBLE);
                    ll_numbers.setVisibility(View.GONE);

                } else {
                    ll_yes_no.setVisibility(View.GONE);
                    ll_numbers.setVisibility(View.VISIBLE);

                    tv_answer1.setText(" " + Oefenen.this.getResources().getString(R.string.hour));
                    try {
                        // Same answer2 rule as in onCreate: a null or empty answer2 hides the
                        // minutes field.
                        if (questions.get(question_number).getAnswer2() != null && !questions.get(question_number).getAnswer2().isEmpty()) {
                            tv_answer2.setVisibility(View.VISIBLE);
                            et_answer2.setVisibility(View.VISIBLE);
                            tv_answer2.setText(" " + Oefenen.this.getResources().getString(R.string.minutes));
                        } else {
                            tv_answer2.setVisibility(View.GONE);
                            et_answer2.setVisibility(View.GONE);

                        }
                    } catch (Exception e) {
                        tv_answer2.setVisibility(View.VISIBLE);
                        et_answer2.setVisibility(View.VISIBLE);
                        tv_answer2.setText(" " + Oefenen.this.getResources().getString(R.string.minutes));
                    }
                }
                break;
        }

        }
    }
}
