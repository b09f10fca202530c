// Stand-in for the Dorlebex ad SDK (com.dorlebex.sdk.api), which no registry serves: only what the Dorlebex AdMob
// adapter calls, the SDK's version (the stand-in's own).
package com.dorlebex.sdk.api;

public final class DorlebexSDK {
    private DorlebexSDK() {}

    public static String getSDKVersion() {
        return "1.0.0";
    }
}
