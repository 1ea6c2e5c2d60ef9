/*
 * Stand-in for the Google Mobile Ads class of the same name: the ads SDK can't be had here,
 * and this stand-in serves no ad, ever. Only the members the app calls.
 */
package com.google.android.gms.ads;

/** A banner size, in dp. */
public final class AdSize {

    /** A full-width banner 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** Returns the height in dp. */
    public int getHeight() {
        return height;
    }
}
