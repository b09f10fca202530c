// Stand-in for the IAB Open Measurement SDK as bundled (renamed) for CloudX (com.iab.omid.library.cloudxio;
// no registry serves it). Measurement is a service that is not rebuilt here: this plain stand-in accepts the
// calls the renderer makes and measures nothing. Only the members the CloudX renderer calls.
package com.iab.omid.library.cloudxio.adsession;

public final class Partner {
    private final String name;
    private final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(String name, String version) {
        if (name == null || name.trim().isEmpty()) throw new IllegalArgumentException("Name is null or empty");
        if (version == null || version.trim().isEmpty()) throw new IllegalArgumentException("Version is null or empty");
        return new Partner(name, version);
    }

    public String getName() { return name; }

    public String getVersion() { return version; }
}
