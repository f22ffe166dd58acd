/*
 * Converts a volume between units from liter to milliliter, and a weight between units from
 * kilogram to microgram, on one screen. onCreateView binds the views and sets up three triggers
 * that each lead to a calculation: pressing Enter or Done in a number field, and picking a unit
 * from a list dialog opened by tapping a unit label. calculate_content and calculate_weight read
 * the number field, choose a power-of-ten factor from the texts of two unit labels, and write the
 * result with a decimal comma. The label texts are the only state that selects the factor, so the
 * names the pickers put into the labels must match the strings compared here.
 */
package com.valtedor.verpleegkundigrekenen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.valtedor.verpleegkundigrekenen.adapter.ContentPickerAdapter;
import com.valtedor.verpleegkundigrekenen.adapter.WeightPickerAdapter;

import java.math.BigDecimal;

/**
 * Every view field is assigned in onCreateView, so the calculate methods and listeners can only
 * run after the view has been created.
 */
public class FragmentHome extends Fragment {
    /**
     * Source unit label for the weight field; calculate_weight compares its text against its outer
     * chain of unit names.
     */
    private TextView select_weight;
    /**
     * Target unit label for the weight; its text selects the inner branch, and so the factor, in
     * calculate_weight.
     */
    private TextView select_weight2;
    /**
     * Receives the converted weight as text with a decimal comma.
     */
    private TextView new_weight;
    /**
     * Weight amount typed by the user; an empty field is read as 1.
     */
    private EditText et_weight;

    /**
     * Volume amount typed by the user; an empty field is read as 1.
     */
    private EditText et_content;
    /**
     * Source unit label for the volume; calculate_content compares its text against its outer
     * chain of unit names.
     */
    private TextView select_content;
    /**
     * Receives the converted volume as text with a decimal comma.
     */
    private TextView new_content;
    /**
     * Target unit label for the volume; its text selects the inner branch in calculate_content.
     */
    private TextView new_content2;

    /**
     * Each calculate method reassigns its field from the input text before using it, so no earlier
     * result feeds into a new one.
     */
    BigDecimal newContent;
    BigDecimal newWeight;

    NativeExpressAdView adView;

    /**
     * Inflates the layout, binds the eight views, and attaches two editor-action listeners and
     * four unit-picker click listeners. It returns the root view for the fragment to show.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        select_weight = (TextView) rootView.findViewById(R.id.select_weight);
        select_weight2 = (TextView) rootView.findViewById(R.id.select_weight2);
        new_weight = (TextView) rootView.findViewById(R.id.new_weight);
        et_weight = (EditText) rootView.findViewById(R.id.et_weight);

        et_content = (EditText) rootView.findViewById(R.id.et_content);
        select_content = (TextView) rootView.findViewById(R.id.select_content);
        new_content = (TextView) rootView.findViewById(R.id.new_content);
        new_content2 = (TextView) rootView.findViewById(R.id.new_content2);

        // Runs the weight conversion when the user confirms the typed amount; other editor actions
        // fall through to the default handling.
        et_weight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // event is null when the action comes only from the soft keyboard's action button,
                // so it is checked before reading the key code. Either a hardware Enter key event
                // or the Done action counts as confirming.
                if((event!=null && (event.getKeyCode()==KeyEvent.KEYCODE_ENTER)) || (actionId== EditorInfo.IME_ACTION_DONE)) {
                    calculate_weight();

                    // The keyboard is hidden through the window token of whichever view has focus
                    // in the activity, after the result is already shown.
                    InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Returning true marks the action as consumed, so the TextView does not run
                    // its own handling for it.
                    handled = true;
                }
                return handled;
            }
        });

        // Same flow as the weight field, but converts the volume.
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if((event!=null && (event.getKeyCode()==KeyEvent.KEYCODE_ENTER)) || (actionId== EditorInfo.IME_ACTION_DONE)) {
                    calculate_content();

                    InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    handled = true;
                }
                return handled;
            }
        });

        // Tapping the source volume label opens a list of volume units; picking one replaces the
        // label text and recalculates.
        select_content.setOnClickListener(new TextView.OnClickListener(){
            @Override
            public void onClick(View v) {

                // A new dialog is built on each tap; it is final so the item listener below can
                // capture and dismiss it.
                final Dialog d = new Dialog(getActivity());
                // The no-title feature must be requested before setContentView, because Android
                // rejects window features requested after content is set.
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);

                // The volume picker reuses the weight picker's dialog layout and list id; only the
                // adapter differs.
                d.setContentView(R.layout.weight_picker_dialog);

                ListView lv_units = (ListView) d.findViewById(R.id.lv_weights);

                // The adapter is given the label's current text along with the activity.
                ContentPickerAdapter cAdapter = new ContentPickerAdapter(getActivity(), select_content.getText().toString());
                lv_units.setAdapter(cAdapter);
                lv_units.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                        // The chosen unit is read from the name view inside the tapped row. That
                        // text becomes the label, so it must match one of the unit strings in
                        // calculate_content or no result is written.
                        TextView name = (TextView) v.findViewById(R.id.name);
                        select_content.setText(name.getText().toString());
                        // Recalculating before the dialog closes updates the result for the new
                        // unit at once, using whatever amount is in the volume field.
                        calculate_content();
                        d.dismiss();
                    }
                });
                d.show();
            }
        });

        // Same picker flow as the source label, but for the target volume unit shown in
        // new_content2.
        new_content2.setOnClickListener(new TextView.OnClickListener(){
            @Override
            public void onClick(View v) {

                final Dialog d = new Dialog(getActivity());
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);

                d.setContentView(R.layout.weight_picker_dialog);

                ListView lv_units = (ListView) d.findViewById(R.id.lv_weights);

                ContentPickerAdapter cAdapter = new ContentPickerAdapter(getActivity(), new_content2.getText().toString());
                lv_units.setAdapter(cAdapter);
                lv_units.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                        TextView name = (TextView) v.findViewById(R.id.name);
                        new_content2.setText(name.getText().toString());
                        calculate_content();
                        d.dismiss();
                    }
                });
                d.show();
            }
        });

        // Tapping the source weight label opens the weight unit list; the picked name replaces the
        // label and triggers calculate_weight.
        select_weight.setOnClickListener(new TextView.OnClickListener(){
            @Override
            public void onClick(View v) {

                final Dialog d = new Dialog(getActivity());
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);

                d.setContentView(R.layout.weight_picker_dialog);

                ListView lv_units = (ListView) d.findViewById(R.id.lv_weights);

                // The weight adapter is given the label's current text along with the activity.
                WeightPickerAdapter dAdapter = new WeightPickerAdapter(getActivity(), select_weight.getText().toString());
                lv_units.setAdapter(dAdapter);
                lv_units.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                        // The row's name text becomes the label and must equal one of the weight
                        // unit strings in calculate_weight to produce a result.
                        TextView name = (TextView) v.findViewById(R.id.name);
                        select_weight.setText(name.getText().toString());
                        calculate_weight();
                        d.dismiss();
                    }
                });
                d.show();
            }
        });

        // Same picker flow for the target weight unit label.
        select_weight2.setOnClickListener(new TextView.OnClickListener(){
            @Override
            public void onClick(View v) {

                final Dialog d = new Dialog(getActivity());
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);

                d.setContentView(R.layout.weight_picker_dialog);

                ListView lv_units = (ListView) d.findViewById(R.id.lv_weights);

                WeightPickerAdapter dAdapter = new WeightPickerAdapter(getActivity(), select_weight2.getText().toString());
                lv_units.setAdapter(dAdapter);
                lv_units.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                        TextView name = (TextView) v.findViewById(R.id.name);
                        select_weight2.setText(name.getText().toString());
                        calculate_weight();
                        d.dismiss();
                    }
                });
                d.show();
            }
        });

        return rootView;
    }

    /**
     * Parses the volume amount, then looks up the source unit in the outer chain and the target
     * unit in the inner chain. It multiplies when converting to a smaller unit and divides when
     * converting to a larger one, then shows the result in new_content. If either label matches
     * none of the four names, newContent holds the parsed amount but the result view is left
     * unchanged.
     */
    private void calculate_content() {

        // An empty field counts as 1, so picking units with no amount shows the factor itself:
        // liter to the smallest unit shows 1000.
        if(et_content.getText().toString().isEmpty()) {
            newContent = new BigDecimal("1");
        } else {
            // The text is parsed with BigDecimal's own syntax, which expects a dot as the decimal
            // separator, so a decimal comma is read as a dot. Text that is still no number, such
            // as a lone separator, leaves the result field as it was.
            try {
                newContent = new BigDecimal(et_content.getText().toString().replace(",", "."));
            } catch (NumberFormatException e) {
                return;
            }
        }

        // The units run liter, deciliter, centiliter, then the smallest unit, each ten times
        // smaller. The factor is 10 raised to the number of steps between them: 2,5 deciliter to
        // the smallest unit is read as 2.5, multiplied by 100 and shown as 250,0.
        if(select_content.getText().toString().equals("liter (l)")) {

            if(new_content2.getText().toString().equals("liter (l)")) {

                // Multiplying by 1 keeps both value and scale, so an input of 2,50 is shown back
                // as 2,50.
                newContent = newContent.multiply(new BigDecimal("1"));
                // String.valueOf uses BigDecimal.toString, which keeps the scale of the product.
                // The dot it writes is then turned back into a decimal comma for display.
                new_content.setText(String.valueOf(newContent).replace(".", ","));

            } else if(new_content2.getText().toString().equals("deciliter (dl)")) {

                newContent = newContent.multiply(new BigDecimal("10"));
                new_content.setText(String.valueOf(newContent).replace(".", ","));

            } else if(new_content2.getText().toString().equals("centiliter (cl)")) {

                newContent = newContent.multiply(new BigDecimal("100"));
                new_content.setText(String.valueOf(newContent).replace(".", ","));

            } else if(new_content2.getText().toString().equals("mililiter (ml)")) {

                newContent = newContent.multiply(new BigDecimal("1000"));
                new_content.setText(String.valueOf(newContent).replace(".", ","));

            }
        } else if(select_content.getText().toString().equals("deciliter (dl)")) {

            if(new_content2.getText().toString().equals("liter (l)")) {

                // divide without a MathContext throws for a non-terminating quotient, but dividing
                // by a power of ten always terminates, so the result is exact: 5 dl / 10 gives
                // 0.5, shown as 0,5.
                newContent = newContent.divide(new BigDecimal("10"));
                new_content.setText(String.valueOf(newContent).replace(".", ","));

            } else if(new_content2.getText().toString().equals("deciliter (dl)")) {

                newContent = newContent.multiply(new BigDecimal("1"));
                new_content.setText(String.valueOf(newContent).replace(".", ","));

            } else if(new_content2.getText().toString().equals("centiliter (cl)")) {

                newContent = newContent.multiply(new BigDecimal("10"));
                new_content.setText(String.valueOf(newContent).replace(".", ","));

            } else if(new_content2.getText().toString().equals("mililiter (ml)")) {

                newContent = newContent.multiply(new BigDecimal("100"));
                new_content.setText(String.valueOf(newContent).replace(".", ","));

            }
        } else if(select_content.getText().toString().equals("centiliter (cl)")) {

            if(new_content2.getText().toString().equals("liter (l)")) {

                // 25 centiliter / 100 gives 0.25, since BigDecimal raises the scale as far as the
                // exact quotient needs; it is shown as 0,25.
                newContent = newContent.divide(new BigDecimal("100"));
                new_content.setText(String.valueOf(newContent).replace(".", ","));

            } else if(new_content2.getText().toString().equals("deciliter (dl)")) {

                newContent = newContent.divide(new BigDecimal("10"));
                new_content.setText(String.valueOf(newContent).replace(".", ","));

            } else if(new_content2.getText().toString().equals("centiliter (cl)")) {

                newContent = newContent.multiply(new BigDecimal("1"));
                new_content.setText(String.valueOf(newContent).replace(".", ","));

            } else if(new_content2.getText().toString().equals("mililiter (ml)")) {

                newContent = newContent.multiply(new BigDecimal("10"));
                new_content.setText(String.valueOf(newContent).replace(".", ","));

            }
        } else if(select_content.getText().toString().equals("mililiter (ml)")) {

            if(new_content2.getText().toString().equals("liter (l)")) {

                // Largest step down in the volume table: 250 of the smallest unit / 1000 gives
                // 0.25 liter, shown as 0,25.
                newContent = newContent.divide(new BigDecimal("1000"));
                new_content.setText(String.valueOf(newContent).replace(".", ","));

            } else if(new_content2.getText().toString().equals("deciliter (dl)")) {

                newContent = newContent.divide(new BigDecimal("100"));
                new_content.setText(String.valueOf(newContent).replace(".", ","));

            } else if(new_content2.getText().toString().equals("centiliter (cl)")) {

                newContent = newContent.divide(new BigDecimal("10"));
                new_content.setText(String.valueOf(newContent).replace(".", ","));

            } else if(new_content2.getText().toString().equals("mililiter (ml)")) {

                // Same source and target unit; the amount is shown unchanged apart from the comma.
                newContent = newContent.multiply(new BigDecimal("1"));
                new_content.setText(String.valueOf(newContent).replace(".", ","));

            }
        }
    }


    /**
     * Parses the weight amount, picks a branch from the source label and then from the target
     * label, and scales by a power of ten. A smaller target unit means multiplication and a larger
     * one means division; the result goes to new_weight. An unmatched label on either side leaves
     * the result view unchanged.
     */
    private void calculate_weight() {

        // An empty field counts as 1, so changing units alone shows the bare factor, for example
        // 1000 for kilogram to gram.
        if(et_weight.getText().toString().isEmpty()) {
            newWeight = new BigDecimal("1");
        } else {
            // As for the volume, a decimal comma is read as a dot and no number changes nothing.
            try {
                // The text is parsed after commas are turned into dots. Input that still is no
                // number ends the method, so the result view keeps its previous text.
                newWeight = new BigDecimal(et_weight.getText().toString().replace(",", "."));
            } catch (NumberFormatException e) {
                return;
            }
        }

        // Kilogram down to the milligram unit step by ten each, while microgram is three powers of
        // ten below the milligram unit. So kilogram to the milligram unit multiplies by 10^6, but
        // kilogram to microgram multiplies by 10^9.
        if(select_weight.getText().toString().equals("kilogram (kg)")) {

            if(select_weight2.getText().toString().equals("kilogram (kg)")) {

                newWeight = newWeight.multiply(new BigDecimal("1"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("hectogram (hg)")) {

                newWeight = newWeight.multiply(new BigDecimal("10"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("decagram (dag)")) {

                newWeight = newWeight.multiply(new BigDecimal("100"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("gram (g)")) {

                // Example: 1,5 kilogram is parsed as 1.5 with scale 1. Multiplying by 1000 gives
                // 1500.0, because the product's scale is the sum of the scales, and it is shown as
                // 1500,0.
                newWeight = newWeight.multiply(new BigDecimal("1000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("decigram (dg)")) {

                newWeight = newWeight.multiply(new BigDecimal("10000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("centigram (cg)")) {

                newWeight = newWeight.multiply(new BigDecimal("100000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("miligram (mg)")) {

                newWeight = newWeight.multiply(new BigDecimal("1000000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("microgram (µg)")) {

                // The factor jumps by a thousand rather than ten here, matching the three-power
                // gap between the milligram unit and microgram.
                newWeight = newWeight.multiply(new BigDecimal("1000000000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            }

        } else if(select_weight.getText().toString().equals("hectogram (hg)")) {

            if(select_weight2.getText().toString().equals("kilogram (kg)")) {

                newWeight = newWeight.divide(new BigDecimal("10"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("hectogram (hg)")) {

                newWeight = newWeight.multiply(new BigDecimal("1"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("decagram (dag)")) {

                newWeight = newWeight.multiply(new BigDecimal("10"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("gram (g)")) {

                newWeight = newWeight.multiply(new BigDecimal("100"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("decigram (dg)")) {

                newWeight = newWeight.multiply(new BigDecimal("1000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("centigram (cg)")) {

                newWeight = newWeight.multiply(new BigDecimal("10000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("miligram (mg)")) {

                newWeight = newWeight.multiply(new BigDecimal("100000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("microgram (µg)")) {

                // One step smaller than kilogram, so the microgram factor is 10^8 instead of 10^9.
                newWeight = newWeight.multiply(new BigDecimal("100000000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            }

        } else if(select_weight.getText().toString().equals("decagram (dag)")) {

            if(select_weight2.getText().toString().equals("kilogram (kg)")) {

                newWeight = newWeight.divide(new BigDecimal("100"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("hectogram (hg)")) {

                newWeight = newWeight.divide(new BigDecimal("10"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("decagram (dag)")) {

                newWeight = newWeight.multiply(new BigDecimal("1"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("gram (g)")) {

                newWeight = newWeight.multiply(new BigDecimal("10"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("decigram (dg)")) {

                newWeight = newWeight.multiply(new BigDecimal("100"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("centigram (cg)")) {

                newWeight = newWeight.multiply(new BigDecimal("1000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("miligram (mg)")) {

                newWeight = newWeight.multiply(new BigDecimal("10000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("microgram (µg)")) {

                newWeight = newWeight.multiply(new BigDecimal("10000000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            }

        } else if(select_weight.getText().toString().equals("gram (g)")) {

            if(select_weight2.getText().toString().equals("kilogram (kg)")) {

                // Example: 250 gram / 1000 gives the exact quotient 0.25 with scale 2, shown as
                // 0,25.
                newWeight = newWeight.divide(new BigDecimal("1000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("hectogram (hg)")) {

                newWeight = newWeight.divide(new BigDecimal("100"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("decagram (dag)")) {

                newWeight = newWeight.divide(new BigDecimal("10"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("gram (g)")) {

                newWeight = newWeight.multiply(new BigDecimal("1"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("decigram (dg)")) {

                newWeight = newWeight.multiply(new BigDecimal("10"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("centigram (cg)")) {

                newWeight = newWeight.multiply(new BigDecimal("100"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("miligram (mg)")) {

                newWeight = newWeight.multiply(new BigDecimal("1000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("microgram (µg)")) {

                newWeight = newWeight.multiply(new BigDecimal("1000000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            }

        } else if(select_weight.getText().toString().equals("decigram (dg)")) {

            if(select_weight2.getText().toString().equals("kilogram (kg)")) {

                // Four steps up from decigram to kilogram, so the divisor is 10^4: 5 decigram
                // becomes 0.0005.
                newWeight = newWeight.divide(new BigDecimal("10000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("hectogram (hg)")) {

                newWeight = newWeight.divide(new BigDecimal("1000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("decagram (dag)")) {

                newWeight = newWeight.divide(new BigDecimal("100"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("gram (g)")) {

                newWeight = newWeight.divide(new BigDecimal("10"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("decigram (dg)")) {

                newWeight = newWeight.multiply(new BigDecimal("1"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("centigram (cg)")) {

                newWeight = newWeight.multiply(new BigDecimal("10"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("miligram (mg)")) {

                newWeight = newWeight.multiply(new BigDecimal("100"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("microgram (µg)")) {

                newWeight = newWeight.multiply(new BigDecimal("100000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            }

        } else if(select_weight.getText().toString().equals("centigram (cg)")) {

            if(select_weight2.getText().toString().equals("kilogram (kg)")) {

                newWeight = newWeight.divide(new BigDecimal("100000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("hectogram (hg)")) {

                newWeight = newWeight.divide(new BigDecimal("10000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("decagram (dag)")) {

                newWeight = newWeight.divide(new BigDecimal("1000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("gram (g)")) {

                newWeight = newWeight.divide(new BigDecimal("100"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("decigram (dg)")) {

                newWeight = newWeight.divide(new BigDecimal("10"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("centigram (cg)")) {

                newWeight = newWeight.multiply(new BigDecimal("1"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("miligram (mg)")) {

                newWeight = newWeight.multiply(new BigDecimal("10"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("microgram (µg)")) {

                newWeight = newWeight.multiply(new BigDecimal("10000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            }

        } else if(select_weight.getText().toString().equals("miligram (mg)")) {

            if(select_weight2.getText().toString().equals("kilogram (kg)")) {

                // Six steps up from the milligram unit to kilogram: 1 of it becomes 0.000001,
                // which BigDecimal.toString still writes without an exponent.
                newWeight = newWeight.divide(new BigDecimal("1000000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("hectogram (hg)")) {

                newWeight = newWeight.divide(new BigDecimal("100000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("decagram (dag)")) {

                newWeight = newWeight.divide(new BigDecimal("10000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("gram (g)")) {

                newWeight = newWeight.divide(new BigDecimal("1000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("decigram (dg)")) {

                newWeight = newWeight.divide(new BigDecimal("100"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("centigram (cg)")) {

                newWeight = newWeight.divide(new BigDecimal("10"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("miligram (mg)")) {

                newWeight = newWeight.multiply(new BigDecimal("1"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("microgram (µg)")) {

                // Going from the milligram unit to microgram crosses the three-power gap, so the
                // factor is 1000 rather than 10.
                newWeight = newWeight.multiply(new BigDecimal("1000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            }

        } else if(select_weight.getText().toString().equals("microgram (µg)")) {

            if(select_weight2.getText().toString().equals("kilogram (kg)")) {

                // The quotient can be small enough that BigDecimal.toString switches to scientific
                // notation, so it is printed plainly: 1 µg to kg shows "0,000000001".
                newWeight = newWeight.divide(new BigDecimal("1000000000"));
                new_weight.setText(newWeight.toPlainString().replace(".", ","));

            } else if(select_weight2.getText().toString().equals("hectogram (hg)")) {

                newWeight = newWeight.divide(new BigDecimal("100000000"));
                new_weight.setText(newWeight.toPlainString().replace(".", ","));

            } else if(select_weight2.getText().toString().equals("decagram (dag)")) {

                newWeight = newWeight.divide(new BigDecimal("10000000"));
                new_weight.setText(newWeight.toPlainString().replace(".", ","));

            } else if(select_weight2.getText().toString().equals("gram (g)")) {

                // 1 microgram / 1000000 is unscaled 1 with scale 6. BigDecimal.toString still
                // writes that plainly, as 0.000001, so this branch uses String.valueOf like the
                // others.
                newWeight = newWeight.divide(new BigDecimal("1000000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("decigram (dg)")) {

                newWeight = newWeight.divide(new BigDecimal("100000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("centigram (cg)")) {

                newWeight = newWeight.divide(new BigDecimal("10000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("miligram (mg)")) {

                newWeight = newWeight.divide(new BigDecimal("1000"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            } else if(select_weight2.getText().toString().equals("microgram (µg)")) {

                // Same source and target unit; the amount is shown unchanged apart from the
                // decimal comma.
                newWeight = newWeight.multiply(new BigDecimal("1"));
                new_weight.setText(String.valueOf(newWeight).replace(".", ","));

            }

        }
    }

}
