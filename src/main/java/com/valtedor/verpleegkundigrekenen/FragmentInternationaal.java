/*
 * Computes how many ml to give for a wanted dose in international units. The first units figure
 * divided by the ml figure gives units per ml, and the second units figure divided by that
 * concentration gives the volume shown. Ads follow the same pacing as FragmentDruppelsnelheid and
 * share its ads_shown counter in myPreferences.
 */
package com.valtedor.verpleegkundigrekenen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FragmentInternationaal extends Fragment{

    /**
     * In the formula, et_ie and et_mililiter form the concentration and et_ie2 is divided by it.
     */
    private EditText et_ie,et_ie2,et_mililiter;
    private Button calculate;
    private TextView result;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    NativeExpressAdView adView;
    InterstitialAd interstitial;
    BigDecimal myResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_internationaal, container, false);
        sharedPreferences = getActivity().getSharedPreferences("myPreferences", getActivity().MODE_PRIVATE);
        editor = sharedPreferences.edit();

        /*** ADVERTISEMENT ***/
        if (!MainActivity.bp.isPurchased("ads")) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            interstitial = new InterstitialAd(getActivity());
            // Insert the Ad Unit ID
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            interstitial.loadAd(adRequest);
        }

        et_ie = (EditText) rootView.findViewById(R.id.et_ie);
        et_ie2 = (EditText) rootView.findViewById(R.id.et_ie2);
        et_mililiter = (EditText) rootView.findViewById(R.id.et_mililiter);
        result = (TextView) rootView.findViewById(R.id.result);
        calculate = (Button) rootView.findViewById(R.id.calculate);

        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three fields are required. Zero ml, or a concentration that rounds to 0,
                // makes divide throw ArithmeticException, and then nothing is shown.
                if(!et_ie.getText().toString().isEmpty() && !et_ie2.getText().toString().isEmpty() && !et_mililiter.getText().toString().isEmpty()) {
                    try {
                        myResult = new BigDecimal(et_ie.getText().toString().replace(",", "."));
                        // The concentration keeps 8 decimals so the second division loses little:
                        // 1000 units in 10 ml gives 100.00000000 units per ml.
                        myResult = myResult.divide(new BigDecimal(et_mililiter.getText().toString().replace(",", ".")),8, RoundingMode.HALF_UP);
                        BigDecimal newIE = new BigDecimal(et_ie2.getText().toString().replace(",", "."));
                        // Continuing the example, 250 units gives 250 / 100 = 2.50, shown as "2,50
                        // ml", and 500 units gives 5.00, shown as "5 ml".
                        myResult = newIE.divide(myResult,2, RoundingMode.HALF_UP);

                        if(String.valueOf(myResult).contains(".00")) {
                            result.setText(String.valueOf(myResult).replace(".00", "") + " ml");
                        } else {
                            result.setText(String.valueOf(myResult).replace(".", ",") + " ml");
                        }
                    } catch (NumberFormatException | ArithmeticException e) {
                        // Text that is no number, such as a lone separator, or a division by zero
                        // shows nothing new, as an empty field does.
                    }

                }

                // Runs after every click, also when a field was empty or the calculation threw, so
                // each such click still advances the shared counter.
                if(!MainActivity.bp.isPurchased("ads"))
                    displayInterstitial();

            }
        });

        return rootView;
    }

    /** Shows the interstitial at counter values 1, 3 and 5; the counter resets after 7 **/
    public void displayInterstitial() {
        // Same eight-step cycle as in FragmentDruppelsnelheid: ads at counter values 1, 3 and 5,
        // reset after 7, and no change while the ad is not loaded.
        if (interstitial.isLoaded()) {
            if(sharedPreferences.getInt("ads_shown", 0) == 1 || sharedPreferences.getInt("ads_shown", 0) == 3 || sharedPreferences.getInt("ads_shown", 0) == 5) {
                editor.putInt("ads_shown", sharedPreferences.getInt("ads_shown", 0)+1);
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
