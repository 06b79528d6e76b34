// Stand-in for the Facebook SDK: it loads no ad.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
