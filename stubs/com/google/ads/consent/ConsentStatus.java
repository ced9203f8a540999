package com.google.ads.consent;

/**
 * Stand-in for the consent library's status: there is no consent service here, so callers only
 * ever see UNKNOWN.
 */
public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
