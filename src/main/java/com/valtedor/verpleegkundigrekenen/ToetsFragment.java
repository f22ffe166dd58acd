/*
 * Builds the exam tab: a grid of practice topics read from R.array.oefen_items, plus a button that
 * starts an exam. Both actions first check MainActivity.bp.isPurchased("exams") and call
 * MainActivity.bp.purchase for "exams" when that returns false. When it returns true, the button
 * opens Toets, and a grid tap stores the topic title and a category number in "myPreferences"
 * before opening Oefenen. The category number is the grid position plus one, the same 1 to 6
 * numbering that Toets switches on.
 */
package com.valtedor.verpleegkundigrekenen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToetsFragment extends Fragment {

    Button do_exam;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    GridView gv_practise;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_toets, container, false);
        // This is the same "myPreferences" file Toets writes exam_id to; the editor is kept in a
        // field so the grid click handler can write through it.
        sharedPreferences = getActivity().getSharedPreferences("myPreferences", getActivity().MODE_PRIVATE);
        editor = sharedPreferences.edit();

        gv_practise = (GridView) rootView.findViewById(R.id.gv_practise);
        GridViewAdapter gAdapter = new GridViewAdapter(getActivity().getApplicationContext(), getResources().getStringArray(R.array.oefen_items), getActivity());
        gv_practise.setAdapter(gAdapter);

        do_exam = (Button) rootView.findViewById(R.id.do_exam);
        do_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.bp.isPurchased("exams")) {
                    Intent intent = new Intent(getActivity(), Toets.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if a Toets instance is already in the task,
                    // the activities above it are closed and it receives this intent instead of a
                    // new copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    /**
                     * Purchase the Toets
                     * */
                    MainActivity.bp.purchase(getActivity(), "exams");
                }
            }
        });

        return rootView;
    }

    /**
     * Shows one grid cell per title string; the item id is simply the position.
     */
    private class GridViewAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        String[] mTitle;
        Activity mActivity;

        public GridViewAdapter(Context context, String[] title, Activity mActivity) {
            this.context = context;
            mTitle = title;
            this.mActivity = mActivity;
        }
        @Override
        public int getCount() {
            return mTitle.length;
        }
        @Override
        public Object getItem(int position) {
            return mTitle[position];
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call and convertView is not reused.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.mijn_oefen_items, parent, false);

            final TextView txtTitle = (TextView) itemView.findViewById(R.id.btn_title);
            final LinearLayout ll_title = (LinearLayout) itemView.findViewById(R.id.ll_title);

            final TextView list_id = (TextView) itemView.findViewById(R.id.list_id);
            // The position is written into list_id so the click handler can read it back. The
            // handler looks list_id up under the clicked ll_title, so the layout must place
            // list_id inside ll_title.
            list_id.setText(String.valueOf(position));

            txtTitle.setText(mTitle[position]);

            ll_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * Check if user aquired his right to continue
                     * */
                    if(MainActivity.bp.isPurchased("exams")) {
                        TextView list_id = (TextView) v.findViewById(R.id.list_id);
                        editor.putString("category_name", txtTitle.getText().toString());

                        // Maps positions 0 to 5 to categories 1 to 6; for example, the third item
                        // (position 2) stores category_id 3. A position above 5 commits nothing
                        // here.
                        if(Integer.parseInt(list_id.getText().toString()) == 0) {
                            editor.putInt("category_id", 1);
                            editor.commit();
                        } else if(Integer.parseInt(list_id.getText().toString()) == 1) {
                            editor.putInt("category_id", 2);
                            editor.commit();
                        } else if(Integer.parseInt(list_id.getText().toString()) == 2) {
                            editor.putInt("category_id", 3);
                            editor.commit();
                        } else if(Integer.parseInt(list_id.getText().toString()) == 3) {
                            editor.putInt("category_id", 4);
                            editor.commit();
                        } else if(Integer.parseInt(list_id.getText().toString()) == 4) {
                            editor.putInt("category_id", 5);
                            editor.commit();
                        } else if(Integer.parseInt(list_id.getText().toString()) == 5) {
                            editor.putInt("category_id", 6);
                            editor.commit();
                        }

                        // Oefenen is started only after the commit above, so the chosen category
                        // is already written when it opens.
                        Intent intent = new Intent(context.getApplicationContext(), Oefenen.class);
                        startActivity(intent);
                    } else {
                        /**
                         * Purchase the Toets
                         * */
                        MainActivity.bp.purchase(getActivity(), "exams");
                    }
                }
            });
            return itemView;
        }
    }
}
