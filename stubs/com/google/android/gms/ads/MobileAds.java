package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Mobile Ads' initialization: it accepts the app id and starts no ad service.
 */
public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
