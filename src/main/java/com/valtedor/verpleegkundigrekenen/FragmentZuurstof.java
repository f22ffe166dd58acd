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

/**
 * Computes the available litres from et_bar and et_aanwezig, and how long they last at the rate in
 * et_liter.
 */
public class FragmentZuurstof extends Fragment {
	private EditText et_bar;
	private EditText et_liter;
	private EditText et_aanwezig;
	private Button  calculate;
	BigDecimal myResult;
	private TextView result, result2, result2_text, result_text;
	NativeExpressAdView adView;
	InterstitialAd interstitial;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_zuurstof, container, false);
        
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
        et_liter = (EditText) rootView.findViewById(R.id.et_liter);
        et_aanwezig = (EditText) rootView.findViewById(R.id.et_aanwezig);
        et_bar = (EditText) rootView.findViewById(R.id.et_bar);
        calculate = (Button) rootView.findViewById(R.id.calculate);
        result = (TextView) rootView.findViewById(R.id.result);
        result2 = (TextView) rootView.findViewById(R.id.result2);
        result2_text = (TextView) rootView.findViewById(R.id.result2_text);
        result_text = (TextView) rootView.findViewById(R.id.result_text);
        // Als er wordt geklikt op de knop dan wordt de methode uitgevoerd
        calculate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!et_liter.getText().toString().isEmpty() && 
						!et_aanwezig.getText().toString().isEmpty() && !et_bar.getText().toString().isEmpty()) {
					

					try {
	    				// Available litres are et_bar × et_aanwezig. For example, 200 × 10 = 2000,
	    				// shown with a decimal comma.
	    				myResult = new BigDecimal(et_bar.getText().toString().replace(",", "."));
	    				myResult = myResult.multiply(new BigDecimal(et_aanwezig.getText().toString().replace(",", ".")));
	    				result2_text.setText(getResources().getString(R.string.aantal_beschikbare_liters));
	    				result2.setText(String.valueOf(myResult).replace(".", ","));
    				
	    				// Labels are set only on a successful calculation, so they stay empty until
	    				// then.
	    				result_text.setText(getResources().getString(R.string.voldoende_voor));

	    				// Aantal minuten en hele uren, naar beneden afgerond
	    				myResult = myResult.divide(new BigDecimal(et_liter.getText().toString().replace(",", ".")), 0, BigDecimal.ROUND_DOWN);
	    				// Both divisions use scale 0, so intValueExact below never sees a fraction.
	    				// For example, 2000 litres at 2 per minute give 1000 minutes and 16 whole
	    				// hours.
	    				BigDecimal resultHours = myResult.divide(new BigDecimal("60"), 0, BigDecimal.ROUND_DOWN);
						int myResultInteger = myResult.intValueExact();
						int myResultHours = resultHours.intValueExact();
						// The minutes left after whole hours are 1000 − 16 × 60 = 40, shown as 16
						// hours and 40 minutes. Below 60 minutes only the minutes are shown.
						if(myResultHours > 0) {
							int aantal_minuten = myResultInteger - (myResultHours * 60);
							result.setText(String.valueOf(myResultHours) + " " + getResources().getString(R.string.hour) + " " + getResources().getString(R.string.and) + " " + String.valueOf(aantal_minuten) + " " + getResources().getString(R.string.minutes));
						} else {
							result.setText(String.valueOf(myResultInteger) + " " + getResources().getString(R.string.minutes));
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
	    	if(sharedPreferences.getInt("ads_shown", 0) == 1 || sharedPreferences.getInt("ads_shown", 0) == 3 || sharedPreferences.getInt("ads_shown", 0) == 5)  {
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
