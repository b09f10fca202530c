package io.cloudx.sdk.internal.ads.fullscreen

/** Signals that an ad unit's live settings went stale. */
internal class StaleSettingsEvent
