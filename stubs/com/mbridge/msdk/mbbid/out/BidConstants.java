// Stand-in for the Mintegral SDK (com.mbridge.msdk; not served by any registry): only what the CloudX Mintegral adapter calls.
package com.mbridge.msdk.mbbid.out;

public final class BidConstants {
    public static final String BID_FILTER_KEY_AD_TYPE = "ad_type";
    public static final String BID_FILTER_VALUE_AD_TYPE_SPLASH = "splash";
    public static final String BID_FILTER_VALUE_AD_TYPE_INTERSTITIAL_VIDEO = "interstitial_video";
    public static final String BID_FILTER_VALUE_AD_TYPE_REWARD_VIDEO = "reward_video";
    public static final String BID_FILTER_VALUE_AD_TYPE_BANNER = "banner";
    public static final String BID_FILTER_VALUE_AD_TYPE_NATIVE = "native";

    private BidConstants() {}
}
