/*
 * Computes an infusion's drip rate in drops per minute and its flow in ml per hour from a volume
 * in litres and a duration in hours. A tappable label picks the liquid type through a list dialog;
 * the blood choice counts 16 drops per ml, any other 20. Without the ads purchase, an interstitial
 * is loaded when the view is created and shown on some successful calculations. The pacing counter
 * ads_shown lives in the myPreferences shared preferences, which FragmentInternationaal uses too.
 */
package com.valtedor.verpleegkundigrekenen;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.valtedor.verpleegkundigrekenen.adapter.DruppelPickerAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FragmentDruppelsnelheid extends Fragment{

    private EditText et_liter,et_hours;
    private Button calculate;
    private TextView result,result2,result3,result4, tv_bloed;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    NativeExpressAdView adView;
    InterstitialAd interstitial;
    /**
     * myResult holds the drops per minute and myResult2 the ml per hour; truncated and truncated2
     * are the whole numbers just below and above the drop rate.
     */
    BigDecimal myResult, myResult2;
    BigDecimal truncated, truncated2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_druppelsnelheid, container, false);
        sharedPreferences = getActivity().getSharedPreferences("myPreferences", getActivity().MODE_PRIVATE);
        editor = sharedPreferences.edit();

        /*** ADVERTISEMENT ***/
        if (!MainActivity.bp.isPurchased("ads")) {
            // The interstitial is only created under this check, so displayInterstitial may only
            // be called when the same check passes, as the calculate handler does.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            interstitial = new InterstitialAd(getActivity());
            // Insert the Ad Unit ID
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            interstitial.loadAd(adRequest);
        }

        et_liter = (EditText) rootView.findViewById(R.id.et_liter);
        et_hours = (EditText) rootView.findViewById(R.id.et_hours);
        result = (TextView) rootView.findViewById(R.id.result);
        result2 = (TextView) rootView.findViewById(R.id.result2);
        result3 = (TextView) rootView.findViewById(R.id.result3);
        result4 = (TextView) rootView.findViewById(R.id.result4);
        calculate = (Button) rootView.findViewById(R.id.calculate);
        tv_bloed = (TextView) rootView.findViewById(R.id.tv_bloed);

        tv_bloed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog d = new Dialog(getActivity());
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.select_dialog);

                ListView lv_choices = (ListView) d.findViewById(R.id.lv_weights);
                // The adapter receives the label's current text when the dialog opens.
                DruppelPickerAdapter cAdapter = new DruppelPickerAdapter(getActivity(), tv_bloed.getText().toString());
                lv_choices.setAdapter(cAdapter);

                lv_choices.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        TextView name = (TextView) v.findViewById(R.id.name);
                        // The picked row's text becomes the label, which the calculation compares
                        // with R.string.bloed to choose the drop factor.
                        tv_bloed.setText(name.getText().toString());

                        d.dismiss();
                    }
                });

                d.show();


            }
        });

        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Both fields are required, and the click does nothing otherwise. A decimal
                    // comma is read as a dot. Other non-numeric text makes BigDecimal throw
                    // NumberFormatException, and 0 hours makes divide throw ArithmeticException;
                    // then the click does nothing either.
                    if(!et_liter.getText().toString().isEmpty() && !et_hours.getText().toString().isEmpty()) {
                        try {
                            myResult = new BigDecimal(et_liter.getText().toString().replace(",", "."));
                            myResult = myResult.multiply(new BigDecimal("1000"));
                            // The match ignores case but otherwise needs the label to equal the
                            // localized R.string.bloed text exactly; anything else uses 20 drops
                            // per ml.
                            if(tv_bloed.getText().toString().equalsIgnoreCase(getResources().getString(R.string.bloed))) {
                                myResult = myResult.multiply(new BigDecimal("16"));
                            } else {
                                myResult = myResult.multiply(new BigDecimal("20"));
                            }
                            BigDecimal minutes = new BigDecimal(et_hours.getText().toString().replace(",", "."));
                            minutes = minutes.multiply(new BigDecimal("60"));
                            // Two decimals with HALF_UP: 1 litre over 8 hours at 20 drops gives
                            // 20000 / 480 = 41.666..., stored as 41.67.
                            myResult = myResult.divide(minutes,2, RoundingMode.HALF_UP);
                            // ROUND_DOWN gives the lower whole rate (41 in that example), and
                            // truncated2 adds one for the upper (42).
                            truncated = myResult.setScale(0, BigDecimal.ROUND_DOWN);
                            truncated2 = truncated.add(new BigDecimal("1"));

                            // At scale 2 a whole rate prints as, say, 100.00 (1.5 litres over 5
                            // hours at 20 drops: 30000 / 300), which shows as "100" with a single
                            // drop count; otherwise the value is shown with a decimal comma, like
                            // "41,67", plus a range such as "(41 to 42 ...)".
                            if(String.valueOf(myResult).contains(".00"))
                            {
                                result.setText(String.valueOf(myResult).replace(".00", ""));
                                result2.setText("(" + truncated + " " + getResources().getString(R.string.druppels_min) +")");
                            } else {
                                result.setText(String.valueOf(myResult).replace(".", ","));
                                result2.setText("(" + truncated + " " + getResources().getString(R.string.to) + " "
                                        + truncated2 + " " + getResources().getString(R.string.druppels_min) +")");
                            }

                            // The hourly flow divides by hours directly: 1 litre over 8 hours
                            // gives 1000 / 8 = 125.00, shown as "125".
                            myResult2 = new BigDecimal(et_liter.getText().toString().replace(",", "."));
                            myResult2 = myResult2.multiply(new BigDecimal("1000"));
                            myResult2 = myResult2.divide(new BigDecimal(et_hours.getText().toString().replace(",", ".")),2, RoundingMode.HALF_UP);

                            if(String.valueOf(myResult2).contains(".00"))
                            {
                                result3.setText(String.valueOf(myResult2).replace(".00", ""));
                            } else {
                                result3.setText(String.valueOf(myResult2).replace(".", ","));
                            }
                            result4.setText(getResources().getString(R.string.ml_per_uur));

                            // Reached only when both results were written; an exception skips the
                            // interstitial.
                            if (!MainActivity.bp.isPurchased("ads"))
                                displayInterstitial();
                        } catch (NumberFormatException | ArithmeticException e) {
                            // Text that is no number, such as a lone separator, or a division by zero
                            // shows nothing new, as an empty field does.
                        }

                    }

            }
        });

        return rootView;
    }

    /** Shows the interstitial at counter values 1, 3 and 5; the counter resets after 7 **/
    public void displayInterstitial() {
        // Nothing happens, and the counter does not move, while the ad is not loaded. Starting
        // from the default 0, eight loaded calls run 0→1, 1→2 with ad, 2→3, 3→4 with ad, 4→5, 5→6
        // with ad, 6→7, 7→0, so three ads per cycle.
        if (interstitial.isLoaded()) {
            if(sharedPreferences.getInt("ads_shown", 0) == 1 || sharedPreferences.getInt("ads_shown", 0) == 3 || sharedPreferences.getInt("ads_shown", 0) == 5) {
                editor.putInt("ads_shown", sharedPreferences.getInt("ads_shown", 0)+1);
                // commit writes synchronously, so the next getInt already sees the new value.
                editor.commit();
                interstitial.show();
            } else {
                if(sharedPreferences.getInt("ads_shown", 0) > 6) {
                    editor.putInt("ads_shown", 0);
                    editor.commit();
                } else {
                    editor.putInt("ads_shown", sharedPreferences.getInt("ads_shown", 0)+1);
                    editor.commit();
                }
            }
        }
    }

}
