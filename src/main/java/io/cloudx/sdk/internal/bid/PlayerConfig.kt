/*
 * Holds video player settings: close and skip delays, mute, click and call-to-action options,
 * orientation, and end-card configurations; clickableVideo defaults to false and cards defaults to
 * an empty list.
 */
package io.cloudx.sdk.internal.bid

import kotlin.time.Duration

internal data class PlayerConfig(
    val closeDelay: Duration,
    val skipDelay: Duration,
    val mutedByDefault: Boolean?,
    val clickableVideo: Boolean = false,
    val ctaText: String?,
    val orientation: String?,
    val decConfig: DoubleEndCardConfig?,
    val cards: List<DoubleEndCardConfig> = emptyList()
)
