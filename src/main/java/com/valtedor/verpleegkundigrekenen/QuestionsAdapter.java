/*
 * Fills a list with one row per question, showing the question text, the values from
 * getMyAnswer1/getMyAnswer2 and the stored answers, formatted with the unit words of that
 * question's own category. Rows are inflated from result_list once and then reused through a
 * ViewHolder kept in each row's tag.
 */
package com.valtedor.verpleegkundigrekenen;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class QuestionsAdapter extends BaseAdapter {

    public Activity mActivity;
    /**
     * Only read here; its size is the row count, and row i shows element i.
     */
    ArrayList<QuestionsData> questions;

    public QuestionsAdapter(Activity activity, ArrayList<QuestionsData> questions){
        this.questions = questions;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    /**
     * Returns the position itself rather than the question, so callers receive an Integer.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View grid;
        ViewHolder holder;
        // A null view means there is no row to reuse, so one is inflated and its child views are
        // cached in a ViewHolder; otherwise the cached holder is taken from the tag, which saves
        // the findViewById lookups.
        if(view==null){
            LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // No parent is passed, so the root layout parameters from the layout file are not
            // applied.
            grid = inflater.inflate(R.layout.result_list, null);
            holder = new ViewHolder();

            holder.my_answer = (TextView) grid.findViewById(R.id.my_answer);
            holder.answer = (TextView) grid.findViewById(R.id.answer);
            holder.question = (TextView) grid.findViewById(R.id.question);

            holder.ll_correct_answer = (LinearLayout) grid.findViewById(R.id.ll_correct_answer);


            grid.setTag(holder);
        } else {
            grid = view;
            holder = (ViewHolder) grid.getTag();

        }

        holder.question.setText(Html.fromHtml(questions.get(i).getQuestion()));

        // Each row uses its own question's category, whereas the practice screen uses one category
        // for all questions.
        switch (questions.get(i).getCategoryId()){
            case 1:
                // Category 1 shows hours and minutes only when answer2 is non-empty and answer1 is
                // not "ja" or "nee"; otherwise both sides show the first value alone. Example:
                // answer1 "2" and answer2 "30" read "2 uur en 30 min.".
                if(questions.get(i).getAnswer2() != null && !questions.get(i).getAnswer2().isEmpty()){
                    if(questions.get(i).getAnswer1().equalsIgnoreCase("ja") || questions.get(i).getAnswer1().equalsIgnoreCase("nee")){
                        holder.my_answer.setText(questions.get(i).getMyAnswer1());
                        holder.answer.setText(questions.get(i).getAnswer1());
                    } else {
                        holder.my_answer.setText(questions.get(i).getMyAnswer1()+" uur en "+questions.get(i).getMyAnswer2()+" min.");
                        holder.answer.setText(questions.get(i).getAnswer1()+" uur en "+questions.get(i).getAnswer2()+" min.");
                    }
                } else {
                    holder.my_answer.setText(questions.get(i).getMyAnswer1());
                    holder.answer.setText(questions.get(i).getAnswer1());
                }
                break;
            case 2:
                // Unit words here are fixed text in the code rather than string resources as on
                // the practice screen.
                holder.my_answer.setText(questions.get(i).getMyAnswer1()+" ml");
                holder.answer.setText(questions.get(i).getAnswer1()+" ml");
                break;
            case 3:
                holder.my_answer.setText(questions.get(i).getMyAnswer1());
                holder.answer.setText(questions.get(i).getAnswer1());
                break;
            case 4:
                // Categories 4 and 5 put the two values on separate lines, followed by the
                // active-substance and base-liquid words.
                holder.my_answer.setText(questions.get(i).getMyAnswer1()+" werkzame stof\n"+questions.get(i).getMyAnswer2()+" basisvloeistof.");
                holder.answer.setText(questions.get(i).getAnswer1()+" werkzame stof\n"+questions.get(i).getAnswer2()+" basisvloeistof.");
                break;
            case 5:
                holder.my_answer.setText(questions.get(i).getMyAnswer1()+" werkzame stof\n"+questions.get(i).getMyAnswer2()+" basisvloeistof.");
                holder.answer.setText(questions.get(i).getAnswer1()+" werkzame stof\n"+questions.get(i).getAnswer2()+" basisvloeistof.");
                break;
            case 6:
                holder.my_answer.setText(questions.get(i).getMyAnswer1()+" ml");
                holder.answer.setText(questions.get(i).getAnswer1()+" ml");
                break;


        }


        return grid;
    }


    class ViewHolder{

        public LinearLayout ll_correct_answer;
        public TextView my_answer;
        public TextView answer;
        public TextView question;


    }

}
