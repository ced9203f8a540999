package com.google.android.gms.ads;

/**
 * Stand-in for Mobile Ads' listener; without an ad server no ad loads, so onAdLoaded never comes.
 */
public class AdListener {
    public void onAdLoaded() {
    }
}
