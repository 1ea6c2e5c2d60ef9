/*
 * Stand-in for the Google Mobile Ads class of the same name: the ads SDK can't be had here,
 * and this stand-in serves no ad, ever. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A full-screen ad that never loads. */
public class InterstitialAd {

    private AdListener listener;

    /** Creates the ad. */
    public InterstitialAd(Context context) {
    }

    /** Accepts and ignores the ad unit id. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Sets the listener told that no ad was served. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Serves nothing: posts "no fill" (3) to the listener on the main looper. */
    public void loadAd(AdRequest request) {
        final AdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onAdFailedToLoad(3));
        }
    }

    /** Always false: nothing ever loads. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing, since nothing ever loads. */
    public void show() {
    }
}
