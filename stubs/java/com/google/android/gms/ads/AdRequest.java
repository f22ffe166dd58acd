package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's ad request: no ad network is reachable here, so a request
 * carries nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
