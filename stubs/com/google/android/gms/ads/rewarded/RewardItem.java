// Stand-in for Google Mobile Ads (legacy com.google.android.gms.ads; the SDK is not served): a reward, and the
// default reward (one unit, no type) that adapters grant when the network names none.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    RewardItem DEFAULT_REWARD = new RewardItem() {
        @Override public String getType() { return ""; }

        @Override public int getAmount() { return 1; }
    };

    String getType();

    int getAmount();
}
