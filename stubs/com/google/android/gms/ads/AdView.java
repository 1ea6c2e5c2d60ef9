/*
 * Stand-in for the Google Mobile Ads class of the same name: the ads SDK can't be had here,
 * and this stand-in serves no ad, ever: the banner is a plain empty strip. Only the members
 * the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view that never shows an ad. */
public class AdView extends FrameLayout {

    /** Creates the view. */
    public AdView(Context context) {
        super(context);
    }

    /** Reserves the banner's height as an empty strip. */
    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight(Math.round(size.getHeight() * density));
    }

    /** Accepts and ignores the ad unit id. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Serves nothing: the strip stays empty. */
    public void loadAd(AdRequest request) {
    }
}
