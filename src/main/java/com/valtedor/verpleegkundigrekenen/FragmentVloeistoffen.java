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
 * Computes a volume in ml from et_mg and et_aanwezig; only these two inputs are read.
 */
public class FragmentVloeistoffen extends Fragment {
	private EditText et_aanwezig;
	private EditText et_mg;
	private EditText et_hours;
	private EditText et_liter;
	private Button  calculate;
	BigDecimal myResult, myResult2;
	private TextView calculate2;
	NativeExpressAdView adView;
	InterstitialAd interstitial;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private TextView result;
	private TextView result2;
	private TextView result_text;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_vloeistoffen, container, false);

        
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
        
		
        et_mg = (EditText) rootView.findViewById(R.id.et_mg);
        et_aanwezig = (EditText) rootView.findViewById(R.id.et_aanwezig);
        result = (TextView) rootView.findViewById(R.id.result);
        calculate = (Button) rootView.findViewById(R.id.calculate);
        result_text = (TextView) rootView.findViewById(R.id.result_text);
        // Als er wordt geklikt op de knop dan wordt de methode uitgevoerd
        calculate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!et_mg.getText().toString().isEmpty() && 
						!et_aanwezig.getText().toString().isEmpty()) {
					

					try {
	    				myResult = new BigDecimal(et_mg.getText().toString().replace(",", "."));
    				
	    				BigDecimal ampul = new BigDecimal(et_aanwezig.getText().toString().replace(",", "."));
	    				// Worked: et_aanwezig 2 becomes 20, and et_mg 50 / 20 = 2.50, shown as "2,50
	    				// ml". With et_mg 40 the result is 2.00, shown as "2 ml".
	    				ampul = ampul.multiply(new BigDecimal("10"));
	    				myResult = myResult.divide(ampul, 2, RoundingMode.HALF_UP);
    				

						// The label is filled only once a calculation succeeds, so it stays empty
						// until then.
						result_text.setText(getResources().getString(R.string.te_injecteren));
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
