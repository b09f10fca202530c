// Stand-in for the InMobi SDK (com.inmobi; not served by any registry): only what the CloudX InMobi adapter calls.
package com.inmobi.ads;

public class AdMetaInfo {
    private final String creativeID;

    AdMetaInfo(String creativeID) {
        this.creativeID = creativeID;
    }

    public String getCreativeID() { return creativeID; }
}
