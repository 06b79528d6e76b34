// Stand-in for the Facebook SDK: it loads no ad.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends StandInAd {
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }
}
