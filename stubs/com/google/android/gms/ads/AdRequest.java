/*
 * Stand-in for the Google Mobile Ads class of the same name: the ads SDK can't be had here,
 * and this stand-in serves no ad, ever. Only the members the app calls.
 */
package com.google.android.gms.ads;

/** An (empty) ad request. */
public final class AdRequest {

    private AdRequest() {
    }

    /** Builds an {@link AdRequest}. */
    public static class Builder {

        /** Returns a new request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
