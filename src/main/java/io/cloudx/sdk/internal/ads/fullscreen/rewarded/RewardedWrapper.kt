/*
 * Ties the fullscreen wrapper contract to rewarded wrapper events.
 */
package io.cloudx.sdk.internal.ads.fullscreen.rewarded

import io.cloudx.sdk.internal.ads.fullscreen.FullscreenAdWrapper

internal interface RewardedWrapper : FullscreenAdWrapper<RewardedWrapperEvent>
