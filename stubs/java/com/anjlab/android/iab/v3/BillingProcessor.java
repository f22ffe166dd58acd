package com.anjlab.android.iab.v3;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the in-app billing library: no store can be reached here, so every product stays
 * unpaid and purchase() buys nothing. Only a test's own call to setPurchasedForTest marks a
 * product as bought.
 */
public class BillingProcessor {

    private final Set<String> purchased = new HashSet<String>();

    public boolean isPurchased(String productId) {
        return purchased.contains(productId);
    }

    /**
     * There is no store to open; the product stays unpaid. Returns false: no purchase started.
     */
    public boolean purchase(Activity activity, String productId) {
        return false;
    }

    /**
     * For tests only: marks a product as bought, as a finished store purchase would.
     */
    public void setPurchasedForTest(String productId) {
        purchased.add(productId);
    }
}
