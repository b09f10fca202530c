// Stand-in for the Vungle (Liftoff Monetize) SDK, which no registry serves: only what the CloudX Vungle adapter calls.
package com.vungle.ads;

/** Per-ad options; the adapter sets none. */
public class AdConfig {
    public AdConfig() {}
}
