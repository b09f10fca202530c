package io.cloudx.sdk.internal.renderer.vast

/** Feeds the exposure events from viewability tracker to the impression gate. */
internal suspend fun VastFullscreenAd.feedVisibility() {
    // Suspends for as long as the exposure flow emits, so it must run in its own coroutine.
    visibilityTracker.exposure.collect(VastFullscreenAdExposureCollector(this))
}
