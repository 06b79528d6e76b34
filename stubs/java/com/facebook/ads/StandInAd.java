// Stand-in for the Facebook SDK: it loads no ad.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What the stand-in ads share: a load reports through the listener that no ad is available. */
class StandInAd implements Ad {
    private final String placementId;
    private AdListener listener;

    StandInAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }
}
