/*
 * Loads an Audience Network interstitial under the placement key Jenniferr.FB_INTERSTITIAL and
 * shows it the moment it loads. The constructor only records the context, so it has to run, as it
 * does in Seann, before loadADAudience.
 */
package com.zalbetra.editor.Affleck;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;

/**
 * Ad helper: loads an Audience Network interstitial for the context given last, and shows it once
 * it has loaded.
 */
public class Shah {

    /**
     * Static, so every instance shares it and the context given last is the one used.
     */
    static Context context;
    static InterstitialAd interstitialAd;

    public Shah(Context ctx) {
        context = ctx;
    }

    public static void loadADAudience() {
        interstitialAd = new InterstitialAd(context, Jenniferr.FB_INTERSTITIAL);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load is only logged: nothing is shown and no new load is started.
                Log.e("Interstitial Ad", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad appears when loading finishes, not when the caller asks, since loadAd is
                // asynchronous.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }
}
