// Stand-in for the Moloco SDK's public ad API (com.moloco.sdk.publisher), which no registry serves: only what the CloudX and AdMob Moloco adapters call.
package com.moloco.sdk.publisher;

import java.util.Locale;

public enum AdFormatType {
    BANNER, INTERSTITIAL, REWARDED, NATIVE_MEDIUM_IMAGE;

    /** The name in words, first letter capital: "Interstitial", "Native medium image". */
    public String toTitlecase() {
        String words = name().replace('_', ' ').toLowerCase(Locale.ROOT);
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}
