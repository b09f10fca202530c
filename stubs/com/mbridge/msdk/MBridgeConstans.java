// Stand-in for the Mintegral SDK (com.mbridge.msdk; not served by any registry): only what the CloudX Mintegral adapter calls.
package com.mbridge.msdk;

public final class MBridgeConstans {
    public static boolean DEBUG = false;

    private MBridgeConstans() {}
}
