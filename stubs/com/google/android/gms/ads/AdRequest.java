package com.google.android.gms.ads;

/**
 * Stand-in for Mobile Ads' ad request: an empty request made by its builder.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
