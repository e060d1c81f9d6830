// Stand-in for the ad service's error codes: the stand-in banner loads nothing, so it reports none.
package com.mopub.mobileads;

/**
 * No constants here, unlike MoPub's MoPubErrorCode, which has codes such as NO_FILL.
 */
public enum MoPubErrorCode {
}
