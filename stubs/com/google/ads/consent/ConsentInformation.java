package com.google.ads.consent;

import android.content.Context;

/**
 * Stand-in for the consent library's ConsentInformation. No consent server can be reached, so
 * every update fails as it does offline, the location counts as in the EEA or unknown and the
 * status stays UNKNOWN.
 */
public class ConsentInformation {

    private ConsentInformation() {
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onFailedToUpdateConsentInfo("No consent server can be reached.");
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.UNKNOWN;
    }
}
