// Stand-in for the Facebook SDK: it loads no ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StandInAd {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void show() {
    }
}
