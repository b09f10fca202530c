// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk; not served by any registry): only what the CloudX Pangle adapter calls.
package com.bytedance.sdk.openadsdk.api.bidding;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;

public class PAGBiddingRequest {
    private String adxId;
    private String slotId;
    private PAGBannerSize bannerSize;

    public String getAdxId() { return adxId; }

    public void setAdxId(String adxId) { this.adxId = adxId; }

    public String getSlotId() { return slotId; }

    public void setSlotId(String slotId) { this.slotId = slotId; }

    public PAGBannerSize getBannerSize() { return bannerSize; }

    public void setBannerSize(PAGBannerSize bannerSize) { this.bannerSize = bannerSize; }
}
