// Stand-in for the InMobi SDK (com.inmobi; not served by any registry): only what the CloudX InMobi adapter calls.
package com.inmobi.compliance;

public final class InMobiPrivacyCompliance {
    private static volatile boolean doNotSell;

    private InMobiPrivacyCompliance() {}

    /**
     * Only stored here; the real SDK applies it to ad requests.
     */
    public static void setDoNotSell(boolean value) {
        doNotSell = value;
    }
}
