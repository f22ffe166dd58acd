package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's native ad view, which the screens only declare as a field.
 */
public class NativeExpressAdView {
}
