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
 * Calculates a percentage of an amount and shows it with a decimal comma. Each click also advances
 * the shared interstitial counter.
 */
public class FragmentProcenten extends Fragment {
	private EditText et_procent;
	private EditText et_aantal;
	private Button  calculate;
	BigDecimal myResult;
	private TextView result;
	NativeExpressAdView adView;
	InterstitialAd interstitial;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_procenten, container, false);
        
        // To access SharedPreferences from the activity
		sharedPreferences = getActivity().getSharedPreferences("myPreferences",Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		
		
		// The interstitial is created only when the "ads" purchase is absent, so
		// displayInterstitial must only run under the same check.
		if(!MainActivity.bp.isPurchased("ads")) {
			AdRequest adRequest = new AdRequest.Builder().build();
	        
	        interstitial = new InterstitialAd(getActivity());
	        interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
	        interstitial.loadAd(adRequest);
		}

        et_procent = (EditText) rootView.findViewById(R.id.et_procent);
        et_aantal = (EditText) rootView.findViewById(R.id.et_aantal);
        result = (TextView) rootView.findViewById(R.id.result);
        calculate = (Button) rootView.findViewById(R.id.calculate);
        
        // Als er wordt geklikt op de knop dan wordt de methode uitgevoerd
        calculate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!et_procent.getText().toString().isEmpty() && 
						!et_aantal.getText().toString().isEmpty()) {

					try {
	    				// The amount is divided by 100 and then multiplied by the percentage. For
	    				// example, 250 and 20 give 2.5 × 20 = 50.0, shown as "50,0". Division by 100
	    				// needs no scale because the quotient always terminates.
	    				myResult = new BigDecimal(et_aantal.getText().toString().replace(",", "."));
	    				myResult = myResult.divide(new BigDecimal("100"));
	    				myResult = myResult.multiply(new BigDecimal(et_procent.getText().toString().replace(",", ".")));
    				

						result.setText(String.valueOf(myResult).replace(".", ","));
					} catch (NumberFormatException e) {
						// Text that is no number, such as a lone separator, shows nothing new, as an
						// empty field does.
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
     * "ads_shown" in "myPreferences" is shared by all calculator fragments. Clicks move it 0, 1,
     * …, 7 and then back to 0, and an ad is shown on leaving 1, 3 and 5. That is three ads per
     * eight counted clicks. While no ad is loaded, nothing is counted.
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
