/*
 * Sizes a mute control so it fits inside the banner.
 */
package io.cloudx.sdk.internal.renderer.vast

import androidx.annotation.VisibleForTesting
import kotlin.math.min

@VisibleForTesting
internal fun calculateMuteControlLayout(
    containerWidthPx: Int,
    containerHeightPx: Int,
    density: Float,
): MuteControlLayout {
    val shortestEdge = min(containerWidthPx, containerHeightPx)
    // At density 2 in a 300x50 container, size is min(96,50)=50 and padding is min(8,0)=0; in
    // 300x250, size is 96 and padding is min(8,77)=8.
    val sizePx = min(
        (48 * density).toInt(),
        shortestEdge,
    ).coerceAtLeast(0)
    val paddingPx = min(
        (4 * density).toInt(),
        ((shortestEdge - sizePx) / 2).coerceAtLeast(0),
    )
    return MuteControlLayout(sizePx = sizePx, paddingPx = paddingPx)
}
