// Stand-in for the Mintegral SDK (com.mbridge.msdk; not served by any registry): only what the CloudX Mintegral adapter calls.
// Aa_2 is the SDK's Aa (renamed beside a case-only clash); the adapter sets its channel code here by reflection.
package com.mbridge.msdk.foundation.same.net;

public final class Aa_2 {
    private static volatile String channelCode;

    private Aa_2() {}

    private static void b(String code) {
        channelCode = code;
    }
}
