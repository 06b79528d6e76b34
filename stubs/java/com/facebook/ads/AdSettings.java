// Stand-in for the Facebook SDK: it loads no ad.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String id) {
    }
}
