// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk; not served by any registry): only what the CloudX Pangle adapter calls.
package com.bytedance.sdk.openadsdk.api;

public class PAGRequest {
    private String adString;

    /** The bid's ad markup: the ad that the load renders. */
    public String getAdString() { return adString; }

    public void setAdString(String adString) { this.adString = adString; }
}
