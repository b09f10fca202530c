package io.cloudx.sdk

/**
 * Fixes the listener type to rewarded events, which add onUserRewarded.
 */
interface CloudXRewardedAd : CloudXFullscreenAd<CloudXRewardedListener>
