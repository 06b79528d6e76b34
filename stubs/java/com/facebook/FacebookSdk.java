// Stand-in for the Facebook SDK: it loads no ad.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
