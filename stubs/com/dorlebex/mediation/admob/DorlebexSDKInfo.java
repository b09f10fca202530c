// Stand-in for the Dorlebex AdMob mediation adapter's build info (com.dorlebex.mediation.admob; the adapter library is
// not served): only what DorlebexAdMobAdapter calls, the adapter's version, kept in step with the SDK stand-in's.
package com.dorlebex.mediation.admob;

public final class DorlebexSDKInfo {
    private DorlebexSDKInfo() {}

    public static String getMediationAdapterVersion() {
        return "1.0.0.0";
    }
}
