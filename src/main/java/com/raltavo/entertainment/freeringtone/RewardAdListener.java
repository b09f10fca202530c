package com.raltavo.entertainment.freeringtone;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/** The unlock video of the detail screen: once the reward is earned, the ringtone is unlocked. */
public class RewardAdListener implements RewardedVideoAdListener {
    private final DetailActivity activity;

    public RewardAdListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Unlocks whatever ringtone the detail shows when the reward arrives. The application
        // context keeps the store from holding the activity.
        RingtoneRepository.addUnlocked(activity.getApplicationContext(), activity.ringtone);
        // Refreshes the detail now that the ringtone is unlocked.
        activity.checkUnlock(false);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Loads the next video on every close, rewarded or not, so one is ready for the next
        // unlock.
        AdManager2.getInstance(activity).loadRewardAd();
    }

    @Override public void onRewardedVideoAdLoaded() { }
    @Override public void onRewardedVideoAdOpened() { }
    @Override public void onRewardedVideoStarted() { }
    @Override public void onRewardedVideoAdLeftApplication() { }
    @Override public void onRewardedVideoAdFailedToLoad(int errorCode) { }
    @Override public void onRewardedVideoCompleted() { }
}
