/*
 * Stand-in for the Google Mobile Ads class of the same name: the ads SDK can't be had here,
 * and this stand-in serves no ad, ever. Only the members the app calls.
 */
package com.google.android.gms.ads;

/** Receives ad load events; all methods do nothing by default. */
public abstract class AdListener {

    /** Called when an ad has loaded (never, here). */
    public void onAdLoaded() {
    }

    /** Called when an ad failed to load. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
