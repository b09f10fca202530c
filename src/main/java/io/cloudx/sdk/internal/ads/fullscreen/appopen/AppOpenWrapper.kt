package io.cloudx.sdk.internal.ads.fullscreen.appopen

import io.cloudx.sdk.internal.ads.fullscreen.FullscreenAdWrapper

/**
 * Wrapper interface for App Open ad implementations.
 * Extends the base fullscreen ad wrapper with app open-specific events.
 */
internal interface AppOpenWrapper : FullscreenAdWrapper<AppOpenWrapperEvent>
