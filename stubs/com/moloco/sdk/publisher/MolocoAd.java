// Stand-in for the Moloco SDK's public ad API (com.moloco.sdk.publisher), which no registry serves: only what the CloudX Moloco adapter calls.
package com.moloco.sdk.publisher;

/** What a callback says about the ad: its network and ad unit. */
public final class MolocoAd {
    private final String networkName;
    private final String adUnitId;

    MolocoAd(String networkName, String adUnitId) {
        this.networkName = networkName;
        this.adUnitId = adUnitId;
    }
}
