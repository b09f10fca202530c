// Stand-in for the IAB Open Measurement SDK as bundled (renamed) for CloudX (com.iab.omid.library.cloudxio;
// no registry serves it). Measurement is a service that is not rebuilt here: this plain stand-in accepts the
// calls the renderer makes and measures nothing. Only the members the CloudX renderer calls.
package com.iab.omid.library.cloudxio;

import android.content.Context;

public final class Omid {
    private static volatile boolean active;

    private Omid() {}

    public static void activate(Context context) {
        if (context == null) throw new IllegalArgumentException("Application Context cannot be null");
        active = true;
    }

    public static boolean isActive() {
        return active;
    }
}
