package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Mobile Ads' interstitial. With no ad server a requested ad never loads: isLoaded
 * stays false, the listener's onAdLoaded never comes and show does nothing.
 */
public class InterstitialAd {

    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public void setAdListener(AdListener adListener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
