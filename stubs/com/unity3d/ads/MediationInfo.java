// Stand-in for the Unity Ads SDK (com.unity3d.ads, its load/show API), which no registry serves (LevelPlay's mediation-sdk is another SDK): only what the CloudX Unity Ads adapter calls.
package com.unity3d.ads;

public final class MediationInfo {
    private final String name;
    private final String version;
    private final String adapterVersion;

    public MediationInfo(String name, String version, String adapterVersion) {
        this.name = name;
        this.version = version;
        this.adapterVersion = adapterVersion;
    }
}
