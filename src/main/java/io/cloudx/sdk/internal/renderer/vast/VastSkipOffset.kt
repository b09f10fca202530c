/*
 * Represents a skip offset as either an absolute playback time or a percentage.
 */
package io.cloudx.sdk.internal.renderer.vast

import kotlin.time.Duration

sealed interface VastSkipOffset {
    data class Time(val offset: Duration) : VastSkipOffset
    data class Percent(val percent: Int) : VastSkipOffset
}
