package app.rewarded

import com.google.android.libraries.ads.mobile.sdk.common.e_2

/**
 * Listen to reward ad events
 */
interface RewardedAdEventListener : e_2, AdEventListener
