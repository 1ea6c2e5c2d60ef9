package com.syrovex.soundboard.helper;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Ads of the current screen: init keeps the screen, prepareSmartBanner puts a smart banner at its
 * bottom, and prepareInterstitial shows a full-screen ad once one has loaded.
 */
public class AdMobHelper {

    private static final String TAG = AdMobHelper.class.getSimpleName();
    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";
    private static AdMobHelper instance;

    private final Activity activity;
    private AdView adView;

    private AdMobHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each screen calls this in onCreate, so getInstance serves the screen created last.
     */
    public static void init(Activity activity) {
        instance = new AdMobHelper(activity);
    }

    public static AdMobHelper getInstance() {
        return instance;
    }

    /**
     * Adds the banner once per screen, over the bottom of its content, and asks for an ad.
     */
    public void prepareSmartBanner() {
        if (adView == null) {
            adView = new AdView(activity);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(BANNER_AD_UNIT_ID);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void prepareInterstitial(String adUnitId) {
        Log.d(TAG, "prepareInterstitial: " + adUnitId);
        final InterstitialAd interstitialAd = new InterstitialAd(instance.activity);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
