// Stand-in for the InMobi SDK (com.inmobi; not served by any registry): only what the CloudX InMobi adapter calls.
package com.inmobi.media.ads.nativeAd;

public class InMobiNativeImage {
    private final String url;

    public InMobiNativeImage(String url) {
        this.url = url;
    }

    public String getUrl() { return url; }
}
