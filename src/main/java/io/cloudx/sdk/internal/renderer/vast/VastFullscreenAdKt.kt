@file:JvmName("VastFullscreenAdKt")

package io.cloudx.sdk.internal.renderer.vast

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** Fallback skip floor used when no skip offset can be resolved. */
val DEFAULT_VIDEO_SKIP_FLOOR = 5.seconds

/**
 * Resolves the skip offset.
 *
 * Priority order:
 *  1. [playerSkipDelay] — used when finite.
 *  2. [skipOffset] — VAST skipOffset attribute; [Time] is used verbatim,
 *     [Percent] is resolved as `contentDuration × percent / 100` when the content duration is finite.
 *  3. `null` → caller should fall back to [DEFAULT_VIDEO_SKIP_FLOOR].
 */
internal fun resolveRewardedSkipOffset(
    playerSkipDelay: Duration,
    skipOffset: VastSkipOffset?,
    contentDuration: Duration
): Duration? {
    // A finite player delay wins even when a VAST skipOffset is also present.
    if (playerSkipDelay.isFinite()) {
        return playerSkipDelay
    }
    // A time offset is used as given, with no check against content duration.
    if (skipOffset is VastSkipOffset.Time) {
        return skipOffset.offset
    }
    if (skipOffset is VastSkipOffset.Percent) {
        if (contentDuration.isFinite()) {
            // Example: 30s content at 25 percent gives 7.5s. Non-finite duration falls through to
            // null.
            return contentDuration * (skipOffset.percent / 100.0)
        }
    }
    return null
}

/**
 * Resolves the skip-floor to use at runtime.
 *
 * Uses the priority of [resolveRewardedSkipOffset] and falls back to
 * [DEFAULT_VIDEO_SKIP_FLOOR] when no offset resolves.
 */
internal fun resolveSkipFloor(
    playerSkipDelay: Duration,
    skipOffset: VastSkipOffset?,
    contentDuration: Duration
): Duration = resolveRewardedSkipOffset(playerSkipDelay, skipOffset, contentDuration)
    ?: DEFAULT_VIDEO_SKIP_FLOOR
