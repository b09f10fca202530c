// Stand-in for Google Mobile Ads (legacy com.google.android.gms.ads; the SDK is not served): a reward.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
