package com.valtedor.verpleegkundigrekenen;

import android.content.Context;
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

/**
 * Splits a total volume into active substance and base liquid from two percentages.
 */
public class FragmentVerdunnen extends Fragment {
	private EditText et_procent;
	private EditText et_procent2;
	private EditText et_mililiter;
	private Button  calculate;
	BigDecimal myResult;
	private TextView result, result2;
	NativeExpressAdView adView;
	InterstitialAd interstitial;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_verdunnen, container, false);
        
        // To access SharedPreferences from the activity
		sharedPreferences = getActivity().getSharedPreferences("myPreferences",Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		
		// The interstitial exists only when the "ads" purchase is absent, and displayInterstitial
		// relies on that.
		if(!MainActivity.bp.isPurchased("ads")) {
			AdRequest adRequest = new AdRequest.Builder().build();
	        
	        interstitial = new InterstitialAd(getActivity());
	        interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
	        interstitial.loadAd(adRequest);
		}

        et_procent = (EditText) rootView.findViewById(R.id.et_procent);
        et_mililiter = (EditText) rootView.findViewById(R.id.et_mililiter);
        et_procent2 = (EditText) rootView.findViewById(R.id.et_procent2);
        result = (TextView) rootView.findViewById(R.id.result);
        result2 = (TextView) rootView.findViewById(R.id.result2);
        calculate = (Button) rootView.findViewById(R.id.calculate);
        
        // Als er wordt geklikt op de knop dan wordt de methode uitgevoerd
        calculate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!et_procent.getText().toString().isEmpty() && 
						!et_mililiter.getText().toString().isEmpty() && !et_procent2.getText().toString().isEmpty()) {
					

					try {
	    				// Both values start from the ml input; leftOver becomes the base liquid after
	    				// the subtraction.
	    				myResult = new BigDecimal(et_mililiter.getText().toString().replace(",", "."));

	    				BigDecimal leftOver = new BigDecimal(et_mililiter.getText().toString().replace(",", "."));
    				
	    				BigDecimal myNumber = new BigDecimal(et_procent.getText().toString().replace(",", "."));
	    				// The ratio needs an explicit scale, because a non-terminating quotient such
	    				// as 10 / 3 throws ArithmeticException without one. Six decimals keep it
	    				// precise before the final two-decimal step: 10 and 2 give 5.000000.
	    				myNumber = myNumber.divide(new BigDecimal(et_procent2.getText().toString().replace(",", ".")), 6, RoundingMode.HALF_UP);
    				
	    				// Worked: 500 ml / 5.000000 = 100.00 ml of active substance, leaving 500 −
	    				// 100.00 = 400.00 ml of base liquid.
	    				myResult = myResult.divide(myNumber, 2, RoundingMode.HALF_UP);
    				
						// At scale 2, ".00" appears for a whole result, which is printed without
						// decimals ("100 ml", "400 ml"); the base liquid then keeps only the decimals
						// of the volume, e.g. "7,5 ml". Otherwise the point becomes a comma, e.g.
						// "33,33 ml".
						if(String.valueOf(myResult).contains(".00")) {
							result.setText(getResources().getString(R.string.werkzame_stof) + " = " + String.valueOf(myResult).replace(".00", "") + " ml");
							leftOver = leftOver.subtract(myResult);
							result2.setText(getResources().getString(R.string.basisvloeistof) + " = " + leftOver.stripTrailingZeros().toPlainString().replace(".", ",") + " ml");
						} else {
							result.setText(getResources().getString(R.string.werkzame_stof) + " = " + String.valueOf(myResult).replace(".", ",") + " ml");
							leftOver = leftOver.subtract(myResult);
							result2.setText(getResources().getString(R.string.basisvloeistof) + " = " + String.valueOf(leftOver).replace(".", ",") + " ml");
						}
					} catch (NumberFormatException | ArithmeticException e) {
						// Text that is no number, such as a lone separator, or a division by zero
						// shows nothing new, as an empty field does.
					}
					
				}
				
				// Als de aankoop "ads" niet gedaan is dan wordt een advertentie laten zien
				if(!MainActivity.bp.isPurchased("ads")) {
					// This runs even when a field is empty, so every click counts toward the ad
					// cycle.
					displayInterstitial();
				}
			}
		});
        return rootView;
    }
    
    /**
     * Uses the same shared counter as the other fragments: ads appear on leaving 1, 3 and 5, and
     * the counter resets to 0 after reaching 7. Nothing is counted while no ad is loaded.
     */
    public void displayInterstitial() {
	    if (interstitial.isLoaded()) {
	    	// Bij een tellerstand van 1, 3 of 5 wordt de advertentie getoond
	    	if(sharedPreferences.getInt("ads_shown", 0) == 1 || sharedPreferences.getInt("ads_shown", 0) == 3 || sharedPreferences.getInt("ads_shown", 0) == 5) {
		    	// We halen de waarde op en verhogen deze met 1
	    		editor.putInt("ads_shown", sharedPreferences.getInt("ads_shown", 0) + 1);
	    		editor.commit();
	    		
	    		// Laat interstitial zien
	    		interstitial.show();
	    	} else {
	    		if(sharedPreferences.getInt("ads_shown", 0) > 6) {
	    			editor.putInt("ads_shown", 0); // Boven 6 resetten we de teller naar 0
	    			editor.commit();
	    		} else {
		    		// We halen de waarde op en verhogen deze met 1
		    		editor.putInt("ads_shown", sharedPreferences.getInt("ads_shown", 0) + 1);
		    		editor.commit();
	    		}
	    	}
	    }
	}
}
